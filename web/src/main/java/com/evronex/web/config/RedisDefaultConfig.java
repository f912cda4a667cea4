package com.evronex.web.config;

import com.evronex.web.model.SSOUser;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * redisTemplate2 is read by SSOLoginStore.getV3: plain String keys ("token#<token>", as RedisUtil
 * writes them) and the JSON text {"id":..,"userName":..} stored there read back as a
 * com.evronex.web.model.SSOUser.
 */
@Configuration
public class RedisDefaultConfig {

    @Bean
    public RedisTemplate<String, Object> redisTemplate2(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setValueSerializer(new Jackson2JsonRedisSerializer<>(SSOUser.class));
        return redisTemplate;
    }
}
