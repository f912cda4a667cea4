package com.evronex.scene.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * The pool the offline downloads run on (@Async("sceneDownLoadExecutror")), one thread per download
 * slot of scene.download.threadMax, so the scheduler thread only hands the tasks over.
 */
@Configuration
@EnableAsync
public class SceneDownloadExecutorConfig {

    @Bean("sceneDownLoadExecutror")
    public ThreadPoolTaskExecutor sceneDownLoadExecutror(@Value("${scene.download.threadMax:3}") int threadMax) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(threadMax);
        executor.setMaxPoolSize(threadMax);
        executor.setThreadNamePrefix("sceneDownLoad-");
        return executor;
    }
}
