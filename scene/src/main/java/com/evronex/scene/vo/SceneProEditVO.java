/*
 * Carries a flat record of ids, flags, counters, timestamps and text values with no logic of its
 * own; each field is a wrapper or reference type, so one that was never set reads as null, not
 * zero or false.
 */
package com.evronex.scene.vo;

import java.util.Date;

import lombok.Data;

/**
 * Lombok generates a getter and setter for each field, plus equals, hashCode and toString over all
 * fields, and, since no field is final, a public no-argument constructor.
 */
@Data
public class SceneProEditVO {

    private Long id;

    private Long proId;

    private String sceneKey;

    private Integer needKey;

    private Integer version;

    private Integer thumbStatus;

    private String markerLogo;

    private String floorLogo;

    private Integer floorLogoSize;

    private String hotsIds;

    private String entry;

    private String bgMusic;

    private String recStatus;

    private String screencapVoiceSrc;

    private String screencapVoiceSound;

    private String screencapVoiceSoundsync;

    private String screencapVoiceType;

    private String playData;

    private Integer floorEditVer;

    private Integer floorPublishVer;

    private String screencapThumb;

    private String shareLogo;

    private Date createTime;

    private Date updateTime;

    private Integer mapVisi;

    private Integer tourVisi;

    private Integer vrVisi;

    private Integer rulerVisi;

    private Integer cadImgVisi;

    private String floorPlanPng;

    private String cadInfo;

    private Integer panoVisi;

    private Integer m2dVisi;

    private Integer m3dVisi;

    private Integer measureVisi;

    private String linkScene;

    private String overlay;

    /**
     * Being a Boolean wrapper rather than a primitive, its Lombok getter is named
     * getShowLogoBottom, not isShowLogoBottom; the same holds for jumpScene.
     */
    private Boolean showLogoBottom;

    private Integer imagesVersion;

    private String bgMusicName;

    private Boolean jumpScene;

    private String floorPlanAngle;

    private Integer downloadNum;

    private String videosUser;

    private String vrNum;
}
