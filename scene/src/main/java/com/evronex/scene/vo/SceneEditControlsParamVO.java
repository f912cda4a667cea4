/*
 * Carries one scene's viewer control switches as a serializable value object. It holds one
 * nullable Integer per control, plus an id and the editInfoId it belongs to. Lombok's @Data
 * supplies getters, setters, equals, hashCode and toString, and @Builder creates instances through
 * the hand-written all-args constructor below.
 */
package com.evronex.scene.vo;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class SceneEditControlsParamVO implements Serializable {

    private Long id;

    private Long editInfoId;

    /**
     * 地图
     */
    private Integer showMap;

    /**
     * 锁定
     */
    private Integer showLock;

    /**
     * Like every show field, this is a boxed Integer rather than an int, so it stays null when the
     * builder or the no-arg constructor leaves it unset.
     */
    private Integer showTitle;

    /**
     * 全景
     */
    private Integer showPanorama;

    private Integer showDollhouse;

    /**
     * 平面图
     */
    private Integer showFloorplan;

    /**
     * VR
     */
    private Integer showVR;

    /**
     * 导览
     */
    private Integer showTour;

    /**
     * 标尺
     */
    private Integer showRule;

    /**
     * 比例尺
     */
    private Integer showScale;

    /**
     * 分享
     */
    private Integer showShare;

    /**
     * 标签分享
     */
    private Integer showTagshare;

    /**
     * 截屏
     */
    private Integer showCapture;

    /**
     * 标签名称
     */
    private Integer showTagTitle;

    /**
     * 公告牌名称
     */
    private Integer showBillboardTitle;

    /**
     * 相机名称
     */
    private Integer showCameraTitle;

    /**
     * 热点名称
     */
    private Integer showLinkTitle;

    private Integer showDrawTitle;

    private Integer showAllModel;

    private Integer showSurveilScope;

    private Integer showTexture;

    private Integer showPanos;

    /**
     * Declaring any constructor removes Java's implicit default, so this empty one keeps no-arg
     * construction available, with every field null until a setter fills it.
     */
    public SceneEditControlsParamVO() {
    }

    /**
     * The parameter order must mirror the field declaration order, because the builder passes
     * values by position. Most parameters are Integer, so two swapped ones would still compile but
     * mix up the flags.
     */
    public SceneEditControlsParamVO(Long id, Long editInfoId, Integer showMap, Integer showLock, Integer showTitle, Integer showPanorama, Integer showDollhouse, Integer showFloorplan, Integer showVR, Integer showTour, Integer showRule, Integer showScale, Integer showShare, Integer showTagshare, Integer showCapture, Integer showTagTitle, Integer showBillboardTitle, Integer showCameraTitle, Integer showLinkTitle, Integer showDrawTitle, Integer showAllModel, Integer showSurveilScope, Integer showTexture, Integer showPanos) {
        this.id = id;
        this.editInfoId = editInfoId;
        this.showMap = showMap;
        this.showLock = showLock;
        this.showTitle = showTitle;
        this.showPanorama = showPanorama;
        this.showDollhouse = showDollhouse;
        this.showFloorplan = showFloorplan;
        this.showVR = showVR;
        this.showTour = showTour;
        this.showRule = showRule;
        this.showScale = showScale;
        this.showShare = showShare;
        this.showTagshare = showTagshare;
        this.showCapture = showCapture;
        this.showTagTitle = showTagTitle;
        this.showBillboardTitle = showBillboardTitle;
        this.showCameraTitle = showCameraTitle;
        this.showLinkTitle = showLinkTitle;
        this.showDrawTitle = showDrawTitle;
        this.showAllModel = showAllModel;
        this.showSurveilScope = showSurveilScope;
        this.showTexture = showTexture;
        this.showPanos = showPanos;
    }
}
