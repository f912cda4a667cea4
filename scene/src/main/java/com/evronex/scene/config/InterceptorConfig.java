/*
 * Registers TokenInterceptor for every request path under FilterConstant.FILTER_SCENE_URL, so
 * those requests pass through it before reaching their handler. Requests on any other path are not
 * affected by this configuration.
 */
package com.evronex.scene.config;

import com.evronex.scene.Interceptor.TokenInterceptor;
import com.evronex.web.constant.FilterConstant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Puts the scene edit requests behind TokenInterceptor.
 */
@Configuration
public class InterceptorConfig implements WebMvcConfigurer {

    @Autowired
    private TokenInterceptor tokenInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(tokenInterceptor).addPathPatterns(FilterConstant.FILTER_SCENE_URL + "/**");
    }
}
