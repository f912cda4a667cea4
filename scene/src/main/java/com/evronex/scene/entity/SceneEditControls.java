/*
 * Maps one row of t_scene_edit_controls, a set of per-feature display switches tied to an
 * edit-info record through edit_info_id. Each switch is a boxed Integer column, so a row can leave
 * a switch null instead of choosing a value, and nothing in this class limits the values to two
 * states. MyBatis-Plus binds the fields through the annotations, fills the auto-increment id after
 * insert and deletes logically through rec_status, so removed rows stay in the table marked I.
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
 * 场景编辑控件信息表
 *
 */
@TableName("t_scene_edit_controls")
public class SceneEditControls implements Serializable {
    /**
     * Kept at 1 so serialized copies remain readable when new switches are added as fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 自增id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * t_scene_edit_info_id
     */
    @TableField("edit_info_id")
    private Long editInfoId;

    /**
     * 是否显示地图
     */
    @TableField("show_map")
    private Integer showMap;

    /**
     * 是否显示锁定
     */
    @TableField("show_lock")
    private Integer showLock;

    /**
     * 是否显示标题
     */
    @TableField("show_title")
    private Integer showTitle;

    /**
     * 是否显示全景图
     */
    @TableField("show_panorama")
    private Integer showPanorama;

    /**
     * 是否显示3D
     */
    @TableField("show_dollhouse")
    private Integer showDollhouse;

    /**
     * 是否显示平面图
     */
    @TableField("show_floorplan")
    private Integer showFloorplan;

    /**
     * 是否显示VR
     */
    @TableField("show_VR")
    private Integer showVR;

    /**
     * 是否显示漫游
     */
    @TableField("show_tour")
    private Integer showTour;

    /**
     * 是否显示测量
     */
    @TableField("show_rule")
    private Integer showRule;

    /**
     * 是否显示比例尺
     */
    @TableField("show_scale")
    private Integer showScale;

    /**
     * 是否显示分享
     */
    @TableField("show_share")
    private Integer showShare;

    /**
     * 是否显示标签分享
     */
    @TableField("show_tagshare")
    private Integer showTagshare;

    /**
     * 是否显示截图
     */
    @TableField("show_capture")
    private Integer showCapture;

    /**
     * 是否显示标签标题
     */
    @TableField("show_tag_title")
    private Integer showTagTitle;

    /**
     * 是否显示公告牌标题
     */
    @TableField("show_billboard_title")
    private Integer showBillboardTitle;

    /**
     * 是否显示相机标题
     */
    @TableField("show_camera_title")
    private Integer showCameraTitle;

    /**
     * 是否显示关联标题
     */
    @TableField("show_link_title")
    private Integer showLinkTitle;

    /**
     * 是否显示绘图标题
     */
    @TableField("show_draw_title")
    private Integer showDrawTitle;

    /**
     * 是否显示全部模型
     */
    @TableField("show_all_model")
    private Integer showAllModel;

    /**
     * 是否显示监控范围
     */
    @TableField("show_surveil_scope")
    private Integer showSurveilScope;

    /**
     * 是否显示贴图
     */
    @TableField("show_texture")
    private Integer showTexture;

    /**
     * Mapped to show_panos with the same Integer type as the other switches, and it carries no
     * column comment here.
     */
    @TableField("show_panos")
    private Integer showPanos;

    /**
     * 创建时间
     */
    @TableField("create_time")
    private Date createTime;

    /**
     * 修改时间
     */
    @TableField("update_time")
    private Date updateTime;

    /**
     * 数据有效状态(A:生效,I:失效)
     */
    @TableField("rec_status")
    @TableLogic(value = "A", delval = "I")
    private String recStatus;

    /**
     * Null until insert; MyBatis-Plus then writes back the key the database generated.
     */
    public Long getId() { return this.id; }

    /**
     * Holds the id of the related edit-info row as a plain Long; this class keeps no reference to
     * that row and does not check that it exists.
     */
    public Long getEditInfoId() { return this.editInfoId; }

    /**
     * Like every show getter, returns the boxed value unchanged, so callers must handle null
     * before unboxing to int, or a NullPointerException follows.
     */
    public Integer getShowMap() { return this.showMap; }

    public Integer getShowLock() { return this.showLock; }

    public Integer getShowTitle() { return this.showTitle; }

    public Integer getShowPanorama() { return this.showPanorama; }

