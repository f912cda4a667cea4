/*
 * Runs once at application startup. It moves every scene num left in the "downloading" lists back
 * into the download task queues, so those downloads are picked up again. A Redis lock with a
 * one-minute expiry keeps concurrently starting instances from requeueing the same entries twice.
 * The v4 list is handled first, then the v3 list.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.constant.RedisLockKey;
import com.evronex.redis.util.RedisLockUtil;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.bean.DownLoadTaskBean;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class CheckProgressRunnerImpl implements CommandLineRunner {

    @Autowired
    RedisUtil redisUtil;

    @Autowired
    RedisTemplate redisTemplate;

    @Autowired
    RedisLockUtil redisLockUtil;

    @Override
    public void run(String... args) throws Exception {
        // 获取下载推送锁
        String lockKey = RedisLockKey.LOCK_SCENE_DOWNLOAD_ING;
        // If another instance holds the lock, this one returns without touching the lists.
        boolean lock = redisLockUtil.lock(lockKey, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            return;
        }

        // The lock is released in finally, so it is freed even if a requeue throws.
        try{
            pushBackDownloadTask();
            pushBackDownloadTaskV3();
        }finally {
            // 释放下载推送锁
            redisLockUtil.unlockLua(lockKey);
        }
    }

    private void pushBackDownloadTask(){
        String downloadingKey = RedisKey.SCENE_DOWNLOAD_ING;
        // The range 0 to -1 reads the whole list; an empty or missing list leaves everything as it
        // is.
        List<String> downLoadList = redisUtil.lGet(downloadingKey, 0L, -1L);
        if(CollUtil.isEmpty(downLoadList)){
            return;
        }
        // The downloading list is cleared first. Each num is then wrapped as a task with type
        // "local" and pushed onto the v4 task queue in one left push.
        redisUtil.del(downloadingKey);
        List<String> taskList = downLoadList.stream().map(o ->
                JSON.toJSONString(DownLoadTaskBean.builder().num(o).type("local").build())).collect(Collectors.toList());
        redisUtil.lLeftPushAll(RedisKey.SCENE_DOWNLOADS_TASK_V4, taskList);
    }

    /**
     * Does the same for the v3 lists, but pushes to "downloads:task" with the number in sceneNum, as
     * the v3 consumer reads it.
     */
    private void pushBackDownloadTaskV3(){
        String downloadingKey = RedisKey.SCENE_V3_DOWNLOAD_ING;
        List<String> downLoadList = redisUtil.lGet(downloadingKey, 0L, -1L);
        if(CollUtil.isEmpty(downLoadList)){
            return;
        }
        redisUtil.del(downloadingKey);
        List<String> taskList = downLoadList.stream().map(o ->
                JSON.toJSONString(DownLoadTaskBean.builder().sceneNum(o).type("local").build())).collect(Collectors.toList());

        redisUtil.lLeftPushAll(RedisKey.DOWNLOAD_TASK, taskList);
    }

}
