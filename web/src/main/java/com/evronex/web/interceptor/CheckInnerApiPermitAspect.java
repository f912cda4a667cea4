/*
 * Guards methods carrying the CheckInnerApiPermit annotation by checking, before each call, that
 * the current HTTP request sends a custom-token header equal to the configured inner.customToken
 * value. On a match the method runs normally; otherwise the call is aborted with a no-right
 * BusinessException before the method body starts.
 */
package com.evronex.web.interceptor;

import cn.hutool.core.util.StrUtil;

import com.evronex.common.constant.ErrorCode;
import com.evronex.common.exception.BusinessException;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 校验对内接口权限
 */
@Aspect
@Component
@Order(101)
public class CheckInnerApiPermitAspect {

    private static final Logger log = LogManager.getLogger(CheckInnerApiPermitAspect.class);

    @Value("${inner.customToken}")
    private String customToken;

    /**
     * 定义点切面
     */
    @Pointcut("@annotation(com.evronex.web.annotation.CheckInnerApiPermit)")
    public void checkInnerApiPermit() {
    }


    /**
     * Reads the request that Spring binds to the current thread, so it depends on the advised
     * method running inside a web request.
     */
    @Before("checkInnerApiPermit()")
    public void doBefore(JoinPoint joinPoint) throws Exception {

        ServletRequestAttributes sattr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = sattr.getRequest();

        String customToken = request.getHeader("custom-token");

        // Returning lets the target method run unchanged, while an absent, empty or different
        // header falls through to the throw.
        if (!StrUtil.isEmpty(customToken) && customToken.equals(this.customToken)) {
            return;
        }
        throw new BusinessException(ErrorCode.HAVE_NO_RIGHT);
    }

}
