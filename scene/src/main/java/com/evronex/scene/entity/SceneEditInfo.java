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
 * 场景编辑信息表
 * </p>
 */
@Getter
@Setter
@TableName("t_scene_edit_info")
public class SceneEditInfo implements Serializable {

    /**
     * A fixed value lets serialized instances still load after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key: leave it null on insert, and MyBatis-Plus copies the generated value
     * back into this field.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * t_scene_plus.id
     */
    @TableField("scene_plus_id")
    private Long scenePlusId;

    /**
     * t_scene_pro.id
     */
    @TableField("scene_pro_id")
    private Long sceneProId;

    /**
     * 场景标题
     */
    @TableField("title")
    private String title;

    /**
     * 场景描述
     */
    @TableField("description")
    private String description;

    /**
     * 场景查看密码
     */
    @TableField("scene_password")
    private String scenePassword;

    /**
     * 左上角logo
     */
    @TableField("floor_logo")
    private String floorLogo;

    /**
     * 左上角logo文件大小
     */
    @TableField("floor_logo_size")
    private Integer floorLogoSize;

    /**
     * 左上角logo文件
     */
    @TableField("floor_logo_file")
    private String floorLogoFile;

    /**
     * 背景音乐
     */
    @TableField("music")
    private String music;

    /**
     * 背景音乐文件
     */
    @TableField("music_file")
    private String musicFile;

    /**
     * 加载logo
     */
    @TableField("loading_logo")
    private String loadingLogo;

    /**
     * 加载logo文件
     */
    @TableField("loading_logo_file")
    private String loadingLogoFile;

    /**
     * 初始画面(json)
     */
    @TableField("entry")
    private String entry;

    /**
     * 上传的户型图(json数组)
     */
    @TableField("floor_plan_upload")
    private String floorPlanUpload;

    /**
     * 是否有用户编辑的户型图
     */
    @TableField("floor_plan_user")
    private Byte floorPlanUser;

    /**
     * 是否有热点
     */
    @TableField("tags")
    private Byte tags;

    /**
     * 是否上传过模型
     */
    @TableField("is_upload_obj")
    private Byte isUploadObj;

    /**
     * 盒子模型(json数组)
     */
    @TableField("box_models")
    private String boxModels;

    /**
     * 图片盒子(json数组)
     */
    @TableField("box_photos")
    private String boxPhotos;

    /**
     * 视频盒子(json数组)
     */
    @TableField("box_videos")
    private String boxVideos;

    /**
     * 数据版本
     */
    @TableField("version")
    private Integer version;

    /**
     * 图片版本
     */
    @TableField("img_version")
    private Integer imgVersion;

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
