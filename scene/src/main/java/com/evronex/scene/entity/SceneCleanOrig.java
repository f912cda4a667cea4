/*
 * Maps one row of t_scene_clean_orig, which records a clean-up entry per scene number with its
 * scene type, processing state and a reason text. The annotations bind each field to its column
 * for MyBatis-Plus, and rec_status drives logical deletion, so a deleted row remains in the table
 * marked I.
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
 * 场景清理表
 *
 */
@TableName("t_scene_clean_orig")
public class SceneCleanOrig implements Serializable {
    /**
     * Kept at 1 so serialized instances stay readable when fields are added.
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
     * 场景类型
     */
    @TableField("type")
    private Integer type;

    /**
     * 处理状态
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
     * Type and state are boxed Integers with no range check here; null is kept and written as a
     * database NULL, not as 0.
     */
    public Integer getType() { return this.type; }

    public Integer getState() { return this.state; }

    public String getReason() { return this.reason; }

    public Date getCreateTime() { return this.createTime; }

    public Date getUpdateTime() { return this.updateTime; }

    public String getRecStatus() { return this.recStatus; }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setNum(final String num) {
        this.num = num;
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

    public void setRecStatus(final String recStatus) {
        this.recStatus = recStatus;
    }
}
