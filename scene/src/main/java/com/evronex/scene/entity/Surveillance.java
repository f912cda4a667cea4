/*
 * Maps one t_surveillance row through MyBatis-Plus, tying a monitoring feed's play address,
 * display name and poster to a panorama through panoId, with Lombok generating the accessors. Rows
 * are soft-deleted through rec_status, so MyBatis-Plus queries see only active rows.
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

/**
 * <p>
 * 监控表
 * </p>
 */
@Getter
@Setter
@TableName("t_surveillance")
public class Surveillance implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * The database assigns this auto-increment key on insert, and MyBatis-Plus reads it back into
     * the field.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 监控编号
     */
    @TableField("num")
    private String num;

    /**
     * 监控名称
     */
    @TableField("name")
    private String name;

    /**
     * 文件名  sid
     */
    @TableField("sid")
    private String sid;

    /**
     * 关联全景图编号
     */
    @TableField("pano_id")
    private String panoId;

    /**
     * 方向、角度
     */
    @TableField("data")
    private String data;

    /**
     * 播放地址
     */
    @TableField("play_url")
    private String playUrl;

    /**
     * url类型  1：ipc 2；点恒
     */
    @TableField("url_type")
    private Integer urlType;

    /**
     * 显示的名字
     */
    @TableField("file_name")
    private String fileName;

    /**
     * 封面
     */
    @TableField("poster")
    private String poster;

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
     * Holds A while the row is live; a MyBatis-Plus delete updates it to I, and later selects
     * built by MyBatis-Plus skip such rows.
     */
    @TableField("rec_status")
    @TableLogic(value = "A", delval = "I")
    private String recStatus;


}
