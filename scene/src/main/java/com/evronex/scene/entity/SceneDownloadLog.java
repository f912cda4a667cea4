/*
 * Maps one row of t_scene_download_log. Each row records, for a user id, a scene number and scene
 * version, the package download url, a status, and system version and language strings.
 * MyBatis-Plus binds each field by its @TableField name, fills the auto-increment id after insert
 * and handles deletion logically through rec_status, so deleted rows remain in the table as I.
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
 * 下载数据记录表
 *
 */
@TableName("t_scene_download_log")
public class SceneDownloadLog implements Serializable {
    /**
     * Held at 1 so older serialized copies can still be read after fields are added.
     */
    private static final long serialVersionUID = 1L;
    /**
     * id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 用户ID
     */
    @TableField("user_id")
    private Long userId;

    /**
     * 场景编号
     */
    @TableField("scene_num")
    private String sceneNum;

    /**
     * 场景版本号
     */
    @TableField("scene_version")
    private Integer sceneVersion;

    /**
     * 下载包url
     */
    @TableField("download_url")
    private String downloadUrl;

    /**
     * 下载状态
     */
    @TableField("status")
    private Integer status;

    /**
     * 系统版本
     */
    @TableField("sys_version")
    private String sysVersion;

    /**
     * 语言版本
     */
    @TableField("lang")
    private String lang;

    /**
     * 数据有效状态(A:生效,I:失效)
     */
    @TableField("rec_status")
    @TableLogic(value = "A", delval = "I")
    private String recStatus;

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

    public Long getId() { return this.id; }

    /**
     * Boxed Long, so an unset user id stays null and is kept apart from 0.
     */
    public Long getUserId() { return this.userId; }

    public String getSceneNum() { return this.sceneNum; }

    /**
     * Scene version is an Integer while sysVersion is a String; the two are separate columns and
     * are not compared here.
     */
    public Integer getSceneVersion() { return this.sceneVersion; }

    public String getDownloadUrl() { return this.downloadUrl; }

    /**
     * Returns the raw status code; this class does not define what each value means.
     */
    public Integer getStatus() { return this.status; }

    public String getSysVersion() { return this.sysVersion; }

    public String getLang() { return this.lang; }

    public String getRecStatus() { return this.recStatus; }

    /**
     * Returns the entity's own Date instance, so in-place changes by a caller reach this object.
     */
    public Date getCreateTime() { return this.createTime; }

    public Date getUpdateTime() { return this.updateTime; }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public void setSceneNum(final String sceneNum) {
        this.sceneNum = sceneNum;
    }

    public void setSceneVersion(final Integer sceneVersion) {
        this.sceneVersion = sceneVersion;
    }

    public void setDownloadUrl(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setSysVersion(final String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setLang(final String lang) {
        this.lang = lang;
    }

    public void setRecStatus(final String recStatus) {
        this.recStatus = recStatus;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
    }
}
