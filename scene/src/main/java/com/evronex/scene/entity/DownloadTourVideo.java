/*
 * Maps one row of t_download_tour_video to a MyBatis-Plus entity that records one file download
 * job for a scene, identified by the scene code in num. The state, reason and three path fields
 * describe the job's progress and result, and the getters and setters apply no checks or
 * transitions. rec_status is the logical-delete marker, so deletes flag the row 'I' and reads see
 * rows marked 'A'.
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
 * <p>
 * 下载场景vr108文件表
 * </p>
 *
 */
@TableName("t_download_tour_video")
public class DownloadTourVideo implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible across recompiles.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The database's auto-increment assigns the key on insert, and MyBatis-Plus copies it back
     * into id.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 场景编码
     */
    @TableField("num")
    private String num;

    /**
     * 下载执行状态0:进行中,1:已完成,2:失败
     */
    @TableField("state")
    private Integer state;

    /**
     * 失败原因
     */
    @TableField("reason")
    private String reason;

    /**
     * 上传cos的文件名（绝对地址）
     */
    @TableField("file_name")
    private String fileName;

    /**
     * 本地存储下地址
     */
    @TableField("local_path")
    private String localPath;

    /**
     * 下载路径
     */
    @TableField("download_path")
    private String downloadPath;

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
     * 数据状态
     */
    @TableField("rec_status")
    @TableLogic(value = "A", delval = "I")
    private String recStatus;

    public Long getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    /**
     * state is an Integer code, so compare it with equals or after a null check, because unboxing
     * a null state throws NullPointerException.
     */
    public Integer getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * localPath, fileName and downloadPath are independent strings, and nothing here keeps them
     * consistent with each other or with state.
     */
    public String getLocalPath() {
        return localPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * "A" marks a live row and "I" a deleted one; MyBatis-Plus writes "I" on delete and filters
     * reads on "A".
     */
    public String getRecStatus() {
        return recStatus;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setNum(final String num) {
        this.num = num;
    }

    public void setState(final Integer state) {
        this.state = state;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(final String localPath) {
        this.localPath = localPath;
    }

    public void setDownloadPath(final String downloadPath) {
        this.downloadPath = downloadPath;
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
