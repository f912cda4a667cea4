package com.evronex.scene.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * The display switches of a scene (t_scene_edit_controls), as published in scene.json and returned
 * by getInfo. showShare, showCapture, showBillboardTitle and showLock are Numbers: callers set them
 * both from int and from CommonStatus.code() (a Byte), and test them for null.
 */
@Data
public class SceneEditControlsVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 是否显示地图
     */
    private Integer showMap;

    /**
     * 是否显示密码锁
     */
    private Number showLock;

    /**
     * 是否显示标题
     */
    private Integer showTitle;

    /**
     * 是否显示全景
     */
    private Integer showPanorama;

    /**
     * 是否显示三维模型
     */
    private Integer showDollhouse;

    /**
     * 是否显示平面图
     */
    private Integer showFloorplan;

    /**
     * 是否显示VR
     */
    private Integer showVR;

    /**
     * 是否显示导览
     */
    private Integer showTour;

    /**
     * 是否显示测量
     */
    private Integer showRule;

    /**
     * 是否显示比例尺
     */
    private Integer showScale;

    /**
     * 是否显示分享
     */
    private Number showShare;

    /**
     * 是否显示热点分享
     */
    private Integer showTagshare;

    /**
     * 是否显示截图
     */
    private Number showCapture;

    /**
     * 是否显示热点标题
     */
    private Integer showTagTitle;

    /**
     * 是否显示告示牌标题
     */
    private Number showBillboardTitle;

    /**
     * 是否显示监控标题
     */
    private Integer showCameraTitle;

    /**
     * 是否显示链接场景标题
     */
    private Integer showLinkTitle;

    /**
     * 是否显示绘制标题
     */
    private Integer showDrawTitle;

    /**
     * 是否显示全部模型
     */
    private Integer showAllModel;

    /**
     * 是否显示监控范围
     */
    private Integer showSurveilScope;

    /**
     * 是否显示贴图
     */
    private Integer showTexture;

    /**
     * 是否显示点位
     */
    private Integer showPanos;
}
