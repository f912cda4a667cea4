/*
 * Maps one t_scene_upload row through MyBatis-Plus: an uploaded file's path and business type,
 * tied to a scene number and the uploading user, with Lombok generating the accessors.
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

@Getter
@Setter
@TableName("t_scene_upload")
public class SceneUpload implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Left null before insert; the database assigns the value and MyBatis-Plus writes the
     * generated key back into this field.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * 场景编号
     */
    @TableField("num")
    private String num;

    /**
     * 文件路径
     */
    @TableField("file_path")
    private String filePath;

    /**
     * 上传文件类型
     */
    @TableField("biz_type")
    private String bizType;

    /**
     * 上传用户
     */
    @TableField("upload_user")
    private Long uploadUser;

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

    @TableField("rec_status")
    @TableLogic(value = "A", delval = "I")
    private String recStatus;

}
