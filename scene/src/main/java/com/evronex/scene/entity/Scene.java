/*
 * Maps one row of t_scene to a MyBatis-Plus entity describing a captured scene: capture metadata,
 * owner, viewing settings, generated model files and offline package state. Two deletion columns
 * exist, but only deleteFlag carries @TableLogic. MyBatis-Plus deletes therefore set delete_flag
 * to now(), and its generated queries keep only rows where delete_flag is null. The getters and
 * setters just copy fields, and the timestamps are java.util.Date except deleteFlag, which is a
 * LocalDateTime.
 */
package com.evronex.scene.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Date;

@TableName("t_scene")
public class Scene implements Serializable {

    /**
     * A fixed value keeps serialized instances compatible across recompiles.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The database's auto-increment assigns the key on insert, and MyBatis-Plus writes the
     * generated value back into id.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * createBy and updateBy are plain Strings with no fill strategy, so they hold whatever callers
     * set.
     */
    @TableField("create_by")
    private String createBy;

    @TableField("create_time")
    private Date createTime;

    @TableField("update_by")
    private String updateBy;

    @TableField("update_time")
    private Date updateTime;

    @TableField("remark")
    private String remark;

    /**
     * deleted is an ordinary column, and MyBatis-Plus treats only deleteFlag as the logical-delete
     * marker, so setting deleted alone does not hide the row from its queries.
     */
    @TableField("deleted")
    private String deleted;

    /**
     * 扫场编码
     */
    @TableField("scene_code")
    private String sceneCode;

    /**
     * 服务器存储路径
     */
    @TableField("path")
    private String path;

    /**
     * 0-已上传，1-正在生成,2-已生成
     */
    @TableField("status")
    private Integer status;

    /**
     * 再次生成
     */
    @TableField("recount")
    private Integer recount;

    /**
     * 扫场标题
     */
    @TableField("title")
    private String title;

    /**
     * 相机子账号名称
     */
    @TableField("child_name")
    private String childName;

    /**
     * 相机SN编码
     */
    @TableField("sn_code")
    private String snCode;

    /**
     * 现场拍摄时间
     */
    @TableField("shoot_time")
    private Date shootTime;

    /**
     * 来源站点编码
     */
    @TableField("web_site")
    private String webSite;

    /**
     * 创建用户id
     */
    @TableField("user_Id")
    private Integer userId;

    /**
     * 创建用户名称
     */
    @TableField("user_name")
    private String userName;

    /**
     * 封面图片名称（无后缀）
     */
    @TableField("init_pic")
    private String initPic;

    /**
     * 访问密码
     */
    @TableField("password")
    private String password;

    /**
     *是否公开   0私密  1 公开
     */
    @TableField("is_open")
    private Integer isOpen;

    /**
     * 取消底部平面图  0否 1是
     */
    @TableField("disable_floor_pan")
    private Integer disableFloorPan;

    /**
     * PC场景列表的点云背景， 类型
     * 
     * 字符串形式： (null表示空）
     * nochange 代表直接改成点云
     * floorpan 表示改成点云头像
     * suiting 表示点云展开图
     */
    @TableField("floor_pan_type")
    private String floorPanType;

    /**
     * 尺寸文件路径
     */
    @TableField("las_url")
    private String lasUrl;

    /**
     * 场景展示形式  0普通模式  1一镜到底 4影坊（不区分街景还是影坊）
     */
    @TableField("show_mode")
    private Integer showMode;

    /**
     * 查看人数
     */
    @TableField("view_count")
    private Integer viewCount;

    /**
     * 合作人id
     */
    @TableField("cooperation_user_id")
    private Integer cooperationUserId;

    /**
     * 合作人名称
     */
    @TableField("cooperation_user_name")
    private String cooperationUserName;

    /**
     * 在线尺寸模型的id,通过id关联
     */
    @TableField("dataset_id")
    private String datasetId;

    /**
     * 上传次数
     */
    @TableField("upload_count")
    private Integer uploadCount;

