/*
 * Runs three Spring scheduled jobs. Two hand work to the scene download service every five
 * seconds, one for the standard flow and one for V3. The third runs every two seconds: it takes
 * the head of the Redis list "transfer:tour:video", parses it from JSON into a DownloadTourVideo
 * and passes it to the tour video service, all inside a Redis lock that carries the
 * EXPIRE_TIME_10_MINUTE expiry.
 */
package com.evronex.scene.schedule;

import com.alibaba.fastjson.JSON;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.util.RedisLockUtil;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.entity.DownloadTourVideo;
import com.evronex.scene.service.IDownloadTourVideoService;
import com.evronex.scene.service.ISceneAsynOperLogService;
import com.evronex.scene.service.ISceneDownLoadService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 定时任务执行类
 */
@Component
public class ScheduleJob {
    private static final Logger log = LogManager.getLogger(ScheduleJob.class);

    @Autowired
    private ISceneAsynOperLogService sceneAsynOperLogService;

    @Autowired
    RedisUtil redisUtil;

    @Autowired
    ISceneDownLoadService sceneDownLoadService;

    @Autowired
    private RedisLockUtil redisLockUtil;

    @Autowired
    private IDownloadTourVideoService downloadTourVideoService;

    /**
     * 定时生成离线场景数据
     */
    @Scheduled(cron = "0/5 * * * * ? ")
    public void job4SceneDownload() throws Exception{
        // The cron fires at seconds 0, 5, 10 and so on of each minute, and any exception thrown by
        // process() propagates out to Spring's scheduler.
        sceneDownLoadService.process();
    }

    /**
     * 定时生成离线场景数据（V3）
     */
    @Scheduled(cron = "0/5 * * * * ? ")
    public void job4SceneV3Download() throws Exception{
        sceneDownLoadService.processV3();
    }

    /**
     * 取队列头部的导览视频任务进行转换，转换后出队（失败也出队）
     */
    @Scheduled(cron = "0/2 * * * * ? ")
    public void transferTourVideo() throws Exception {
        String lockKey = "lock:transfer:tour:video";
        boolean lock = redisLockUtil.lock(lockKey, RedisKey.EXPIRE_TIME_10_MINUTE);
        // Returning here, before the try, means the finally block never releases a lock that this
        // run did not acquire.
        if (!lock) {
            return;
        }
        // Stays null until the head is read, so the catch pops only when a task was actually taken
        // from the queue.
        String task = null;
        try {
            if (redisUtil.lGetSize("transfer:tour:video") < 1) {
                return;
            }
            // Reads index 0 without removing it, so the entry stays queued while the conversion
            // runs.
            task = redisUtil.lGetIndex("transfer:tour:video", 0);
            log.info("开始导览视频转换,content:{}", task);
            DownloadTourVideo downloadTourVideo = JSON.parseObject(task, DownloadTourVideo.class);
            downloadTourVideoService.transferTourVideo(downloadTourVideo);
            // The task is popped once the conversion returns. If reading or converting it throws,
            // the catch block pops it too, so a task that always fails does not block the queue.
            redisUtil.lLeftPop("transfer:tour:video");
            log.info("结束导览视频,content:{}", task);
        } catch (Exception e) {
            log.error("导览视频转换失败，转换任务：{}", task, e);
            if (task != null) {
                redisUtil.lLeftPop("transfer:tour:video");
            }
        } finally {
            redisLockUtil.unlockLua(lockKey);
        }
    }

}
