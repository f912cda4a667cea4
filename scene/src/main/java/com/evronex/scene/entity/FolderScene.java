/*
 * Maps t_folder_scene, which links a scene by its id to a folder entry with an integer type.
 * MyBatis-Plus removal only sets rec_status to I, and its generated queries return rows whose
 * status is A.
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
 * 文件夹中场景数据
 * </p>
 */
@Getter
@Setter
@TableName("t_folder_scene")
public class FolderScene implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Leave this null on insert; the database's auto-increment assigns it, and MyBatis-Plus writes
     * the value back into the object.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 场景id
     */
    @TableField("scene_id")
    private Long sceneId;

    /**
     * 类型
     */
    @TableField("type")
    private Integer type;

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
