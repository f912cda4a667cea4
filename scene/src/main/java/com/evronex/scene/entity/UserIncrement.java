/*
 * Maps one t_user_increment row through MyBatis-Plus: a value-added service of a given type, bound
 * to a user, a camera and an order number, with start and end times and an expiry flag. Lombok
 * generates the accessors, and rec_status drives logical deletion.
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
@TableName("t_user_increment")
public class UserIncrement implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A database auto-increment key that MyBatis-Plus fills into the field after insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 搜索关键字
     */
    @TableField("key_word")
    private String keyWord;

    /**
     * 用户id
     */
    @TableField("user_id")
    private Long userId;

    /**
     * 机器id
     */
    @TableField("camera_id")
    private Long cameraId;

    /**
     * 增值类型id
     */
    @TableField("increment_type_id")
    private Integer incrementTypeId;

    /**
     * 增值失效时间
     */
    @TableField("increment_end_time")
    private Date incrementEndTime;

    /**
     * 0 未失效， 1已失效
     */
    @TableField("is_expired")
    private Integer isExpired;

    /**
     * 创建时间
     */
    @TableField("create_time")
    private Date createTime;

    /**
     * The value A keeps the row visible; a MyBatis-Plus delete sets it to I, and queries built by
     * MyBatis-Plus then skip the row.
     */
    @TableField("rec_status")
    @TableLogic(value = "A", delval = "I")
    private String recStatus;

    @TableField("update_time")
    private Date updateTime;

    /**
     * Stored as a String, so order numbers are compared and matched as text.
     */
    @TableField("order_sn")
    private String orderSn;

    /**
     * 增值类型起始时间
     */
    @TableField("increment_start_time")
    private Date incrementStartTime;

    /**
     * 下载量
     */
    @TableField("download_num")
    private Integer downloadNum;

}
