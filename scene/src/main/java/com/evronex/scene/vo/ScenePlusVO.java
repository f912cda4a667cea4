/*
 * Plain data carrier for a scene's owner, device, status, payment, view statistics and build
 * details, with Lombok-generated accessors.
 */
package com.evronex.scene.vo;

import lombok.Data;

/**
 * With no constructor annotation, only the default constructor exists, so every field starts null
 * and is filled through setters.
 */
@Data
public class ScenePlusVO {

    private String num;

    private Long userId;

    private Long cameraId;

    private String phoneId;

    private String title;

    private String description;

    private Integer sceneStatus;

    private Integer sceneSource;

    private Integer payStatus;

    private Integer sceneType;

    private Integer recommend;

    private String dataSource;

    private String webSite;

    private String thumb;

    private Integer sceneScheme;

    private Long space;

    private String ecs;

    private Integer shootCount;

    private Integer viewCount;

    private String gps;

    private String algorithm;

    private String firmwareVersion;

    private String buildType;
}
