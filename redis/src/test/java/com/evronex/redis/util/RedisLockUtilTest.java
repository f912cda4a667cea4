/*
 * Integration tests that run RedisLockUtil and RedisUtil against a live Redis server. The first
 * test checks that a lock can only be released by the thread or value that took it. The second
 * makes a lock change hands in the middle of unlock. The third exercises hash, list and key
 * commands.
 */
package com.evronex.redis.util;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
        // The nanoTime suffix gives each run a fresh key, so a lock left behind by an earlier
        // failed run cannot make this first lock call return false.
        String key = "test:lock:" + System.nanoTime();
        assertTrue(redisLockUtil.lock(key, 10));
        // another thread neither gets the lock nor releases it
        assertFalse(CompletableFuture.supplyAsync(() -> redisLockUtil.lock(key, 10)).get());
        assertFalse(CompletableFuture.supplyAsync(() -> redisLockUtil.unlock(key)).get());

        assertTrue(redisLockUtil.unlock(key));
        assertTrue(redisLockUtil.lock(key, "v1", 10));
        // A value other than the stored v1 must leave the lock in place; that is why the next call
        // with v1 still finds it and returns true.
        assertFalse(redisLockUtil.unlockLua(key, "other"));
        assertTrue(redisLockUtil.unlockLua(key, "v1"));
    }

    @Test
    void unlockKeepsALockAnotherHolderTookMeanwhile() {
        String key = "test:lock:" + System.nanoTime();
        RedisTemplate template = (RedisTemplate) ReflectionTestUtils.getField(redisLockUtil, "redisTemplate");
        AtomicBoolean taken = new AtomicBoolean();
        // Each callback the utility runs passes through this execute overload. The taken flag
        // makes only the first call plant the rival value, so every later command of unlock sees a
        // key now holding other.
        RedisTemplate racing = new RedisTemplate() {
            @Override
            public Object execute(RedisCallback action, boolean exposeConnection, boolean pipeline) {
                Object result = super.execute(action, exposeConnection, pipeline);
                // the lock expires right after unlock's first command, and another holder takes it
                if (!taken.getAndSet(true)) {
                    template.opsForValue().set(key, "other", 10, TimeUnit.SECONDS);
                }
                return result;
            }
        };
        racing.setConnectionFactory(template.getConnectionFactory());
        // A hand-built RedisTemplate has to be initialised before execute accepts calls. It reuses
        // the real template's connection factory so both talk to the same server.
        racing.afterPropertiesSet();
        assertTrue(redisLockUtil.lock(key, "v1", 10));
        ReflectionTestUtils.setField(redisLockUtil, "redisTemplate", racing);
        try {
            redisLockUtil.unlock(key, "v1");
        } finally {
            // Restoring in finally keeps the shared Spring test context from holding on to the
            // racing template when unlock throws.
            ReflectionTestUtils.setField(redisLockUtil, "redisTemplate", template);
        }
        // Unlock with v1 must not delete the key, because by then it holds the other holder's
        // value.
        assertEquals("other", template.opsForValue().get(key));
        template.delete(key);
    }

    @Test
    void redisUtilKeepsStringsHashesAndLists() {
        String key = "test:util:" + System.nanoTime();
        redisUtil.hset(key, "a", "1");
        redisUtil.hincr(key, "a", 2);
        assertTrue("3".equals(redisUtil.hget(key, "a")));
        // The key is cleared first because Redis rejects list commands on a key that still holds a
        // hash.
        redisUtil.del(key);
        redisUtil.lRightPush(key, "x");
        redisUtil.lLeftPush(key, "y");
        // Pushing x on the right and then y on the left gives the list y, x. Popping from the left
        // returns y and leaves one element.
        assertTrue("y".equals(redisUtil.lLeftPop(key)) && redisUtil.lGetSize(key) == 1);
        redisUtil.del(key);
        assertFalse(redisUtil.hasKey(key));
    }
}
