/*
 * Maps one row of t_scene_pro_edit, the per-scene display and editing settings, to a MyBatis-Plus
 * entity whose only link to its scene is the numeric pro_id. The fields are plain column holders:
 * most visibility switches are Integer codes, two display switches are Boolean, and media names,
 * angles and configuration blobs stay as raw strings that callers must parse themselves. Every
 * getter returns its field and every setter stores its argument, with no checks, defaults or
 * derived values. As with the other entities here, the database fills the id on insert, and
 * rec_status limits the generated queries to rows flagged "A".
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
 * All generated SQL for this entity targets t_scene_pro_edit.
 */
@TableName("t_scene_pro_edit")
public class SceneProEdit implements Serializable {

    /**
     * Kept fixed at 1 so that serialized instances stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * 唯一id
	 */
	@TableId(value = "id",type= IdType.AUTO)
	private Long id;
	
    /**
     * 关联场景
     */
    @TableField(value = "pro_id")
    private Long proId;

    /**
     * 创建时间
     */
    @TableField(value = "create_time")
    private Date createTime;

    /**
     * 场景key
     */
    @TableField(value = "scene_key")
    private String sceneKey;

	/**
	 * 是否带密码访问
	 */
	@TableField(value = "need_key")
	private Integer needKey;

	/**
	 * 版本号
	 */
	@TableField(value = "version")
	private Integer version;

	/**
	 * 缩略图状态
	 */
	@TableField(value = "thumb_status")
	private Integer thumbStatus;

	/**
	 * 首页logo
	 */
	@TableField(value = "marker_logo")
	private String markerLogo;

	/**
	 * logo地址：/logos目录下
	 */
	@TableField(value = "floor_logo")
	private String floorLogo;

	/**
	 * logo大小
	 */
	@TableField(value = "floor_logo_size")
	private Integer floorLogoSize;

	/**
	 * 热点id记录
	 */
	@TableField(value = "hots_ids")
	private String hotsIds;

	/**
	 * 入口场景地址
	 */
	@TableField(value = "entry")
	private String entry;

	/**
	 * 背景音乐文件名
	 */
	@TableField(value = "bg_music")
	private String bgMusic;

	/**
	 * 逻辑删除
	 */
	@TableField(value = "rec_status")
	@TableLogic(value="A",delval="I")
	private String recStatus;

	/**
	 * 修改时间
	 */
	@TableField(value = "update_time")
	private Date updateTime;

	/**
	 * 场景imge转场动画源文件名
	 */
	@TableField(value = "screencap_voice_src")
	private String screencapVoiceSrc;

	/**
	 * 场景imge转场动画点击时的音效
	 */
	@TableField(value = "screencap_voice_sound")
	private String screencapVoiceSound;

	/**
	 * 场景imge转场动画中的连接声效
	 */
	@TableField(value = "screencap_voice_soundsync")
	private String screencapVoiceSoundsync;

	/**
	 * 场景imge转场动画类型（png, jpg)
	 */
	@TableField(value = "screencap_voice_type")
	private String screencapVoiceType;

	/**
	 * 进入场景动画配置
	 */
	@TableField(value = "play_data")
	private String playData;

	/**
	 * 编辑版本
	 */
	@TableField(value = "floor_edit_ver")
	private Integer floorEditVer;

	/**
	 * 发布版本
	 */
	@TableField(value = "floor_publish_ver")
	private Integer floorPublishVer;

	/**
	 * 封面图
	 */
	@TableField(value = "screencap_thumb")
	private String screencapThumb;

	/**
	 * 分享logo
	 */
	@TableField(value = "share_logo")
	private String shareLogo;

	/**
	 * 地图可见
	 */
	@TableField(value = "map_visi")
	private Integer mapVisi;

	/**
	 * tour可见（moon可见)
	 */
	@TableField(value = "tour_visi")
	private Integer tourVisi;

