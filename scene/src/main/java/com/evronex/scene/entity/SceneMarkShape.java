/*
 * Maps t_scene_mark_shape: for one scene and image path, a list of shape JSON objects plus retrain
 * and trained flags. FastjsonTypeHandler writes the shapes list as one JSON string and parses it
 * back. Setting autoResultMap = true on the table is what lets MyBatis-Plus apply that handler
 * when reading rows through its generated result map. rec_status works as a logical-delete flag.
 */
package com.evronex.scene.entity;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.FastjsonTypeHandler;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>
 * 场景标注框
 * </p>
 */
@Getter
@Setter
@TableName(value = "t_scene_mark_shape", autoResultMap = true)
public class SceneMarkShape implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible as fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Left null on insert; the generated key is copied back after the insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 场景码
     */
    @TableField("num")
    private String num;

    /**
     * 图片路径
     */
    @TableField("image_path")
    private String imagePath;

    /**
     * 标注框列表(json)
     */
    @TableField(value = "shapes", typeHandler = FastjsonTypeHandler.class)
    private List<JSONObject> shapes;

    /**
     * 是否重新训练
     */
    @TableField("re_train")
    private Integer reTrain;

    /**
     * 是否已训练
     */
    @TableField("to_train")
    private Integer toTrain;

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
