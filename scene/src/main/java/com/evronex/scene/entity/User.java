/*
 * Maps one t_user row through MyBatis-Plus, holding the account's credentials, profile, location
 * and registration data plus two download figures, with Lombok generating the accessors. Deletes
 * go through rec_status as a logical flag, so the queries MyBatis-Plus builds return only rows
 * still marked A.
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
 * 用户表，用来保存用户的账号等详细信息
 * </p>
 */
@Getter
@Setter
@TableName("t_user")
public class User implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * The database generates this key on insert, and MyBatis-Plus copies it back into this field.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 用户头像
     */
    @TableField("head")
    private String head;

    /**
     * 密码
     */
    @TableField("password")
    private String password;

    /**
     * 邮箱
     */
    @TableField("email")
    private String email;

    /**
     * 注册时间
     */
    @TableField("register_time")
    private Date registerTime;

    /**
     * 用户的登入名
     */
    @TableField("user_name")
    private String userName;

    /**
     * 用户昵称
     */
    @TableField("nick_name")
    private String nickName;

    /**
     *  0:未激活/1::激活
     */
    @TableField("status")
    private Integer status;

    /**
     * 是否开通公告，    0:不开通  /    1:开通
     */
    @TableField("is_notice")
    private Integer isNotice;

    /**
     * 所属组织，就是用户的公司，用户在注册的时候填写
     */
    @TableField("organization_name")
    private String organizationName;

    /**
     * 首页样式
     */
    @TableField("main_page")
    private String mainPage;

    /**
     * 国家
     */
    @TableField("country")
    private String country;

    /**
     * 省
     */
    @TableField("province")
    private String province;

    /**
     * 市
     */
    @TableField("city")
    private String city;

    /**
     * Declared as an Integer wrapper, so it is null when the column is null; unboxing it in int
     * arithmetic would then throw NullPointerException.
     */
    @TableField("download_num_total")
    private Integer downloadNumTotal;

    /**
     * Mapped the same nullable way as downloadNumTotal, so check it for null before unboxing.
     */
    @TableField("download_num")
    private Integer downloadNum;

    /**
     * 创建时间
     */
    @TableField("create_time")
    private Date createTime;

    /**
     * 数据状态
     */
    @TableField("rec_status")
    @TableLogic(value = "A", delval = "I")
    private String recStatus;

    /**
     * Mapped by the column name in its annotation, so its place after rec_status has no effect on
     * the generated SQL.
     */
    @TableField("update_time")
    private Date updateTime;


}