	/**
	 * vr可见
	 */
	@TableField(value = "vr_visi")
	private Integer vrVisi;

	/**
	 * 尺子可见
	 */
	@TableField(value = "ruler_visi")
	private Integer rulerVisi;

	/**
	 * cad图可见
	 */
	@TableField(value = "cad_img_visi")
	private Integer cadImgVisi;

	/**
	 * 平面图
	 */
	@TableField(value = "floor_plan_png")
	private String floorPlanPng;

	/**
	 * cad布点图信息
	 */
	@TableField(value = "cad_info")
	private String cadInfo;

	/**
	 * 全景图可见
	 */
	@TableField(value = "pano_visi")
	private Integer panoVisi;

	/**
	 * 2d可见
	 */
	@TableField(value = "m2d_visi")
	private Integer m2dVisi;

	/**
	 * 3d可见
	 */
	@TableField(value = "m3d_visi")
	private Integer m3dVisi;

	/**
	 * 测量可见
	 */
	@TableField(value = "measure_visi")
	private Integer measureVisi;

	/**
	 * 连接场景
	 */
	@TableField(value = "link_scene")
	private String linkScene;

	/**
	 * 覆盖配置
	 */
	@TableField(value = "overlay")
	private String overlay;

	/**
	 * 是否在页面底部显示logo
	 */
	@TableField(value = "show_logo_bottom")
	private Boolean showLogoBottom;

	/**
	 * 热点图标时间戳
	 */
	@TableField(value = "images_version")
	private Integer imagesVersion;

	/**
	 * 背景音乐-名称
	 */
	@TableField(value = "bg_music_name")
	private String bgMusicName;

	/**
	 * 场景转场提示是否显示
	 */
	@TableField(value = "jump_scene")
	private Boolean jumpScene;

	/**
	 * 平面图角度 0-360
	 */
	@TableField(value = "floor_plan_angle")
	private String floorPlanAngle;

	/**
	 * 下载次数
	 */
	@TableField(value = "download_num")
	private Integer downloadNum;

	/**
	 * 用户场景视频id
	 */
	@TableField(value = "videos_user")
	private String videosUser;

	/**
	 * 视角编号
	 */
	@TableField(value = "vr_num")
	private String vrNum;

	/**
	 * vr中px、py、nx、ny、pz、nz图名
	 */
	@TableField(value = "vr_thumb")
	private String vrThumb;

