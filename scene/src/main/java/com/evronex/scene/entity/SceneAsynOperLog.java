/*
 * Maps one row of t_scene_asyn_oper_log to a mutable MyBatis-Plus bean. The annotations bind each
 * private field to its column, and the mapper layer and callers read and write the object through
 * the plain accessors. A row ties a scene number to an operation type, module, function, version,
 * state, url and extra data, with audit timestamps. Deletes are logical, through rec_status.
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
 * 异步执行日志表
 *
 */
@TableName("t_scene_asyn_oper_log")
public class SceneAsynOperLog implements Serializable {
    /**
     * Fixed at 1 so serialization does not derive an id from the class shape; adding a field keeps
     * older serialized copies readable.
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
     * 日志操作类型
     */
    @TableField("oper_type")
    private String operType;

    /**
     * 执行模块
     */
    @TableField("module")
    private String module;

    /**
     * 执行方法
     */
    @TableField("func")
    private String func;

    /**
     * 版本号
     */
    @TableField("version")
    private Integer version;

    /**
     * 执行状态
     */
    @TableField("state")
    private Integer state;

    /**
     * This field has no column comment, and any string is stored as given, with no format check in
     * this class.
     */
    @TableField("url")
    private String url;

    /**
     * Boxed like state and version, so null stays distinct from 0 and maps to a database NULL.
     */
    @TableField("pop")
    private Integer pop;

    /**
     * 附加数据
     */
    @TableField("ext_data")
    private String extData;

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

    /**
     * Null until insert; with IdType.AUTO the database assigns the key and MyBatis-Plus writes it
     * back here.
     */
    public Long getId() { return this.id; }

    public String getNum() { return this.num; }

    public String getOperType() { return this.operType; }

    public String getModule() { return this.module; }

    public String getFunc() { return this.func; }

    public Integer getVersion() { return this.version; }

    public Integer getState() { return this.state; }

    public String getUrl() { return this.url; }

    public Integer getPop() { return this.pop; }

    public String getExtData() { return this.extData; }

    public Date getCreateTime() { return this.createTime; }

    public Date getUpdateTime() { return this.updateTime; }

    public String getRecStatus() { return this.recStatus; }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setNum(final String num) {
        this.num = num;
    }

    public void setOperType(final String operType) {
        this.operType = operType;
    }

    public void setModule(final String module) {
        this.module = module;
    }

    public void setFunc(final String func) {
        this.func = func;
    }

    public void setVersion(final Integer version) {
        this.version = version;
    }

    public void setState(final Integer state) {
        this.state = state;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setPop(final Integer pop) {
        this.pop = pop;
    }

    public void setExtData(final String extData) {
        this.extData = extData;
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
