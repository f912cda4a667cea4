/*
 * Tracks offline-package downloads of v4 scenes in a log table and in Redis. downOfflineScene
 * reads the scene version from scene.json in the scene's bucket, compares it and the language with
 * the newest log row, and either hands back a reusable package or replaces the scene's rows with a
 * fresh one and pushes a "local" task onto the v4 task list. downloadProcess reads the scene's
 * progress entry in Redis and, on success, marks the log row finished with its relative url.
 * downOfflineSceneCheck repeats the reuse test without writing, and downloadUpDateStatus clears
 * the request marker and the progress entry.
 */
package com.evronex.scene.service.impl;

import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.SceneDownloadProgressStatus;
import com.evronex.common.exception.BusinessException;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.bean.SceneJsonBean;
import com.evronex.scene.config.FdkkLaserConfig;
import com.evronex.scene.config.ServiceConfig;
import com.evronex.scene.entity.Scene;
import com.evronex.scene.entity.SceneDownloadLog;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.mapper.ISceneDownloadLogMapper;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ISceneDownloadLogService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneService;
import com.evronex.web.bean.DownLoadProgressBean;
import com.evronex.web.response.ResultData;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Row access for SceneDownloadLog (getOne, save, remove, update) comes from the MyBatis-Plus
 * ServiceImpl base over ISceneDownloadLogMapper.
 */
@Service
public class SceneDownloadLogServiceImpl extends ServiceImpl<ISceneDownloadLogMapper, SceneDownloadLog> implements ISceneDownloadLogService {

    private static final Logger log = LoggerFactory.getLogger(SceneDownloadLogServiceImpl.class);

    /**
     * Marker key set when an offline download is requested and deleted by downloadUpDateStatus.
     */
    private static String keyFormat = "touch:scene:download:num:%s";


    public static void main(String[] args) {
        String lang = null;
        System.out.println("123123".equals(lang));
    }

    /**
     * The property has no default, so the context fails to start without it. Public urls are built
     * as publicUrl, ":", laser port, "/", mapping, then the stored relative url with no separator,
     * so mapping "m1" and url "/p.zip" give publicUrl:port/m1/p.zip.
     */
    @Value("${download.config.public-url}")
    private String publicUrl;

    @Autowired
    private IScenePlusService scenePlusService;
    @Autowired
    private ISceneEditInfoService sceneEditInfoService;
    @Autowired
    private OssUtil ossUtil;
    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private ServiceConfig serviceConfig;

    @Autowired
    private IScenePlusExtService scenePlusExtService;

    @Autowired
    private ISceneService sceneService;

    @Autowired
    private FdkkLaserConfig fdkkLaserConfig;

    /**
     * Starts or reuses an offline package. Result status values: 0 means the latest record is
     * unfinished, 2 means a finished package is reusable and a url is returned, 3 means a record
     * exists but the version or language differs, and 1 means there is no record. Both 1 and 3
     * queue a new download.
     */
    @Override
    public ResultData downOfflineScene(String num,String lang) {
        // An unknown scene number throws code 5005 before any Redis key or log row is written.
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        // The ext row supplies the bucket that holds the scene's scene.json.
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());

        String bucket = scenePlusExt.getYunFileBucket();
        Scene scene = sceneService.getBySceneCode(num);
        String mapping = scene.getMapping();

        Map<String,Object> result = new HashMap<>();

        String sceneJsonPath = String.format(ConstantFilePath.SCENE_VIEW_DATA_DATA_SCENEJSON,num);
        String sceneJson = ossUtil.getFileContent(bucket, sceneJsonPath);
        SceneJsonBean sceneJsonBean = JSON.parseObject(sceneJson, SceneJsonBean.class);
        // The version comes from scene.json in the scene's bucket, and it decides whether an
        // earlier package can be reused.
        int version = sceneJsonBean.getVersion();


        // The marker is set on every call, before the outcome is known, including the early return
        // for an unfinished record.
        redisUtil.set(String.format(keyFormat,num),"1");
        //如果不存在下载记录，或者需要下载
        SceneDownloadLog sceneDownloadLog = this.getOne(new LambdaQueryWrapper<SceneDownloadLog>()
                .eq(SceneDownloadLog::getSceneNum, num)
                .orderByDesc(SceneDownloadLog::getId).last("limit 1"));
        boolean download = false;
        if (Objects.nonNull(sceneDownloadLog)) {
            // An unfinished latest record returns at once without queueing, so repeated requests
            // while a download runs do not add more tasks.
            if(sceneDownloadLog.getStatus() == 0){
                result.put("status",0);
                return ResultData.ok(result);
            }

            // lang must be non-null here. A package is reused only when it was finished (status 1)
            // and both the scene version and the language match.
            if(sceneDownloadLog.getStatus() == 1 && version == sceneDownloadLog.getSceneVersion() && lang.equals(sceneDownloadLog.getLang())){
                String url = publicUrl + ":" + fdkkLaserConfig.getLaserPort() + "/" + mapping + sceneDownloadLog.getDownloadUrl();
                result.put("status",2);
                result.put("url",url);
                // Rewrites the progress entry as complete at 100 so that downloadProcess reports
                // success for the reused package.
                String key = String.format(RedisKey.PREFIX_DOWNLOAD_PROGRESS_V4, num);
                // The package's relative url is stored in the progress entry, not the full one;
                // downloadProcess adds the prefix when it reads it back.
                DownLoadProgressBean progress = new DownLoadProgressBean(sceneDownloadLog.getDownloadUrl(), 100, SceneDownloadProgressStatus.DOWNLOAD_SUCCESS.code());
                redisUtil.set(key, JSONUtil.toJsonStr(progress));
                return ResultData.ok(result);
            }
            // A finished package with a different version or language, or a record with any status
            // other than 0 or 1, falls through to a new download.
            result.put("status",3);
            download = true;
        } else {
            //如果不存在直接下载
            result.put("status",1);
            download = true;
        }

