/*
 * Runs once at application start and moves every entry of the Redis list transfer:tour:video:ing
 * back onto transfer:tour:video.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.evronex.redis.util.RedisUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class TransferTourVideoRunnerImpl implements CommandLineRunner {

    @Autowired
    RedisUtil redisUtil;

    @Override
    public void run(String... args) throws Exception {

        List<String> list = redisUtil.lGet("transfer:tour:video:ing", 0, -1);
        if (CollUtil.isEmpty(list)) {
            return;
        }

        // The in-progress key is deleted before the push; with an empty or missing list nothing
        // changes.
        redisUtil.del("transfer:tour:video:ing");

        redisUtil.lLeftPushAll("transfer:tour:video", list);
    }

}
