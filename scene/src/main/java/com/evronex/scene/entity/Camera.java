/*
 * Maps one row of table t_camera to a MyBatis-Plus entity holding a device's account, hotspot and
 * timestamp columns, with plain getters and setters and no logic of its own. rec_status is the
 * logical-delete marker, so a MyBatis-Plus delete flags the row instead of removing it and its
 * generated queries see only live rows.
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
 * 新设备信息
 * </p>
 *
 */
@TableName("t_camera")
public class Camera implements Serializable {

    /**
     * A fixed value keeps serialized instances readable after recompiling, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so id stays null on insert and
     * MyBatis-Plus writes the generated key back into this field afterwards.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 子账号名称
     */
    @TableField("child_name")
    private String childName;

    /**
     * 激活时间
     */
    @TableField("activated_time")
    private Date activatedTime;

    /**
     * 子账号密码
     */
    @TableField("child_password")
    private String childPassword;

    /**
     * 设备编码
     */
    @TableField("sn_code")
    private String snCode;

    /**
     * 设备热点名称
     */
    @TableField("wifi_name")
    private String wifiName;

    /**
     * 设备热点密码
     */
    @TableField("wifi_password")
    private String wifiPassword;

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

    public String getChildName() {
        return childName;
    }

    public Date getActivatedTime() {
        return activatedTime;
    }

    public String getChildPassword() {
        return childPassword;
    }

    /**
     * Scene also has sn_code and child_name columns, the only shared columns between the two
     * tables visible in these entities.
     */
    public String getSnCode() {
        return snCode;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Holds "A" for a live row and "I" after a logical delete; MyBatis-Plus adds rec_status = 'A'
     * to the queries it generates, so rows with any other value drop out of them.
     */
    public String getRecStatus() {
        return recStatus;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setChildName(final String childName) {
        this.childName = childName;
    }

    public void setActivatedTime(final Date activatedTime) {
        this.activatedTime = activatedTime;
    }

    public void setChildPassword(final String childPassword) {
        this.childPassword = childPassword;
    }

    public void setSnCode(final String snCode) {
        this.snCode = snCode;
    }

    public void setWifiName(final String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPassword(final String wifiPassword) {
        this.wifiPassword = wifiPassword;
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
