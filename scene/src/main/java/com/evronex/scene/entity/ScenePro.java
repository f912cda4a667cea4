/*
 * Maps one row of the t_scene_pro table to a Java object through MyBatis-Plus, with one private
 * field per column and the column named in each @TableField. The class holds no logic: every
 * getter returns its field and every setter stores its argument unchanged, so any check on status,
 * pay status, type or source codes has to happen in the callers. The database fills the id on
 * insert, and rec_status drives MyBatis-Plus logical deletion, so the generated mapper queries
 * only see rows whose flag is "A". Implementing Serializable lets whole instances pass through
 * Java serialization.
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
 * MyBatis-Plus builds its generated select, insert, update and delete statements against this
 * table name.
 */
@TableName("t_scene_pro")
public class ScenePro implements Serializable {

    /**
     * Kept fixed at 1 so that serialized forms written before a compatible field change still
     * deserialize; changing the number makes those older forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@TableId(value = "id",type= IdType.AUTO)
	private Long id;
	
    /**
     * 场景名称
     */
    @TableField(value = "scene_name")
    private String sceneName;

	/**
	 * 场景描述
	 */
	@TableField(value = "scene_dec")
	private String sceneDec;

    /**
     * 网址
     */
    @TableField(value = "web_site")
    private String webSite;
    
    /**
     * 缩略图
     */
    @TableField(value = "thumb")
    private String thumb;

    /**
     * 创建时间
     */
    @TableField(value = "create_time")
    private Date createTime;

	/**
	 * 备注：0未生成完成1生成完成3生成失败4已修改5审核中6审核不通过7审核通过8生成中
	 */
	@TableField(value = "status")
	private Integer status;

	/**
	 * 数据来源（数据采集、manual导入、h5他人分享、分享出去）
	 */
	@TableField(value = "data_source")
	private String dataSource;

    /**
     * 用户id
     */
    @TableField(value = "user_id")
    private Long userId;

	/**
	 * 备注：0未付费1付费2分享出去3领取了分享4升级中
	 */
	@TableField(value = "pay_status")
	private Integer payStatus;

	/**
	 * 相机id
	 */
	@TableField(value = "camera_id")
	private Long cameraId;

	/**
	 * 手机id
	 */
	@TableField(value = "phone_id")
	private String phoneId;

	/**
	 * 场景logo
	 */
	@TableField(value = "scene_logo")
	private String sceneLogo;

	/**
	 * 拍摄者填写的场景号码
	 */
	@TableField(value = "num")
	private String num;

	/**
	 * 场景类型 0全景，1etour
	 */
	@TableField(value = "scene_type")
	private Integer sceneType;

	/**
	 * 推荐
	 */
	@TableField(value = "recommend")
	private Integer recommend;

	/**
	 * 浏览量
	 */
	@TableField(value = "view_count")
	private Integer viewCount;

	/**
	 * 拍摄次数
	 */
	@TableField(value = "shoot_count")
	private Integer shootCount;

	/**
	 * 拍摄时间列表（根据相册建个文件夹名字保存文件名）
	 */
	@TableField(value = "files_name")
	private String filesName;

	/**
	 * 视频
	 */
	@TableField(value = "videos")
	private String videos;

	/**
	 * 经纬度
	 */
	@TableField(value = "gps")
	private String gps;

	/**
	 * 设计方案
	 */
	@TableField(value = "scene_scheme")
	private Integer sceneScheme;

	/**
	 * 逻辑删除
	 */
	@TableField(value = "rec_status")
	@TableLogic(value="A",delval="I")
	private String recStatus;

	/**
	 * 更新时间
	 */
	@TableField(value = "update_time")
	private Date updateTime;

	/**
	 * 录制参数
	 */
	@TableField(value = "algorithm")
	private String algorithm;

	/**
	 * AI处理参数
	 */
	@TableField(value = "ecs")
	private String ecs;

	/**
	 * 场景空间
	 */
	@TableField(value = "space")
	private Long space;

	/**
	 * 固件版本
	 */
	@TableField(value = "firmware_version")
	private String firmwareVersion;

	/**
	 * build类型
	 */
	@TableField(value = "build_type")
	private String buildType;

	/**
	 * 计算用时
	 */
	@TableField(value = "compute_time")
	private Long computeTime;

	/**
	 * 场景来源：1:抢费，2:后台系统,3 分享
	 */
	@TableField(value = "scene_source")
	private Integer sceneSource;

	/**
	 * vr文件编号
	 */
	@TableField(value = "vrnum")
	private String vrnum;

	/**
	 * Carries the unicode column as plain text; nothing in this class sets or checks its format.
	 */
	@TableField(value = "unicode")
	private String unicode;
	/**
	 * 马赛克
	 */
	@TableField(value = "mosaics")
	private String mosaics;

	/**
	 * 场景是否在升级中，0:否，1:是
	 */
	@TableField(value = "is_upgrade")
	private Integer isUpgrade;

	public Long getId() {
		return id;
	}

	public String getSceneName() {
		return sceneName;
	}

	public String getSceneDec() {
		return sceneDec;
	}

	public String getWebSite() {
		return webSite;
	}

	public String getThumb() {
		return thumb;
	}

