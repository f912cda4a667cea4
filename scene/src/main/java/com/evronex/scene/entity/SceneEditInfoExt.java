package com.evronex.scene.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>
 * 场景编辑信息拓展表
 * </p>
 */
@Getter
@Setter
@TableName("t_scene_edit_info_ext")
public class SceneEditInfoExt implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible as fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Filled from the database's auto-increment after insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * t_scene_plus.id
     */
    @TableField("scene_plus_id")
    private Long scenePlusId;

    /**
     * t_scene_pro.id
     */
    @TableField("scene_pro_id")
    private Long sceneProId;

    /**
     * t_scene_edit_info.id
     */
    @TableField("edit_info_id")
    private Long editInfoId;

    /**
     * 分享信息(json)
     */
    @TableField("sns_info")
    private String snsInfo;

    /**
     * 开场设置(json)
     */
    @TableField("started")
    private String started;

    /**
     * 左上角logo类型
     */
    @TableField("floor_logo_type")
    private Integer floorLogoType;

    /**
     * 户型图角度
     */
    @TableField("floor_plan_angle")
    private Float floorPlanAngle;

    /**
     * 户型图指南针角度
     */
    @TableField("floor_plan_compass")
    private Float floorPlanCompass;

    /**
     * 是否有滤镜
     */
    @TableField("filters")
    private Integer filters;

    /**
     * 是否有监控
     * A primitive int: callers set it from CommonStatus.code() (a Byte) as well as from ints, and
     * a new row holds 0.
     */
    @TableField("surveillances")
    private int surveillances;

    /**
     * 是否有马赛克
     */
    @TableField("mosaic")
    private Integer mosaic;

    /**
     * 是否有告示牌
     */
    @TableField("billboards")
    private Integer billboards;

    /**
     * 是否有链接场景
     */
    @TableField("links")
    private Integer links;

    /**
     * 是否有导览
     */
    @TableField("tours")
    private Integer tours;

    /**
     * 是否有剖切
     */
    @TableField("cut_model")
    private Integer cutModel;

    /**
     * 是否有绘制
     */
    @TableField("scene_draw")
    private Integer sceneDraw;

    /**
     * 分享logo
     */
    @TableField("share_logo_img")
    private String shareLogoImg;

    /**
     * 水印文件名
     */
    @TableField("water_mark")
    private String waterMark;

    /**
     * 创建时间
     */
    @TableField("create_time")
    private Date createTime;

    /**
     * 更新时间
     */
    @TableField("update_time")
    private Date updateTime;

    /**
     * 记录状态 A: 生效 I: 禁用
     */
    @TableField("rec_status")
    @TableLogic(value = "A", delval = "I")
    private String recStatus;

}
