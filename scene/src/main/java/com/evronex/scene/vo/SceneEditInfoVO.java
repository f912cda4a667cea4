/*
 * Carries a scene's editable display settings as a serializable value object: logo, music,
 * password, title, description, controls and loading media, plus point and video counts and the
 * creation time. Lombok generates the accessors, equals/hashCode, both constructors and a builder,
 * and no field is validated here.
 */
package com.evronex.scene.vo;

import java.io.Serializable;
import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The builder goes through the all-args constructor, whose parameters follow field declaration
 * order, so reordering fields changes that constructor's signature.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SceneEditInfoVO implements Serializable {

    /**
     * 场景编码
     */
    private String num;

    /**
     * 左上角logo
     */
    private String floorLogo;

    /**
     * 左上角logo文件大小
     */
    private Integer floorLogoSize;


    /**
     * 左上角logo文件
     */
    private String floorLogoFile;

    /**
     * 背景音乐
     */
    private String music;

    /**
     * 背景音乐文件
     */
    private String musicFile;

    /**
     * 场景查看密码
     */
    private String scenePassword;

    /**
     * 场景名称
     */
    private String title;

    /**
     * 场景描述
     */
    private String description;

    /***
     * 控制信息
     */
    private SceneEditControlsVO controls;

    /**
     * 创建时间
     */
    private Date createTime;

    /***
     * 点位数
     */
    private Integer panoCount;

    /**
     * 视频数
     */
    private Integer videoCount;

    /**
     * 背景视频
     */
    private String loadingFile;

    /**
     * 背景图片
     */
    private String loadingLogoFile;
}
