/*
 * Holds scene-initialisation parameters as a Lombok @Data bean with generated accessors, equals,
 * hashCode and toString.
 */
package com.evronex.scene.vo;

import java.util.Date;

import lombok.Data;

@Data
public class InitSceneParamVO {

    /**
     * Here num is a String, unlike the Integer num in FolderVO.
     */
    private String num;
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String des;
    /**
     * 场景来源
     */
    private Integer sceneSource;
    /**
     * 数据来源
     */
    private String dataSource;
    /**
     * 场景模型的方案
     */
    private Integer sceneScheme;
    private String sceneResolution;
    /**
     * 场景来源
     */
    private String sceneFrom;
    private String bucket;

    private String modelKind;
    private Date algorithmTime;
    private String orientation;
}
