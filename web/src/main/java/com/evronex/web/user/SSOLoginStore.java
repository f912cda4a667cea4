/*
 * Keeps login state in Redis. put stores a token under a key built from the login type and user
 * name. For the USER type, it also stores the user as JSON under a user-name key with the same
 * expiry. get and remove read and delete those keys. getSsoUser and putV3 share a key built from
 * the token, while getV3 reads a separate token-keyed entry through a second RedisTemplate.
 */
package com.evronex.web.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evronex.common.constant.LoginType;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.util.RedisUtil;
import com.evronex.web.util.SsoUtil;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class SSOLoginStore {
    private static final Logger log = LoggerFactory.getLogger(SSOLoginStore.class);

    @Resource
    private RedisUtil redisUtil;

    @Resource
    @Qualifier("redisTemplate2")
    private RedisTemplate redisTemplate2;


    /**
     * 获取存放在redis中的 ssoUser 信息
     *
     * @param userName userName
     *
     * @return ssoUser
     */
    public SSOUser get(String userName) {
        // Looks up by user name only, so it finds only what put stored for the USER login type.
        String redisKey = getSsoUserRedisKey(userName);
        String objectValue = redisUtil.get(redisKey);
        if (objectValue != null) {
            return JSONObject.parseObject(objectValue, SSOUser.class);
        }
        return null;
    }

    /**
     * 根据 token 获取存放在redis中的 ssoUser 信息
     *
     * @param token token
     *
     * @return ssoUser
     */
    public SSOUser getSsoUser(String token) {
        // Uses the same token key format that putV3 writes, and parses the value into this
        // package's SSOUser class.
        String tokenKey = getSSoUserTokenKey(token);
        String objectValue = redisUtil.get(tokenKey);
        if (objectValue != null) {
            return JSONObject.parseObject(objectValue, SSOUser.class);
        }
        return null;
    }

    /**
     * 获取用户信息
     */
    public com.evronex.web.model.SSOUser getV3(String token) {
        // The key is the SSO_SESSIONID prefix, a '#' and the token. It is read through
        // redisTemplate2 rather than RedisUtil, so the value arrives as an object and is cast, not
        // parsed from JSON.
        String redisKey = SsoUtil.SSO_SESSIONID
                .concat("#").concat(token);

        Object obj = redisTemplate2.opsForValue().get(redisKey);
        if (Objects.nonNull(obj)) {
            return (com.evronex.web.model.SSOUser) obj;
        }

        return null;
    }

    /**
     * 从 redis 中删除 token，用户登录时同时删除用户信息
     *
     * @param loginType loginType
     * @param userName  userName
     */
    public void remove(String loginType, String userName) {
        // The token key is deleted whenever present; the user-info key is deleted only for the
        // USER login type, matching what put writes.
        String redisKey = getTokenRedisKey(loginType, userName);
        if (redisUtil.hasKey(redisKey)){
            redisUtil.del(redisKey);
        }
        if (LoginType.USER.code().equals(loginType)){
            String ssoUserRedisKey = getSsoUserRedisKey(userName);
            if (redisUtil.hasKey(ssoUserRedisKey)){
                redisUtil.del(ssoUserRedisKey);
            }
        }
    }
    /**
     * 将 token 存放在 redis ，并设置过期时间
     *
     * @param loginType loginType
     * @param userName  userName
     * @param token     token
     * @param time      time
     */
    public void put(String loginType, String userName, String token, Integer time, SSOUser ssoUser) {
        // A null, zero or negative time falls back to USER_EXPIRE_TIME (21600 s), the six-hour
        // default the helper documents.
        if (time == null || time <= 0) {
            time = RedisKey.USER_EXPIRE_TIME;
        }
        // A later put for the same type and user overwrites the earlier token, so only the newest
        // token stays valid under that key.
        String redisKey = getTokenRedisKey(loginType, userName);
        redisUtil.set(redisKey, token,  time);
        // User info is stored only for USER logins with a non-null user, and takes the token's
        // expiry so both lapse together.
        if (LoginType.USER.code().equals(loginType) && ssoUser != null){
            redisUtil.set(getSsoUserRedisKey(userName), JSONObject.toJSONString(ssoUser), time);
        }
    }

    private static String getTokenRedisKey(String loginType, String userName) {
        return String.format(RedisKey.TOKEN_USER, loginType, userName);
    }

    private static String getSsoUserRedisKey(String userName) {
        return String.format(RedisKey.SSO_USER, userName);
    }
    private static String getSSoUserTokenKey(String token) {
        return String.format(RedisKey.USER_TOKEN_KEY,token);
    }

    public void putV3(String sessionId, com.evronex.web.model.SSOUser ssoUser) {
        //存入redis
        String redisKey = String.format(RedisKey.USER_TOKEN_KEY,sessionId);
        // The expiry here is this fixed argument, not the time handling in put.
        redisUtil.set(redisKey,JSON.toJSONString(ssoUser),216000L);
    }
}