	/**
	 * Returns the stored Date itself, not a copy, so changing the returned object also changes
	 * this entity's create time.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * The code is a boxed Integer that nothing here restricts to the listed values, and it is null
	 * when the column is null, so unboxing it into an int would throw NullPointerException.
	 */
	public Integer getStatus() {
		return status;
	}

	public String getDataSource() {
		return dataSource;
	}

	public Long getUserId() {
		return userId;
	}

	/**
	 * Boxed Integer with no range check here; a value outside the listed codes is stored and
	 * returned as is.
	 */
	public Integer getPayStatus() {
		return payStatus;
	}

	public Long getCameraId() {
		return cameraId;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public String getSceneLogo() {
		return sceneLogo;
	}

	public String getNum() {
		return num;
	}

	public Integer getSceneType() {
		return sceneType;
	}

	public Integer getRecommend() {
		return recommend;
	}

	/**
	 * Null when the column is null, so a counter update such as getViewCount() + 1 throws
	 * NullPointerException unless the caller supplies a default.
	 */
	public Integer getViewCount() {
		return viewCount;
	}

	public Integer getShootCount() {
		return shootCount;
	}

	public String getFilesName() {
		return filesName;
	}

	public String getVideos() {
		return videos;
	}

	public String getGps() {
		return gps;
	}

	public Integer getSceneScheme() {
		return sceneScheme;
	}

	public String getRecStatus() {
		return recStatus;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public String getEcs() {
		return ecs;
	}

	/**
	 * Boxed Long that may be null; the class records no unit for it.
	 */
	public Long getSpace() {
		return space;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getBuildType() {
		return buildType;
	}

	public Long getComputeTime() {
		return computeTime;
	}

	public Integer getSceneSource() {
		return sceneSource;
	}

	public String getVrnum() {
		return vrnum;
	}

	public String getUnicode() {
		return unicode;
	}

	public String getMosaics() {
		return mosaics;
	}

	public Integer getIsUpgrade() {
		return isUpgrade;
	}

	/**
	 * Besides the insert write-back, the value set here picks the row that an update-by-id or
	 * delete-by-id acts on.
	 */
	public void setId(final Long id) {
		this.id = id;
	}

	public void setSceneName(final String sceneName) {
		this.sceneName = sceneName;
	}

	public void setSceneDec(final String sceneDec) {
		this.sceneDec = sceneDec;
	}

	public void setWebSite(final String webSite) {
		this.webSite = webSite;
	}

	public void setThumb(final String thumb) {
		this.thumb = thumb;
	}

	public void setCreateTime(final Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Stores any Integer, including null or a code that is not listed, without checking it.
	 */
	public void setStatus(final Integer status) {
		this.status = status;
	}

	public void setDataSource(final String dataSource) {
		this.dataSource = dataSource;
	}

	public void setUserId(final Long userId) {
		this.userId = userId;
	}

	public void setPayStatus(final Integer payStatus) {
		this.payStatus = payStatus;
	}

	public void setCameraId(final Long cameraId) {
		this.cameraId = cameraId;
	}

	public void setPhoneId(final String phoneId) {
		this.phoneId = phoneId;
	}

	public void setSceneLogo(final String sceneLogo) {
		this.sceneLogo = sceneLogo;
	}

	public void setNum(final String num) {
		this.num = num;
	}

	public void setSceneType(final Integer sceneType) {
		this.sceneType = sceneType;
	}

	public void setRecommend(final Integer recommend) {
		this.recommend = recommend;
	}

	public void setViewCount(final Integer viewCount) {
		this.viewCount = viewCount;
	}

	public void setShootCount(final Integer shootCount) {
		this.shootCount = shootCount;
	}

	public void setFilesName(final String filesName) {
		this.filesName = filesName;
	}

	public void setVideos(final String videos) {
		this.videos = videos;
	}

	public void setGps(final String gps) {
		this.gps = gps;
	}

	public void setSceneScheme(final Integer sceneScheme) {
		this.sceneScheme = sceneScheme;
	}

	/**
	 * Setting "I" here and saving through an update also hides the row from the filtered queries.
	 */
	public void setRecStatus(final String recStatus) {
		this.recStatus = recStatus;
	}

	public void setUpdateTime(final Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setAlgorithm(final String algorithm) {
		this.algorithm = algorithm;
	}

	public void setEcs(final String ecs) {
		this.ecs = ecs;
	}

	public void setSpace(final Long space) {
		this.space = space;
	}

	public void setFirmwareVersion(final String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public void setBuildType(final String buildType) {
		this.buildType = buildType;
	}

	public void setComputeTime(final Long computeTime) {
		this.computeTime = computeTime;
	}

	public void setSceneSource(final Integer sceneSource) {
		this.sceneSource = sceneSource;
	}

	public void setVrnum(final String vrnum) {
		this.vrnum = vrnum;
	}

	public void setUnicode(final String unicode) {
		this.unicode = unicode;
	}

	public void setMosaics(final String mosaics) {
		this.mosaics = mosaics;
	}

	/**
	 * Stores any Integer, so values other than 0 and 1 are not rejected here.
	 */
	public void setIsUpgrade(final Integer isUpgrade) {
		this.isUpgrade = isUpgrade;
	}
}
