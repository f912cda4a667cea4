/*
 * Maps one row of t_camera_detail to a MyBatis-Plus entity describing a device's owner, company,
 * order, storage quota and app and system versions. The related camera, user, company and goods
 * records are held only as plain Long ids, and nothing here loads them. rec_status is the
 * logical-delete marker with values 'A' and 'I', so MyBatis-Plus deletes only flag the row and its
 * reads skip flagged rows.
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
 * 未激活设备表
 * </p>
 *
 */
@TableName("t_camera_detail")
public class CameraDetail implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible across recompiles.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The database's auto-increment assigns the key on insert, and MyBatis-Plus copies the
     * generated value back into id.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 剩余额度
     */
    @TableField("balance")
    private String balance;

    /**
     * 用户id
     */
    @TableField("user_id")
    private Long userId;

    /**
     * 是否是自己的 0、1
     */
    @TableField("own")
    private Integer own;

    /**
     * 订单的商户号
     */
    @TableField("order_sn")
    private String orderSn;

    /**
     * 国家1中国
     */
    @TableField("country")
    private Integer country;

    /**
     * 机构
     */
    @TableField("agency")
    private String agency;

    /**
     * 1、Kankan-Core 官方正品（非DIY)
     *
     2、Kankan-Air 官方正品（非DIY)
     *
     31、DIY设备（SDK继承KK-2）
     *
     32、定制的KK-X设备（SDK继承KK-X）
     */
    @TableField("type")
    private Integer type;

    /**
     * 总空间大小(M)
     */
    @TableField("total_space")
    private Long totalSpace;

    /**
     * 使用空间大小(M)
     */
    @TableField("used_space")
    private Long usedSpace;

    /**
     * 移动相机中的编号
     */
    @TableField("camera_id")
    private Long cameraId;

    /**
     * goods商品id
     */
    @TableField("goods_id")
    private Long goodsId;

    /**
     * 公司id
     */
    @TableField("company_id")
    private Long companyId;

    /**
     * Maps agent_framework_id as a nullable Long, so an empty column reads back as null rather
     * than 0.
     */
    @TableField("agent_framework_id")
    private Long agentFrameworkId;

    @TableField("cooperation_user")
    private Long cooperationUser;

    /**
     * 详细地址（工厂身份定位 作为代码导航）
     */
    @TableField("address")
    private String address;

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

    /**
     * 双目相机系统(Linux)版本信息
     */
    @TableField("user_camera_version")
    private String userCameraVersion;

    /**
     * APP版本号
     */
    @TableField("app_version")
    private String appVersion;

    /**
     * 最后一次数据请求的时间（APP）
     */
    @TableField("last_request_time")
    private Date lastRequestTime;

    public Long getId() {
        return id;
    }

    /**
     * balance is kept as a String, so any arithmetic on it needs a parse first, and a null or
     * non-numeric value makes that parse throw.
     */
    public String getBalance() {
        return balance;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * own is an Integer wrapper, so code comparing it with 0 or 1 must handle null first, because
     * unboxing a null Integer throws NullPointerException.
     */
    public Integer getOwn() {
        return own;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public Integer getCountry() {
        return country;
    }

    public String getAgency() {
        return agency;
    }

    public Integer getType() {
        return type;
    }

    /**
     * totalSpace and usedSpace share one unit, so free space is totalSpace - usedSpace; for
     * example, 10240 - 2048 gives 8192. If either is null, that subtraction throws on unboxing.
     */
    public Long getTotalSpace() {
        return totalSpace;
    }

    public Long getUsedSpace() {
        return usedSpace;
    }

    /**
     * Only the id is stored; finding the matching camera row is left to the caller.
     */
    public Long getCameraId() {
        return cameraId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public Long getAgentFrameworkId() {
        return agentFrameworkId;
    }

    public Long getCooperationUser() {
        return cooperationUser;
    }

    public String getAddress() {
        return address;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * "A" marks a live row and "I" a logically deleted one; MyBatis-Plus writes "I" on delete and
     * filters on "A" when reading.
     */
    public String getRecStatus() {
        return recStatus;
    }

    public String getUserCameraVersion() {
        return userCameraVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * java.util.Date is mutable, and the getter hands out the stored instance, so changing the
     * returned Date also changes this entity.
     */
    public Date getLastRequestTime() {
        return lastRequestTime;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setBalance(final String balance) {
        this.balance = balance;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public void setOwn(final Integer own) {
        this.own = own;
    }

    public void setOrderSn(final String orderSn) {
        this.orderSn = orderSn;
    }

    public void setCountry(final Integer country) {
        this.country = country;
    }

    public void setAgency(final String agency) {
        this.agency = agency;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setTotalSpace(final Long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public void setUsedSpace(final Long usedSpace) {
        this.usedSpace = usedSpace;
    }

    public void setCameraId(final Long cameraId) {
        this.cameraId = cameraId;
    }

    public void setGoodsId(final Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setCompanyId(final Long companyId) {
        this.companyId = companyId;
    }

    public void setAgentFrameworkId(final Long agentFrameworkId) {
        this.agentFrameworkId = agentFrameworkId;
    }

    public void setCooperationUser(final Long cooperationUser) {
        this.cooperationUser = cooperationUser;
    }

    public void setAddress(final String address) {
        this.address = address;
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

    public void setUserCameraVersion(final String userCameraVersion) {
        this.userCameraVersion = userCameraVersion;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLastRequestTime(final Date lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
}
