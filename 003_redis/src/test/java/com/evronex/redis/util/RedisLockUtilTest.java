package com.evronex.redis.util;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(classes = {RedisAutoConfiguration.class, RedisLockUtil.class, RedisUtil.class})
class RedisLockUtilTest {

    @Autowired
    private RedisLockUtil redisLockUtil;

    @Autowired
    private RedisUtil redisUtil;

    @Test
    void lockIsHeldUntilItsHolderUnlocks() throws Exception {
        String key = "test:lock:" + System.nanoTime();
        assertTrue(redisLockUtil.lock(key, 10));
        // another thread neither gets the lock nor releases it
        assertFalse(CompletableFuture.supplyAsync(() -> redisLockUtil.lock(key, 10)).get());
        assertFalse(CompletableFuture.supplyAsync(() -> redisLockUtil.unlock(key)).get());

        assertTrue(redisLockUtil.unlock(key));
        assertTrue(redisLockUtil.lock(key, "v1", 10));
        assertFalse(redisLockUtil.unlockLua(key, "other"));
        assertTrue(redisLockUtil.unlockLua(key, "v1"));
    }

    @Test
    void redisUtilKeepsStringsHashesAndLists() {
        String key = "test:util:" + System.nanoTime();
        redisUtil.hset(key, "a", "1");
        redisUtil.hincr(key, "a", 2);
        assertTrue("3".equals(redisUtil.hget(key, "a")));
        redisUtil.del(key);
        redisUtil.lRightPush(key, "x");
        redisUtil.lLeftPush(key, "y");
        assertTrue("y".equals(redisUtil.lLeftPop(key)) && redisUtil.lGetSize(key) == 1);
        redisUtil.del(key);
        assertFalse(redisUtil.hasKey(key));
    }
}
