/*
 * Maps one row of t_scene_cold_storage_log, a log entry that pairs a scene number and scene path
 * with the scene type, a state and a reason. MyBatis-Plus binds the fields to columns through the
 * annotations and turns deletes into an update of rec_status to I, so the library's delete calls
 * do not physically remove rows.
 */
package com.evronex.scene.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

/**
 * 冷数据存储表
 *
 */
@TableName("t_scene_cold_storage_log")
public class SceneColdStorageLog implements Serializable {
    /**
     * Held at 1 so added fields don't break the reading of older serialized copies.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 自增id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 场景编号
     */
    @TableField("num")
    private String num;

    /**
     * 场景路径
     */
    @TableField("path")
    private String path;

    /**
     * 场景类型
     */
    @TableField("type")
    private Integer type;

    /**
     * 状态
     */
    @TableField("state")
    private Integer state;

    /**
     * 原因
     */
    @TableField("reason")
    private String reason;

    /**
     * 创建时间
     */
    @TableField("create_time")
    private Date createTime;

    /**
     * 修改时间
     */
    @TableField("update_time")
    private Date updateTime;

    /**
     * 数据有效状态(A:生效,I:失效)
     */
    @TableField("rec_status")
    @TableLogic(value = "A", delval = "I")
    private String recStatus;

    public Long getId() { return this.id; }

    public String getNum() { return this.num; }

    /**
     * Returns the path string exactly as stored; no normalisation or existence check happens in
     * this class.
     */
    public String getPath() { return this.path; }

    public Integer getType() { return this.type; }

    public Integer getState() { return this.state; }

    public String getReason() { return this.reason; }

    /**
     * Hands out the same mutable Date held by the entity, so changing it in place alters this
     * object's createTime.
     */
    public Date getCreateTime() { return this.createTime; }

    public Date getUpdateTime() { return this.updateTime; }

    public String getRecStatus() { return this.recStatus; }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setNum(final String num) {
        this.num = num;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setState(final Integer state) {
        this.state = state;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Any value other than A makes the row invisible to generated selects.
     */
    public void setRecStatus(final String recStatus) {
        this.recStatus = recStatus;
    }
}