    /**
     * 生成的点云文件
     */
    @TableField("ply_url")
    private String plyUrl;

    /**
     * t_scene 唯一编码
     */
    @TableField("unicode")
    private String unicode;

    /**
     * 点云模型和纹理地址
     */
    @TableField("obj_url")
    private String objUrl;

    /**
     * 是否已创建obj模型   0 未创建  1已创建
     */
    @TableField("build_obj_status")
    private Integer buildObjStatus;

    /**
     * 备份的删除字段
     */
    @TableField("delete_flag")
    @TableLogic(value = "null", delval = "now()")
    private LocalDateTime deleteFlag;

    /**
     * 0:不是复制的场景,1:是复制的场景
     */
    @TableField("is_copy")
    private Integer isCopy;

    /**
     * 复制时间,点击复制按钮的时间
     */
    @TableField("copy_time")
    private Date copyTime;

    /**
     * 场景版本1.0,/2.0等
     */
    @TableField("scene_version")
    private String sceneVersion;

    /**
     * 离线包版本,默认0,新创建一个离线包版本+1,多个场景同时打包使用同一版本号
     */
    @TableField("offline_ver")
    private Integer offlineVer;

    /**
     * 离线包下载地址
     */
    @TableField("offline_url")
    private String offlineUrl;

    /**
     * 离线包状态0无状态，1：打包中，2：打包完成，3：打包失败
     */
    @TableField("offline_status")
    private Integer offlineStatus;

    /**
     * 使用库房
     */
    @TableField("mapping")
    private String mapping;

    public Long getId() {
        return id;
    }

    public String getCreateBy() {
        return createBy;
    }

    /**
     * createTime has no fill strategy on its annotation, so it stays null on insert unless a
     * caller sets it or the database supplies a default.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getPath() {
        return path;
    }

    /**
     * status is an Integer code, so compare it with equals or after a null check, because unboxing
     * a null Integer throws.
     */
    public Integer getStatus() {
        return status;
    }

    public Integer getRecount() {
        return recount;
    }

    public String getTitle() {
        return title;
    }

    public String getChildName() {
        return childName;
    }

    public String getSnCode() {
        return snCode;
    }

    public Date getShootTime() {
        return shootTime;
    }

    public String getWebSite() {
        return webSite;
    }

    /**
     * userId maps the column spelled user_Id and is an Integer, while CameraDetail holds user ids
     * as Long. Moving a Long id in here therefore needs intValue, and an id above 2147483647
     * cannot be represented.
     */
    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getInitPic() {
        return initPic;
    }

    public String getPassword() {
        return password;
    }

    public Integer getIsOpen() {
        return isOpen;
    }

    public Integer getDisableFloorPan() {
        return disableFloorPan;
    }

    /**
     * Compare floorPanType as "nochange".equals(type) rather than type.equals(...), so a null
     * value gives false instead of throwing.
     */
    public String getFloorPanType() {
        return floorPanType;
    }

    public String getLasUrl() {
        return lasUrl;
    }

    /**
     * Switching directly on a null showMode throws NullPointerException, so check for null before
     * a switch on the mode code.
     */
    public Integer getShowMode() {
        return showMode;
    }

    /**
     * Incrementing by getViewCount() + 1 and then updating is a read-modify-write, so two
     * concurrent requests can write the same count, and a null viewCount throws on the addition.
     */
    public Integer getViewCount() {
        return viewCount;
    }

    public Integer getCooperationUserId() {
        return cooperationUserId;
    }

    public String getCooperationUserName() {
        return cooperationUserName;
    }

    public String getDatasetId() {
        return datasetId;
    }

    public Integer getUploadCount() {
        return uploadCount;
    }

    public String getPlyUrl() {
        return plyUrl;
    }

    public String getUnicode() {
        return unicode;
    }

    public String getObjUrl() {
        return objUrl;
    }

    public Integer getBuildObjStatus() {
        return buildObjStatus;
    }

