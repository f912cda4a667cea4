/*
 * Takes and releases a Redis lock held as a string key whose value names the holder. When lock
 * gets no value it builds one and stores it per thread in the map, so the unlock variants that
 * take no value must run on that same thread to find it. Release runs a Lua script that deletes
 * the key only while it still holds that value.
 */
package com.evronex.redis.util;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.StrUtil;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

@Component
public class RedisLockUtil {

    private static final Logger log = LoggerFactory.getLogger(RedisLockUtil.class);

    //存放threadid与val
    private ConcurrentHashMap<String, String> THREADID_LOCKVAL_MAP = new ConcurrentHashMap<>();

    @Autowired
    private RedisTemplate redisTemplate;


    /**
     * 加锁
     */
    public boolean lock(String lockKey, int expireTime){
       return lock(lockKey,null,expireTime);
    }

    /**
     * 加锁，最多尝试3次
     */
    public boolean lock(String lockKey, String lockVal,int expireTime){
        boolean locked = false;
        int tryCount = 3;
        String threadId = null;
        if(lockVal == null){
            threadId = String.valueOf(Thread.currentThread().getId());
            // Example: on thread 42 the value is a random UUID followed by ":42", unique to this
            // call and naming the thread.
            lockVal = UUID.randomUUID().toString()+":"+threadId;
            log.info("加锁lockval：{}",lockVal);
        }

        while(tryCount > 0){
            // setIfAbsent with an expiry creates the key only when absent and lets Redis drop it
            // after expireTime seconds, so a holder that never unlocks cannot block others
            // forever.
            locked = redisTemplate.opsForValue().setIfAbsent(lockKey, lockVal, expireTime, TimeUnit.SECONDS);
            if(locked){
                if(threadId != null){
                    THREADID_LOCKVAL_MAP.put(threadId, lockVal);

                }
                return locked;
            }
            // Up to 3 attempts with a 300 ms pause after each failure, so a lock that stays taken
            // returns false after about 900 ms.
            tryCount--;
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and stops retrying, so the call returns false.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return locked;
    }

    /**
     * 释放锁（针对同一线程使用，不同线程使用解锁方法）
     */
    public boolean unlock(String lockKey){
        return unlock(lockKey, null);
    }

    /**
     * 释放锁
     */
    public boolean unlock(String lockKey, String lockVal){
        if(lockVal == null){
            String threadId = String.valueOf(Thread.currentThread().getId());
            lockVal = THREADID_LOCKVAL_MAP.get(threadId);
        }

        if(StrUtil.isEmpty(lockKey) || Objects.isNull(lockVal)){
            return false;
        }

        // The compare and the delete run in one script, so a lock that expired and was taken by
        // another holder is not deleted.
        return unlockLua(lockKey, lockVal);
    }

    /**
     * 释放锁（lua脚本，针对同一线程使用）
     */
    public boolean unlockLua(String lockKey){
        return unlockLua(lockKey, null);
    }


    private static final String UNLOCK_LUA;
    static {
        // Returns 1 when the key held ARGV[1] and was deleted, 0 when it is missing or holds
        // another value.
        UNLOCK_LUA = "if redis.call('get',KEYS[1]) == ARGV[1] then\n" +
                "    return redis.call('del',KEYS[1])\n" +
                "else\n" +
                "    return 0\n" +
                "end";
    }

    /**
     * 释放锁（lua脚本）
     */
    public boolean unlockLua(String lockKey, String lockVal){
        if(lockVal == null){
            String threadId = String.valueOf(Thread.currentThread().getId());
            lockVal = THREADID_LOCKVAL_MAP.get(threadId);
        }

        log.info("解锁lockval：{}",lockVal);

        if(StrUtil.isEmpty(lockKey) || Objects.isNull(lockVal)){
            return false;
        }
        DefaultRedisScript<Long> redisScript = new DefaultRedisScript<>();
        redisScript.setScriptText(UNLOCK_LUA);
        redisScript.setResultType(Long.class);
        Object result = redisTemplate.execute(redisScript, Arrays.asList(lockKey), lockVal);
        // Only reply 1, a deleted key, counts as released.
        return result.equals(1L);
    }
}
