/*
 * Rejects each request whose "token" header is empty or has no matching Redis key, writing a JSON
 * error body and returning false so the handler is skipped. A token found in Redis has its key
 * lifetime renewed and the request proceeds. The interceptor keeps no state of its own; the only
 * shared state is the Redis key written elsewhere for each logged-in token.
 */
package com.evronex.scene.Interceptor;

import cn.hutool.http.ContentType;

import com.alibaba.fastjson.JSON;
import com.evronex.common.constant.ErrorCode;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.util.RedisUtil;
import com.evronex.web.response.ResultData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
@Slf4j
public class TokenInterceptor implements HandlerInterceptor {

    @Autowired
    private RedisUtil redisUtil;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // The JSON content type and UTF-8 encoding are set before any branch, so the error body
        // written by needLogin is labelled correctly on every rejection path.
        response.setHeader("Content-Type", ContentType.JSON.getValue());
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        String token = request.getHeader("token");

        if(StringUtils.isEmpty(token)){
            needLogin(request, response);
            return false;
        }
        try {
            // The token fills the key format, so a header value that no login has stored simply
            // yields a missing key and a rejection.
            String redisKey = String.format(RedisKey.USER_TOKEN_KEY,token);
            if(redisUtil.hasKey(redisKey)){
                // Each accepted request resets the key to 7200 seconds, giving a sliding expiry: a
                // token used at least once every two hours stays valid.
                redisUtil.expire(redisKey, 7200L);
                return true;
            }
        } catch (Exception e) {
            log.error("校验token缓存出错", e);
        }
        needLogin(request, response);
        return false;
    }

    /**
     * Writes a TOKEN_NOT_FOUND error result as JSON and sets no HTTP status here; an IOException
     * from the writer is logged and swallowed.
     */
    private void needLogin(HttpServletRequest request, HttpServletResponse response) {
        try {
            ResultData resultData = ResultData.error(ErrorCode.TOKEN_NOT_FOUND);
            response.getWriter().append(JSON.toJSONString(resultData));
        } catch (IOException e) {
            log.info("LoginInterceptor|needLogin|IOException|"+e);
            e.printStackTrace();
        }
    }
}
