/*
 * Maps t_scene_cooperation, the collaboration record of a scene, keyed only by scene code in this
 * entity. A logical delete flips rec_status to I, and queries built by MyBatis-Plus only see rows
 * whose rec_status is A.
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
 * 场景协作信息表
 * </p>
 */
@Getter
@Setter
@TableName("t_scene_cooperation")
public class SceneCooperation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key: null before insert, filled in by MyBatis-Plus afterwards.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 场景码
     */
    @TableField("scene_num")
    private String sceneNum;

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