        if(download){
            //1.无下载记录或者需要下载
            this.remove(new LambdaQueryWrapper<SceneDownloadLog>().eq(SceneDownloadLog::getSceneNum, num));
            //2.新增下载记录
            sceneDownloadLog = new SceneDownloadLog();
            sceneDownloadLog.setSceneNum(num);
            sceneDownloadLog.setSceneVersion(version);
            sceneDownloadLog.setSysVersion("v4");
            sceneDownloadLog.setLang(lang);
            this.save(sceneDownloadLog);

            //3.发送下载任务
            Map<String,String> params = new HashMap<>(2);
            params.put("type","local");
            params.put("num",num);
            // lang may be null here; the consumer that pops this task sets an empty language to
            // "zh".
            params.put("lang",lang);
            // The task is pushed on the right, while the consumer pops from the left of the same
            // v4 key, so tasks run in request order.
            redisUtil.lRightPush(RedisKey.SCENE_DOWNLOADS_TASK_V4, JSONObject.toJSONString(params));
        }

        return ResultData.ok(result);
    }

    @Override
    public ResultData downloadProcess(String num){
        //key = downloads:progress:v4:020000009
        String key = String.format(RedisKey.PREFIX_DOWNLOAD_PROGRESS_V4, num);

        DownLoadProgressBean downLoadProgressBean = new DownLoadProgressBean();
        // With no progress entry the caller gets a bean with default field values, as happens
        // before a download starts or after downloadUpDateStatus ran.
        if (!redisUtil.hasKey(key)) {
            return ResultData.ok(downLoadProgressBean);
        }
        String processStr = redisUtil.get(key);
        log.info("downloadProcess-processStr-{}", processStr);

        // The entry holds JSON written as a DownLoadProgressBean, as in the reuse branch of
        // downOfflineScene.
        downLoadProgressBean = JSONObject.parseObject(processStr, DownLoadProgressBean.class);
        // 1002 表示下载完成
        if(downLoadProgressBean.getStatus() == SceneDownloadProgressStatus.DOWNLOAD_SUCCESS.code().intValue()){
            Scene scene = sceneService.getBySceneCode(num);
            this.update(new LambdaUpdateWrapper<SceneDownloadLog>()
                    .eq(SceneDownloadLog::getSceneNum, num)
                    .set(SceneDownloadLog::getDownloadUrl, downLoadProgressBean.getUrl())
                    .set(SceneDownloadLog::getStatus, 1)
            );
            // Only the returned bean gets the full public url; the Redis entry keeps the relative
            // one, so later polls do not prefix it twice.
            downLoadProgressBean.setUrl(publicUrl+":" + fdkkLaserConfig.getLaserPort() + "/" + scene.getMapping() + downLoadProgressBean.getUrl());
        }

        return ResultData.ok(downLoadProgressBean);
    }



    @Override
    public ResultData downloadUpDateStatus(String num){
        // Both keys are removed, after which downloadProcess reports an empty bean until a new
        // progress entry is written.
        redisUtil.del(String.format(keyFormat,num));
        redisUtil.del(String.format(RedisKey.PREFIX_DOWNLOAD_PROGRESS_V4, num));
        return ResultData.ok();
    }

    /**
     * A read-only check: status 2 with a url only when the latest record is finished and both
     * version and language match, otherwise status 1. An unfinished download also reports 1.
     */
    @Override
    public ResultData downOfflineSceneCheck(String num, String lang) {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        Scene scene = sceneService.getBySceneCode(num);
        String mapping = scene.getMapping();
        Map<String,Object> result = new HashMap<>();
        // Only the newest row by id is considered, the same row downOfflineScene would compare.
        SceneDownloadLog sceneDownloadLog = this.getOne(new LambdaQueryWrapper<SceneDownloadLog>()
                .eq(SceneDownloadLog::getSceneNum, num)
                .orderByDesc(SceneDownloadLog::getId).last("limit 1"));

        String sceneJsonPath = String.format(ConstantFilePath.SCENE_VIEW_DATA_DATA_SCENEJSON,num);
        // Unlike downOfflineScene, this reads the bucket straight from the ext row without holding
        // it in a local.
        String sceneJson = ossUtil.getFileContent(scenePlusExt.getYunFileBucket(), sceneJsonPath);
        SceneJsonBean sceneJsonBean = JSON.parseObject(sceneJson, SceneJsonBean.class);
        int version = sceneJsonBean.getVersion();

        // lang must be non-null here, since it is dereferenced. An unfinished record, a finished
        // one with a different version or language, and no record at all all report status 1, so
        // callers cannot tell "in progress" from "not started" through this check.
        if (Objects.nonNull(sceneDownloadLog) && sceneDownloadLog.getStatus() == 1
                && version == sceneDownloadLog.getSceneVersion()
                && lang.equals(sceneDownloadLog.getLang())
        ) {
            String url = publicUrl + ":" + fdkkLaserConfig.getLaserPort() + "/" + mapping + sceneDownloadLog.getDownloadUrl();
            result.put("status",2);
            result.put("url",url);
        }else {
            // Nothing is queued or stored on this path; a caller must still call downOfflineScene
            // to start a download.
            result.put("status",1);
        }
        return ResultData.ok(result);
    }


}