	/**
	 * Null until the database assigns the auto-increment key, which MyBatis-Plus copies back after
	 * insert.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Holds the related scene's key as a plain Long, with no object reference, so reading the
	 * scene takes a separate lookup by this value; nothing in this class stops two rows from
	 * pointing to the same scene.
	 */
	public Long getProId() {
		return proId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getSceneKey() {
		return sceneKey;
	}

	/**
	 * An Integer flag rather than a Boolean, so callers compare numeric codes, and a null column
	 * comes back as null.
	 */
	public Integer getNeedKey() {
		return needKey;
	}

	public Integer getVersion() {
		return version;
	}

	public Integer getThumbStatus() {
		return thumbStatus;
	}

	public String getMarkerLogo() {
		return markerLogo;
	}

	public String getFloorLogo() {
		return floorLogo;
	}

	public Integer getFloorLogoSize() {
		return floorLogoSize;
	}

	public String getHotsIds() {
		return hotsIds;
	}

	public String getEntry() {
		return entry;
	}

	/**
	 * Only the file name is stored; the class builds no path or URL from it.
	 */
	public String getBgMusic() {
		return bgMusic;
	}

	public String getRecStatus() {
		return recStatus;
	}

	/**
	 * Returns the field's own Date object, so changes to the result write through to this entity.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	public String getScreencapVoiceSrc() {
		return screencapVoiceSrc;
	}

	public String getScreencapVoiceSound() {
		return screencapVoiceSound;
	}

	public String getScreencapVoiceSoundsync() {
		return screencapVoiceSoundsync;
	}

	public String getScreencapVoiceType() {
		return screencapVoiceType;
	}

	public String getPlayData() {
		return playData;
	}

	/**
	 * The edit and publish versions are independent Integers; nothing in this class keeps them in
	 * any order or copies one into the other.
	 */
	public Integer getFloorEditVer() {
		return floorEditVer;
	}

	public Integer getFloorPublishVer() {
		return floorPublishVer;
	}

	public String getScreencapThumb() {
		return screencapThumb;
	}

	public String getShareLogo() {
		return shareLogo;
	}

	/**
	 * The visibility switches are nullable Integers, so a check such as getMapVisi() == 1 throws
	 * NullPointerException when the column is null.
	 */
	public Integer getMapVisi() {
		return mapVisi;
	}

	public Integer getTourVisi() {
		return tourVisi;
	}

	public Integer getVrVisi() {
		return vrVisi;
	}

	public Integer getRulerVisi() {
		return rulerVisi;
	}

	public Integer getCadImgVisi() {
		return cadImgVisi;
	}

	public String getFloorPlanPng() {
		return floorPlanPng;
	}

	public String getCadInfo() {
		return cadInfo;
	}

	public Integer getPanoVisi() {
		return panoVisi;
	}

	public Integer getM2dVisi() {
		return m2dVisi;
	}

	public Integer getM3dVisi() {
		return m3dVisi;
	}

	public Integer getMeasureVisi() {
		return measureVisi;
	}

	public String getLinkScene() {
		return linkScene;
	}

	public String getOverlay() {
		return overlay;
	}

	/**
	 * A nullable Boolean, unlike the Integer switches, so using it directly in an if statement
	 * throws NullPointerException when the column is null.
	 */
	public Boolean getShowLogoBottom() {
		return showLogoBottom;
	}

	public Integer getImagesVersion() {
		return imagesVersion;
	}

	public String getBgMusicName() {
		return bgMusicName;
	}

	/**
	 * Also a nullable Boolean; compare with Boolean.TRUE.equals to treat null as false.
	 */
	public Boolean getJumpScene() {
		return jumpScene;
	}

	/**
	 * Kept as a String despite its 0-360 range, so callers must parse it and handle text that is
	 * not a number or falls outside that range.
	 */
	public String getFloorPlanAngle() {
		return floorPlanAngle;
	}

	/**
	 * Null when the column is null; an increment must supply a default before unboxing.
	 */
	public Integer getDownloadNum() {
		return downloadNum;
	}

	public String getVideosUser() {
		return videosUser;
	}

	public String getVrNum() {
		return vrNum;
	}

	public String getVrThumb() {
		return vrThumb;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setProId(final Long proId) {
		this.proId = proId;
	}

	public void setCreateTime(final Date createTime) {
		this.createTime = createTime;
	}

	public void setSceneKey(final String sceneKey) {
		this.sceneKey = sceneKey;
	}

	public void setNeedKey(final Integer needKey) {
		this.needKey = needKey;
	}

	public void setVersion(final Integer version) {
		this.version = version;
	}

	public void setThumbStatus(final Integer thumbStatus) {
		this.thumbStatus = thumbStatus;
	}

	public void setMarkerLogo(final String markerLogo) {
		this.markerLogo = markerLogo;
	}

	public void setFloorLogo(final String floorLogo) {
		this.floorLogo = floorLogo;
	}

	public void setFloorLogoSize(final Integer floorLogoSize) {
		this.floorLogoSize = floorLogoSize;
	}

	public void setHotsIds(final String hotsIds) {
		this.hotsIds = hotsIds;
	}

	public void setEntry(final String entry) {
		this.entry = entry;
	}

	public void setBgMusic(final String bgMusic) {
		this.bgMusic = bgMusic;
	}

	/**
	 * Setting "I" and saving through an update also hides the row from the filtered queries.
	 */
	public void setRecStatus(final String recStatus) {
		this.recStatus = recStatus;
	}

	/**
	 * No fill strategy is declared on the column, so the update time changes only when a caller
	 * sets it here.
	 */
	public void setUpdateTime(final Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setScreencapVoiceSrc(final String screencapVoiceSrc) {
		this.screencapVoiceSrc = screencapVoiceSrc;
	}

	public void setScreencapVoiceSound(final String screencapVoiceSound) {
		this.screencapVoiceSound = screencapVoiceSound;
	}

	public void setScreencapVoiceSoundsync(final String screencapVoiceSoundsync) {
		this.screencapVoiceSoundsync = screencapVoiceSoundsync;
	}

	public void setScreencapVoiceType(final String screencapVoiceType) {
		this.screencapVoiceType = screencapVoiceType;
	}

	public void setPlayData(final String playData) {
		this.playData = playData;
	}

	public void setFloorEditVer(final Integer floorEditVer) {
		this.floorEditVer = floorEditVer;
	}

	public void setFloorPublishVer(final Integer floorPublishVer) {
		this.floorPublishVer = floorPublishVer;
	}

	public void setScreencapThumb(final String screencapThumb) {
		this.screencapThumb = screencapThumb;
	}

	public void setShareLogo(final String shareLogo) {
		this.shareLogo = shareLogo;
	}

	/**
	 * Accepts any Integer; the class defines no allowed values for the visibility codes.
	 */
	public void setMapVisi(final Integer mapVisi) {
		this.mapVisi = mapVisi;
	}

	public void setTourVisi(final Integer tourVisi) {
		this.tourVisi = tourVisi;
	}

	public void setVrVisi(final Integer vrVisi) {
		this.vrVisi = vrVisi;
	}

	public void setRulerVisi(final Integer rulerVisi) {
		this.rulerVisi = rulerVisi;
	}

	public void setCadImgVisi(final Integer cadImgVisi) {
		this.cadImgVisi = cadImgVisi;
	}

	public void setFloorPlanPng(final String floorPlanPng) {
		this.floorPlanPng = floorPlanPng;
	}

	public void setCadInfo(final String cadInfo) {
		this.cadInfo = cadInfo;
	}

	public void setPanoVisi(final Integer panoVisi) {
		this.panoVisi = panoVisi;
	}

	public void setM2dVisi(final Integer m2dVisi) {
		this.m2dVisi = m2dVisi;
	}

	public void setM3dVisi(final Integer m3dVisi) {
		this.m3dVisi = m3dVisi;
	}

	public void setMeasureVisi(final Integer measureVisi) {
		this.measureVisi = measureVisi;
	}

	public void setLinkScene(final String linkScene) {
		this.linkScene = linkScene;
	}

	public void setOverlay(final String overlay) {
		this.overlay = overlay;
	}

	/**
	 * Accepts null as well as true or false, and null reaches the column unchanged.
	 */
	public void setShowLogoBottom(final Boolean showLogoBottom) {
		this.showLogoBottom = showLogoBottom;
	}

	public void setImagesVersion(final Integer imagesVersion) {
		this.imagesVersion = imagesVersion;
	}

	public void setBgMusicName(final String bgMusicName) {
		this.bgMusicName = bgMusicName;
	}

	public void setJumpScene(final Boolean jumpScene) {
		this.jumpScene = jumpScene;
	}

	public void setFloorPlanAngle(final String floorPlanAngle) {
		this.floorPlanAngle = floorPlanAngle;
	}

	public void setDownloadNum(final Integer downloadNum) {
		this.downloadNum = downloadNum;
	}

	public void setVideosUser(final String videosUser) {
		this.videosUser = videosUser;
	}

	public void setVrNum(final String vrNum) {
		this.vrNum = vrNum;
	}

	/**
	 * Stores the face image names as one string; the class does not split or check them.
	 */
	public void setVrThumb(final String vrThumb) {
		this.vrThumb = vrThumb;
	}
}