    public Integer getShowDollhouse() { return this.showDollhouse; }

    public Integer getShowFloorplan() { return this.showFloorplan; }

    /**
     * The column is named show_VR with capitals, exactly as given in the annotation, unlike the
     * lower-case names of the other switches.
     */
    public Integer getShowVR() { return this.showVR; }

    public Integer getShowTour() { return this.showTour; }

    public Integer getShowRule() { return this.showRule; }

    public Integer getShowScale() { return this.showScale; }

    public Integer getShowShare() { return this.showShare; }

    public Integer getShowTagshare() { return this.showTagshare; }

    public Integer getShowCapture() { return this.showCapture; }

    public Integer getShowTagTitle() { return this.showTagTitle; }

    public Integer getShowBillboardTitle() { return this.showBillboardTitle; }

    public Integer getShowCameraTitle() { return this.showCameraTitle; }

    public Integer getShowLinkTitle() { return this.showLinkTitle; }

    public Integer getShowDrawTitle() { return this.showDrawTitle; }

    public Integer getShowAllModel() { return this.showAllModel; }

    public Integer getShowSurveilScope() { return this.showSurveilScope; }

    public Integer getShowTexture() { return this.showTexture; }

    /**
     * Returns null when the row has no value in show_panos.
     */
    public Integer getShowPanos() { return this.showPanos; }

    /**
     * Gives out the entity's own Date, so in-place edits by a caller change this object's
     * createTime.
     */
    public Date getCreateTime() { return this.createTime; }

    public Date getUpdateTime() { return this.updateTime; }

    public String getRecStatus() { return this.recStatus; }

    /**
     * A value set here is what updateById uses to find the row.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setEditInfoId(final Long editInfoId) {
        this.editInfoId = editInfoId;
    }

    /**
     * Accepts any Integer, including null and values other than 0 or 1; no check is made here.
     */
    public void setShowMap(final Integer showMap) {
        this.showMap = showMap;
    }

    public void setShowLock(final Integer showLock) {
        this.showLock = showLock;
    }

    public void setShowTitle(final Integer showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowPanorama(final Integer showPanorama) {
        this.showPanorama = showPanorama;
    }

    public void setShowDollhouse(final Integer showDollhouse) {
        this.showDollhouse = showDollhouse;
    }

    public void setShowFloorplan(final Integer showFloorplan) {
        this.showFloorplan = showFloorplan;
    }

    /**
     * Sets the field bound to show_VR; its getter and setter keep the capital VR of the field
     * name.
     */
    public void setShowVR(final Integer showVR) {
        this.showVR = showVR;
    }

    public void setShowTour(final Integer showTour) {
        this.showTour = showTour;
    }

    public void setShowRule(final Integer showRule) {
        this.showRule = showRule;
    }

    public void setShowScale(final Integer showScale) {
        this.showScale = showScale;
    }

    public void setShowShare(final Integer showShare) {
        this.showShare = showShare;
    }

    public void setShowTagshare(final Integer showTagshare) {
        this.showTagshare = showTagshare;
    }

    public void setShowCapture(final Integer showCapture) {
        this.showCapture = showCapture;
    }

    public void setShowTagTitle(final Integer showTagTitle) {
        this.showTagTitle = showTagTitle;
    }

    public void setShowBillboardTitle(final Integer showBillboardTitle) {
        this.showBillboardTitle = showBillboardTitle;
    }

    public void setShowCameraTitle(final Integer showCameraTitle) {
        this.showCameraTitle = showCameraTitle;
    }

    public void setShowLinkTitle(final Integer showLinkTitle) {
        this.showLinkTitle = showLinkTitle;
    }

    public void setShowDrawTitle(final Integer showDrawTitle) {
        this.showDrawTitle = showDrawTitle;
    }

    /**
     * Stored as given; any effect on the other switches is decided outside this class.
     */
    public void setShowAllModel(final Integer showAllModel) {
        this.showAllModel = showAllModel;
    }

    public void setShowSurveilScope(final Integer showSurveilScope) {
        this.showSurveilScope = showSurveilScope;
    }

    public void setShowTexture(final Integer showTexture) {
        this.showTexture = showTexture;
    }

    /**
     * Like the other switch setters, stores the value without checks.
     */
    public void setShowPanos(final Integer showPanos) {
        this.showPanos = showPanos;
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
