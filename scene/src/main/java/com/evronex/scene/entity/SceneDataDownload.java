/*
 * Maps one row of t_scene_data_download, linking a scene number to a file's md5 value and a
 * download path, with timestamps. The MyBatis-Plus annotations name the table and columns,
 * database auto-increment fills the id, and rec_status provides logical deletion.
 */
package com.evronex.scene.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

@TableName("t_scene_data_download")
public class SceneDataDownload implements Serializable {

    /**
     * Set to 1 so serialized copies stay compatible when fields are added.
     */
    private static final long serialVersionUID=1L;

    /**
     * id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 场景编号
     */
    @TableField("scene_num")
    private String sceneNum;

    /**
     * 文件的md5值
     */
    @TableField("file_md5")
    private String fileMd5;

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
     * 数据有效状态(A:生效,I:失效)
     */
    @TableField("rec_status")
    @TableLogic(value = "A", delval="I")
    private String recStatus;

    /**
     * Null until the insert returns the generated key.
     */
    public Long getId() { return this.id; }

    public String getSceneNum() { return this.sceneNum; }

    public String getFileMd5() { return this.fileMd5; }

    public String getDownloadPath() { return this.downloadPath; }

    public Date getCreateTime() { return this.createTime; }

    public Date getUpdateTime() { return this.updateTime; }

    public String getRecStatus() { return this.recStatus; }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setSceneNum(final String sceneNum) {
        this.sceneNum = sceneNum;
    }

    /**
     * Stores the given text as is; no digest is computed or checked here, so it matches the file
     * only if the caller supplies the right value.
     */
    public void setFileMd5(final String fileMd5) {
        this.fileMd5 = fileMd5;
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

    /**
     * Generated queries return only rows holding A, and a library delete sets I.
     */
    public void setRecStatus(final String recStatus) {
        this.recStatus = recStatus;
    }
}
