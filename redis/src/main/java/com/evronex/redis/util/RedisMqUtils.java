/*
 * Publishes a string to the Redis pub/sub channel named by topic through convertAndSend, after
 * logging it; only clients subscribed at that moment receive it.
 */
package com.evronex.redis.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisMqUtils {

    private static final Logger log = LoggerFactory.getLogger(RedisMqUtils.class);

    @Autowired
    private RedisTemplate redisTemplate;



    public void publisMsg(String topic,String content){
        log.info("发布redis消息,topic:{},content:{}", topic,content);
        redisTemplate.convertAndSend(topic, content);
    }



}
