/*
 * Wraps Spring's StringRedisTemplate in small methods grouped by Redis data type: keys, plain
 * strings, hashes, sets and lists. Keys, fields and values are all Strings, so callers serialize
 * objects themselves, and every expiry argument is in seconds. hasKey, expire and lGetSize turn
 * the template's nullable replies into false or 0. The other methods pass the template's result
 * straight through.
 */
package com.evronex.redis.util;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis 操作工具，键和值都是字符串（调用方自行存取 JSON 文本）
 */
@Component
public class RedisUtil {

    /**
     * Filled by Spring field injection, so an instance created with new rather than taken from the
     * context has this left null.
     */
    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Typed with String fields and values to match the template's string serializers, so the hash
     * methods need no casts.
     */
    private HashOperations<String, String, String> hash() {
        return stringRedisTemplate.opsForHash();
    }

    // ---------------- key ----------------

    public boolean hasKey(String key) {
        // Boolean.TRUE.equals turns a null reply, as given inside a pipeline or transaction, into
        // false instead of an unboxing error.
        return Boolean.TRUE.equals(stringRedisTemplate.hasKey(key));
    }

    /**
     * Sets the key's lifetime in seconds.
     */
    public boolean expire(String key, long time) {
        // Gives false when the key does not exist, since Redis then sets no expiry.
        return Boolean.TRUE.equals(stringRedisTemplate.expire(key, time, TimeUnit.SECONDS));
    }

    public void del(String key) {
        stringRedisTemplate.delete(key);
    }

    /**
     * Keys matching the pattern, e.g. "downloads:progress:v4:*".
     */
    public Set<String> keys(String pattern) {
        // KEYS walks the whole keyspace in one blocking command, so its cost grows with the number
        // of keys in the database.
        return stringRedisTemplate.keys(pattern);
    }

    // ---------------- string ----------------

    public String get(String key) {
        return stringRedisTemplate.opsForValue().get(key);
    }

    public void set(String key, String value) {
        // Like Redis SET, this overwrites any value and drops any lifetime set earlier on the key.
        stringRedisTemplate.opsForValue().set(key, value);
    }

    /**
     * Sets the value with a lifetime in seconds.
     */
    public void set(String key, String value, long time) {
        // Stores the value and its lifetime in one command; for example, time 300 keeps the key
        // for five minutes.
        stringRedisTemplate.opsForValue().set(key, value, time, TimeUnit.SECONDS);
    }

    // ---------------- hash ----------------

    public String hget(String key, String item) {
        return hash().get(key, item);
    }

    public void hset(String key, String item, String value) {
        hash().put(key, item, value);
    }

    public boolean hHasKey(String key, String item) {
        return hash().hasKey(key, item);
    }

    /**
     * All fields of the hash; empty when the key is missing.
     */
    public Map<String, String> hmget(String key) {
        return hash().entries(key);
    }

    public void hmset(String key, Map<String, String> map) {
        // Adds or overwrites only the given fields; other fields already in the hash stay.
        hash().putAll(key, map);
    }

    /**
     * Values of the given fields, in the same order; null for a missing field.
     */
    public List<String> hMultiGet(String key, List<String> items) {
        return hash().multiGet(key, items);
    }

    /**
     * All values of the hash; empty when the key is missing.
     */
    public List<String> hgetValues(String key) {
        return hash().values(key);
    }

    public void hdel(String key, Object... items) {
        // Missing fields are ignored, and Redis removes the key itself once its last field is
        // deleted.
        hash().delete(key, items);
    }

    public double hincr(String key, String item, double by) {
        // A missing field starts at 0, so by 2.5 on a new field returns 2.5; a negative by
        // decrements.
        return hash().increment(key, item, by);
    }

    // ---------------- set ----------------

    public Set<String> sGet(String key) {
        return stringRedisTemplate.opsForSet().members(key);
    }

    public void sSet(String key, Object... values) {
        // Each value passes through String.valueOf, so 12 is stored as "12" and null as "null"; a
        // repeated value is kept only once.
        stringRedisTemplate.opsForSet().add(key, toStrings(values));
    }

    public void setRemove(String key, Object... values) {
        stringRedisTemplate.opsForSet().remove(key, values);
    }

    // ---------------- list ----------------

    /**
     * Elements from start to end inclusive; 0, -1 gives the whole list.
     */
    public List<String> lGet(String key, long start, long end) {
        // Negative indexes count from the end, so 0, 2 returns the first three elements and -2, -1
        // the last two.
        return stringRedisTemplate.opsForList().range(key, start, end);
    }

    public long lGetSize(String key) {
        Long size = stringRedisTemplate.opsForList().size(key);
        // A missing key also reports size 0, the same as an empty list.
        return size == null ? 0L : size;
    }

    public String lGetIndex(String key, long index) {
        // Null when the index is out of range; -1 reads the last element.
        return stringRedisTemplate.opsForList().index(key, index);
    }

    public void lLeftPush(String key, String value) {
        // Pushing at the head and popping with lLeftPop gives last-in-first-out order, while
        // lRightPush followed by lLeftPop forms a queue.
        stringRedisTemplate.opsForList().leftPush(key, value);
    }

    public void lLeftPushAll(String key, List<String> values) {
        // Elements are pushed one after another, so [a, b] ends up with b first and a second at
        // the head.
        stringRedisTemplate.opsForList().leftPushAll(key, values);
    }

    public void lRightPush(String key, String value) {
        stringRedisTemplate.opsForList().rightPush(key, value);
    }

    public void lRightPushAll(String key, List<String> values) {
        stringRedisTemplate.opsForList().rightPushAll(key, values);
    }

    public String lLeftPop(String key) {
        // Null when the list is empty or the key is missing.
        return stringRedisTemplate.opsForList().leftPop(key);
    }

    /**
     * Removes up to count occurrences of value (0 removes all).
     */
    public void lRemove(String key, long count, Object value) {
        stringRedisTemplate.opsForList().remove(key, count, value);
    }

    private static String[] toStrings(Object[] values) {
        // Turns each argument into its text, because the string serializer accepts only Strings.
        return Arrays.stream(values).map(String::valueOf).toArray(String[]::new);
    }
}
