/*
 * Takes local download tasks from Redis queues and passes them to the download handler, with one
 * path for v4 tasks and one for v3 tasks. process and processV3 each compare the local count of
 * downloads for their version with the configured maximum, and try to pop one task per free slot.
 * popTask picks the queue by version and parses and checks the JSON task. It skips scenes that are
 * already downloading, and marks the scene as in progress both locally and in a Redis list before
 * the handler runs.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.bean.CurrentDownloadNumUtil;
import com.evronex.scene.bean.DownLoadTaskBean;
import com.evronex.scene.service.ISceneDownLoadService;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SceneDownLoadServiceImpl implements ISceneDownLoadService {

    /**
     * The default is 3 when the property is absent. Each version's running count is compared with
     * it separately.
     */
    @Value("${scene.download.threadMax:3}")
    private Integer downloadThreadMax;

    @Autowired
    RedisUtil redisUtil;

    @Autowired
    SceneDownloadHandlerServiceImpl handlerService;

    @Override
    public void process() throws Exception {
        int downloadIngCnt = CurrentDownloadNumUtil.cntDownloadingLocal("v4");
        if (downloadIngCnt >= downloadThreadMax) {
            return;
        }

        DownLoadTaskBean downLoadTaskBean;
        // Example: with a maximum of 3 and one v4 download running, two pops are tried. A null
        // from an empty queue or a duplicate scene still uses up that attempt.
        for (int i = 0; i < (downloadThreadMax - downloadIngCnt); i++) {
            downLoadTaskBean = popTask("v4");
            if (Objects.isNull(downLoadTaskBean)) {
                continue;
            }
            handlerService.download(downLoadTaskBean);
        }
    }

    @Override
    public void processV3() throws Exception {
        int downloadIngCnt = CurrentDownloadNumUtil.cntDownloadingLocal("v3");
        if (downloadIngCnt >= downloadThreadMax) {
            return;
        }

        DownLoadTaskBean downLoadTaskBean;
        for (int i = 0; i < (downloadThreadMax - downloadIngCnt); i++) {
            downLoadTaskBean = popTask("v3");
            if (Objects.isNull(downLoadTaskBean)) {
                continue;
            }
            handlerService.downloadV3(downLoadTaskBean);
        }
    }



    private DownLoadTaskBean popTask(String version) throws Exception {
        String taskkey = RedisKey.SCENE_DOWNLOADS_TASK_V4;
        if("v3".equals(version)){
            taskkey = RedisKey.DOWNLOAD_TASK;
        }
        // The left pop removes the task from the queue, so a task that fails validation or is
        // skipped as a duplicate is not left in the queue.
        String downloadTask = redisUtil.lLeftPop(taskkey);
        //无下载任务，直接返回
        if (StrUtil.isEmpty(downloadTask)) {
            return null;
        }

        DownLoadTaskBean downLoadTaskBean = JSONUtil.toBean(downloadTask, DownLoadTaskBean.class);
        if(StrUtil.isEmpty(downLoadTaskBean.getLang())){
            downLoadTaskBean.setLang("zh");
        }
        // v4 tasks are identified by num and v3 tasks by sceneNum. Only tasks of type local are
        // accepted; others throw with the raw JSON in the message.
        String num = downLoadTaskBean.getNum();
        if("v3".equals(version)){
            num = downLoadTaskBean.getSceneNum();
        }

        if (downLoadTaskBean == null || StrUtil.isEmpty(num) || !"local".equals(downLoadTaskBean.getType())) {
            throw new Exception("下载任务数据不正确,downloadTask:" + downloadTask);
        }


        // A scene already in the local in-progress set is not started a second time.
        if (CurrentDownloadNumUtil.containSceneNum(num, version)) {
            return null;
        }

        //添加到下载中
        CurrentDownloadNumUtil.addSceneNum(num, version);
        // The scene is pushed onto its version's Redis in-progress list after being added locally,
        // and only then is the task returned.
        String downloadingKey = RedisKey.SCENE_DOWNLOAD_ING;
        if("v3".equals(version)){
            downloadingKey = RedisKey.SCENE_V3_DOWNLOAD_ING;
        }
        redisUtil.lLeftPush(downloadingKey, num);
        return downLoadTaskBean;
    }



}
