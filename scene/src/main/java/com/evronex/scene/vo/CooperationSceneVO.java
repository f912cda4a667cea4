/*
 * A plain data holder with no behaviour of its own, carrying scene, folder, display and sharing
 * fields. Every field is private and is read or written only through the accessors that Lombok
 * generates, so it can be filled from one layer and passed to another as a single object.
 */
package com.evronex.scene.vo;

import java.math.BigInteger;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters and setters for every field, plus equals, hashCode and toString over
 * all of them, and a no-argument constructor because no field is final.
 */
@Data
public class CooperationSceneVO {


    /**
     * Wrapper fields such as this Long start as null, so a caller can tell a value that was never
     * set from an explicit zero.
     */
    private Long id;

    private String name;

    private Integer type;

    private Long parentId;

    private Date createTime;

    private String createTimeStr;

    private Integer sceneNum;

    private Integer isFolder;

    private String img;

    private String thumb;

    private String sceneKey;

    private String sceneName;

    private String sceneDec;

    /**
     * Primitive int fields like this one start as 0 and can never be null, so an unset value reads
     * exactly like an explicit 0.
     */
    private int sceneType;

    private int thumbImg;

    private int version;

    private String markerLogo;

    private String floorLogo;

    private int floorLogoSize;

    private String entry;

    private int shootCount;

    private int status;

    private int sceneIndex;

    private String hasBGM;

    private int cameraType;

    private int isPublic;


    private String gps;

    private String childName;

    private String userName;

    private String nickName;

    private int viewCount;

    private String webSite;

    private String dataSource;

    private int payStatus;

    private String phoneId;

    private String num;

    private int recommend;

    private int thumbStatus;

    private String hotsIds;

    private String initialPointId;

    private int style;

    private int sceneScheme;

    private String bgMusic;

    private Long userId;

    private Long cameraId;

    /**
     * BigInteger has no fixed range, so values larger than a long fits are held without overflow.
     */
    private BigInteger space;

    private Long createDate;

    private String shareLogo;

    private int mapVisi;
    private int tourVisi;
    private int vrVisi;
    private String screencapVoiceSrc;
    private String screencapVoiceSound;
    private String screencapVoiceSoundsync;
    private String screencapVoiceType;
    private String playData;
    private int floorEditVer;
    private int floorPublishVer;
    private String screencapThumb;
    private String cadInfo;
    private String floorPlanPng;
    private int rulerVisi;
    private int cadImgVisi;
    private int panoVisi;
    private int m2dVisi;
    private int m3dVisi;
    private int measureVisi;
    private String videos;
    private String snCode;
    private String overlay;

    /**
     * 水印位置控制  null或0展示在顶部 ，1展示到底部
     */
    private Integer showLogoBottom;
    //影片状态
    private String recStatus;
    //设置方案加密状态 0：不加密 1：加密
    private Integer needKey;
    /**
     * 建模质量
     */
    private String buildType;
    /**
     * 图片版本标识
     */
    private Integer imagesVersion;
    /**
     * 背景音乐名字
     */
    private String bgMusicName;

    /**
     * 场景共享成功后该场景的中介人id
     */
    private String cooperationUserId;

    /**
     * 场景共享成功后该场景的中介人名字
     */
    private String cooperationUserName;

    /**
     * 0:被共享场景 1:共享场景
     */
    private Integer sceneSource;

    /**
     * As a primitive boolean it defaults to false, and Lombok names its getter isJumpScene rather
     * than getJumpScene.
     */
    private boolean jumpScene;

    private String ecs;

    /**
     * 场景来源类型
     */
    private Integer sceneSourceType;

    private String vrNum;

    /**
     * pc场景封面重新赋值vr的pc封面
     */
    private String vrThumb;

    /**
     * 户型规划图朝向角度 [0,360)
     */
    private String floorPlanAngle;

    /**
     * 影片上传人 user_id
     */
    private String videosUser;
}
