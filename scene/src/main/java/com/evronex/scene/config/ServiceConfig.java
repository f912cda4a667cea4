package com.evronex.scene.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Address of this service as clients reach it (setting service.base-url), ending with "/".
 */
@Component
@ConfigurationProperties(prefix = "service")
@Data
public class ServiceConfig {

    private String baseUrl;
}
