/*
 * Maps t_scene_plus, the main scene row: scene code, owner user id, camera id, title, description,
 * and integer codes for status, source, payment and type. The plus_id column of t_scene_plus_ext
 * and the scene_plus_id columns of the edit info tables refer to this row's id. MyBatis-Plus
 * removal only sets rec_status to I, and its queries skip such rows.
 */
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
 * 场景主表
 * </p>
 */
@Getter
@Setter
@TableName("t_scene_plus")
public class ScenePlus implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible as fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database's auto-increment and written back after insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 场景码
     */
    @TableField("num")
    private String num;

    /**
     * 用户id
     */
    @TableField("user_id")
    private Long userId;

    /**
     * 相机id
     */
    @TableField("camera_id")
    private Long cameraId;

    /**
     * 场景标题
     */
    @TableField("title")
    private String title;

    /**
     * 场景描述
     */
    @TableField("description")
    private String description;

    /**
     * 场景状态
     */
    @TableField("scene_status")
    private Integer sceneStatus;

    /**
     * 场景来源
     */
    @TableField("scene_source")
    private Integer sceneSource;

    /**
     * 付费状态
     */
    @TableField("pay_status")
    private Integer payStatus;

    /**
     * 场景类型
     */
    @TableField("scene_type")
    private Integer sceneType;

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
