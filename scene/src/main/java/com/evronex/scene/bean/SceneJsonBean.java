package com.evronex.scene.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.scene.vo.SceneEditControlsVO;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * The published scene.json (scene_view_data/&lt;num&gt;/data/scene.json, cached in Redis under
 * scenejson:num:&lt;num&gt;). It is filled by copying SceneEditInfoExt and then SceneEditInfo, so the
 * properties named as theirs take their values. scene.json is parsed into this class, changed and
 * written back, so a key not declared here is dropped on the next write.
 */
@Data
public class SceneJsonBean {

    /**
     * 场景码
     */
    private String num;

    /**
     * 场景标题
     */
    private String title;

    /**
     * 场景描述
     */
    private String description;

    /**
     * 场景查看密码
     */
    private String scenePassword;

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
     * 左上角logo类型
     */
    private Integer floorLogoType;

    /**
     * 背景音乐
     */
    private String music;

    /**
     * 背景音乐文件
     */
    private String musicFile;

    /**
     * 加载logo
     */
    private String loadingLogo;

    /**
     * 加载logo文件
     */
    private String loadingLogoFile;

    /**
     * 初始画面
     */
    private String entry;

    /**
     * 上传的户型图
     */
    private JSONArray floorPlanUpload;

    /**
     * 是否有用户编辑的户型图
     */
    private Integer floorPlanUser;

    /**
     * 户型图角度
     */
    private Float floorPlanAngle;

    /**
     * 户型图指南针角度
     */
    private Float floorPlanCompass;

    /**
     * 是否有热点
     */
    private Integer tags;

    /**
     * 是否上传过模型
     */
    private Integer isUploadObj;

    /**
     * 盒子模型
     */
    private String boxModels;

    /**
     * 图片盒子
     */
    private String boxPhotos;

    /**
     * 视频盒子
     */
    private String boxVideos;

    /**
     * 是否有滤镜
     */
    private Integer filters;

    /**
     * 是否有监控
     */
    private Integer surveillances;

    /**
     * 是否有马赛克
     */
    private Integer mosaic;

    /**
     * 马赛克列表
     */
    private List<JSONObject> mosaicList;

    /**
     * 是否有告示牌
     */
    private Integer billboards;

    /**
     * 是否有链接场景
     */
    private Integer links;

    /**
     * 是否有导览
     */
    private Integer tours;

    /**
     * 是否有剖切
     */
    private Integer cutModel;

    /**
     * 是否有绘制
     */
    private Integer sceneDraw;

    /**
     * 分享logo
     */
    private String shareLogoImg;

    /**
     * 水印
     */
    private String waterMark;

    /**
     * 分享信息
     */
    private JSONObject sns;

    /**
     * 开场设置
     */
    private JSONObject started;

    /**
     * 控制信息
     */
    private SceneEditControlsVO controls;

    /**
     * 数据版本
     */
    private Integer version;

    /**
     * 图片版本
     */
    private Integer imgVersion;

    /**
     * 场景分辨率
     */
    private String sceneResolution;

    /**
     * 场景来源
     */
    private String sceneFrom;

    /**
     * 场景类型
     */
    private String sceneKind;

    /**
     * 模型类型
     */
    private String modelKind;

    /**
     * 朝向
     */
    private String orientation;

    /**
     * 视频数据
     */
    private String videos;

    /**
     * 创建时间
     */
    private Date createTime;
}
