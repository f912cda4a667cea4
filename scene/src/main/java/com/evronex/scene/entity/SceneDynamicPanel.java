/*
 * Maps one row of t_scene_dynamic_panel, pairing a scene number with a sid string and audit
 * timestamps. MyBatis-Plus binds the fields through the annotations, assigns the id by
 * auto-increment on insert and deletes logically by setting rec_status to I.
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
 * 动态面板
 *
 */
@TableName("t_scene_dynamic_panel")
public class SceneDynamicPanel implements Serializable {
    /**
     * Fixed at 1 so serialized copies survive added fields.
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
     * sid
     */
    @TableField("sid")
    private String sid;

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
     * Returned as stored; this class makes no format or uniqueness check on sid.
     */
    public String getSid() { return this.sid; }

    public Date getCreateTime() { return this.createTime; }

    public Date getUpdateTime() { return this.updateTime; }

    /**
     * Generated queries only match rows whose value is A.
     */
    public String getRecStatus() { return this.recStatus; }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setNum(final String num) {
        this.num = num;
    }

    public void setSid(final String sid) {
        this.sid = sid;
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
