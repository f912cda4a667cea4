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
 * 场景信息拓展表
 * </p>
 */
@Getter
@Setter
@TableName("t_scene_plus_ext")
public class ScenePlusExt implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible as fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Generated on insert and copied back by MyBatis-Plus.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * t_scene_plus.id
     */
    @TableField("plus_id")
    private Long plusId;

    /**
     * 采集数据目录
     */
    @TableField("data_source")
    private String dataSource;

    /**
     * 算法方案
     */
    @TableField("scene_scheme")
    private Integer sceneScheme;

    /**
     * 场景分辨率
     */
    @TableField("scene_resolution")
    private String sceneResolution;

    /**
     * 场景来源
     */
    @TableField("scene_from")
    private String sceneFrom;

    /**
     * 模型类型
     */
    @TableField("model_kind")
    private String modelKind;

    /**
     * 场景类型
     */
    @TableField("scene_kind")
    private String sceneKind;

    /**
     * 存储桶
     */
    @TableField("yun_file_bucket")
    private String yunFileBucket;

    /**
     * 算法计算时间
     */
    @TableField("algorithm_time")
    private Date algorithmTime;

    /**
     * 视频数据(json)
     */
    @TableField("videos")
    private String videos;

    /**
     * 朝向
     */
    @TableField("orientation")
    private String orientation;

    /**
     * 封面图
     */
    @TableField("thumb")
    private String thumb;

    /**
     * 浏览次数
     */
    @TableField("view_count")
    private Integer viewCount;

    /**
     * 场景占用空间(字节)
     */
    @TableField("space")
    private Long space;

    /**
     * 建模方式
     */
    @TableField("build_type")
    private String buildType;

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
