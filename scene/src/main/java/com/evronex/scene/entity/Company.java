/*
 * Maps one row of t_company to a MyBatis-Plus entity holding a company's name, logo paths, display
 * switches and description. The getters and setters only copy fields. rec_status drives logical
 * deletion, so deletes set the row to 'I' and queries see rows marked 'A'.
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
 * 公司信息
 * </p>
 *
 */
@TableName("t_company")
public class Company implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible across recompiles.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The database's auto-increment assigns the key on insert, and MyBatis-Plus writes it back
     * into id.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 公司名称
     */
    @TableField("company_name")
    private String companyName;

    /**
     * 顶部logo
     */
    @TableField("top_logo")
    private String topLogo;

    /**
     * 底部图标
     */
    @TableField("floor_logo")
    private String floorLogo;

    /**
     * 场景logo
     */
    @TableField("marker_logo")
    private String markerLogo;

    /**
     * 二维码logo
     */
    @TableField("qr_logo")
    private String qrLogo;

    /**
     * 显示logo  0 否  1是
     */
    @TableField("show_logo")
    private Integer showLogo;

    /**
     * 相机是否允许用户线上删除  0 否  1是
     */
    @TableField("camera_delete")
    private Integer cameraDelete;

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
     * 是否展示柔度
     */
    @TableField("calculate_flexibility")
    private Boolean calculateFlexibility;

    /**
     * 关联名称
     */
    @TableField("data_sync")
    private String dataSync;

    /**
     * 公司描述
     */
    @TableField("company_desc")
    private String companyDesc;

    public Long getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTopLogo() {
        return topLogo;
    }

    public String getFloorLogo() {
        return floorLogo;
    }

    public String getMarkerLogo() {
        return markerLogo;
    }

    public String getQrLogo() {
        return qrLogo;
    }

    /**
     * showLogo and cameraDelete are Integer flags. An unset column gives null, and comparing that
     * with an int such as 0 unboxes it and throws NullPointerException, so check for null first.
     */
    public Integer getShowLogo() {
        return showLogo;
    }

    public Integer getCameraDelete() {
        return cameraDelete;
    }

    /**
     * No fill strategy is declared on createTime or updateTime, so MyBatis-Plus does not set them;
     * callers must set them or rely on a database default.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * "A" marks a live row and "I" a deleted one; MyBatis-Plus sets "I" on delete and adds
     * rec_status = 'A' to its generated reads.
     */
    public String getRecStatus() {
        return recStatus;
    }

    /**
     * calculateFlexibility is a Boolean wrapper, unlike the Integer 0/1 flags beside it, so it has
     * three states (true, false and null), and using it directly as an if condition throws when it
     * is null.
     */
    public Boolean getCalculateFlexibility() {
        return calculateFlexibility;
    }

    public String getDataSync() {
        return dataSync;
    }

    public String getCompanyDesc() {
        return companyDesc;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }

    public void setTopLogo(final String topLogo) {
        this.topLogo = topLogo;
    }

    public void setFloorLogo(final String floorLogo) {
        this.floorLogo = floorLogo;
    }

    public void setMarkerLogo(final String markerLogo) {
        this.markerLogo = markerLogo;
    }

    public void setQrLogo(final String qrLogo) {
        this.qrLogo = qrLogo;
    }

    public void setShowLogo(final Integer showLogo) {
        this.showLogo = showLogo;
    }

    public void setCameraDelete(final Integer cameraDelete) {
        this.cameraDelete = cameraDelete;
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

    public void setCalculateFlexibility(final Boolean calculateFlexibility) {
        this.calculateFlexibility = calculateFlexibility;
    }

    public void setDataSync(final String dataSync) {
        this.dataSync = dataSync;
    }

    public void setCompanyDesc(final String companyDesc) {
        this.companyDesc = companyDesc;
    }
}