    /**
     * Rows read through MyBatis-Plus's generated queries come back with deleteFlag null, because
     * those queries filter on it. A non-null value appears only through SQL that skips that
     * filter, such as hand-written mapper statements.
     */
    public LocalDateTime getDeleteFlag() {
        return deleteFlag;
    }

    public Integer getIsCopy() {
        return isCopy;
    }

    public Date getCopyTime() {
        return copyTime;
    }

    public String getSceneVersion() {
        return sceneVersion;
    }

    /**
     * A null offlineVer makes getOfflineVer() + 1 throw on unboxing, so treat null as 0; a row at
     * 3 moves to 4.
     */
    public Integer getOfflineVer() {
        return offlineVer;
    }

    public String getOfflineUrl() {
        return offlineUrl;
    }

    /**
     * offlineStatus is an Integer code, so check it for null before comparing it with an int.
     */
    public Integer getOfflineStatus() {
        return offlineStatus;
    }

    public String getMapping() {
        return mapping;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setCreateBy(final String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateBy(final String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setDeleted(final String deleted) {
        this.deleted = deleted;
    }

    public void setSceneCode(final String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setRecount(final Integer recount) {
        this.recount = recount;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setChildName(final String childName) {
        this.childName = childName;
    }

    public void setSnCode(final String snCode) {
        this.snCode = snCode;
    }

    public void setShootTime(final Date shootTime) {
        this.shootTime = shootTime;
    }

    public void setWebSite(final String webSite) {
        this.webSite = webSite;
    }

    public void setUserId(final Integer userId) {
        this.userId = userId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setInitPic(final String initPic) {
        this.initPic = initPic;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setIsOpen(final Integer isOpen) {
        this.isOpen = isOpen;
    }

    public void setDisableFloorPan(final Integer disableFloorPan) {
        this.disableFloorPan = disableFloorPan;
    }

    public void setFloorPanType(final String floorPanType) {
        this.floorPanType = floorPanType;
    }

    public void setLasUrl(final String lasUrl) {
        this.lasUrl = lasUrl;
    }

    public void setShowMode(final Integer showMode) {
        this.showMode = showMode;
    }

    public void setViewCount(final Integer viewCount) {
        this.viewCount = viewCount;
    }

    public void setCooperationUserId(final Integer cooperationUserId) {
        this.cooperationUserId = cooperationUserId;
    }

    public void setCooperationUserName(final String cooperationUserName) {
        this.cooperationUserName = cooperationUserName;
    }

    public void setDatasetId(final String datasetId) {
        this.datasetId = datasetId;
    }

    public void setUploadCount(final Integer uploadCount) {
        this.uploadCount = uploadCount;
    }

    public void setPlyUrl(final String plyUrl) {
        this.plyUrl = plyUrl;
    }

    public void setUnicode(final String unicode) {
        this.unicode = unicode;
    }

    public void setObjUrl(final String objUrl) {
        this.objUrl = objUrl;
    }

    public void setBuildObjStatus(final Integer buildObjStatus) {
        this.buildObjStatus = buildObjStatus;
    }

    /**
     * MyBatis-Plus's logical delete writes now() inside the SQL and does not copy that time back
     * into an entity, so this setter is how an in-memory instance gets a non-null flag.
     */
    public void setDeleteFlag(final LocalDateTime deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setIsCopy(final Integer isCopy) {
        this.isCopy = isCopy;
    }

    /**
     * The Date is stored by reference, so later changes to the caller's Date object also show up
     * in this entity.
     */
    public void setCopyTime(final Date copyTime) {
        this.copyTime = copyTime;
    }

    public void setSceneVersion(final String sceneVersion) {
        this.sceneVersion = sceneVersion;
    }

    public void setOfflineVer(final Integer offlineVer) {
        this.offlineVer = offlineVer;
    }

    public void setOfflineUrl(final String offlineUrl) {
        this.offlineUrl = offlineUrl;
    }

    public void setOfflineStatus(final Integer offlineStatus) {
        this.offlineStatus = offlineStatus;
    }

    public void setMapping(final String mapping) {
        this.mapping = mapping;
    }
}
