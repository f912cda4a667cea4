/*
 * Wraps Redisson Bloom filters kept under a caller-chosen Redis key, for adding strings, testing
 * membership and deleting a whole filter; the bean exists only when spring.redis.bloom is true.
 */
package com.evronex.redis.util;

import org.redisson.api.RBloomFilter;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(name = "spring.redis.bloom",havingValue = "true")
public class RedisBloomUtils {

    @Autowired
    private RedissonClient redissonClient;

    public void add(String key,String value){
        RBloomFilter<Object> bloomFilter = redissonClient.getBloomFilter(key);
        // tryInit sizes a new filter for 500000 expected items at a 1% false-positive rate and
        // leaves an existing one unchanged.
        bloomFilter.tryInit(500000L,0.01);
        bloomFilter.add(value);
    }

    public boolean contains(String key,String value){
        RBloomFilter<Object> bloomFilter = redissonClient.getBloomFilter(key);
        bloomFilter.tryInit(500000L,0.01);
        // True may be a false positive; false means the value was never added.
        return bloomFilter.contains(value);
    }

    public void delete(String key){
        RBloomFilter<Object> bloomFilter = redissonClient.getBloomFilter(key);
        bloomFilter.tryInit(500000L,0.01);
        bloomFilter.delete();
    }


}
