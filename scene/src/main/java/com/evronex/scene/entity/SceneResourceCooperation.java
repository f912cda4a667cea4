/*
 * Maps one row of t_scene_resource_cooperation to a MyBatis-Plus entity that ties a multi-scene
 * configuration id to a cooperation id. Both ids are plain Long values with no object references,
 * so resolving either side takes its own lookup. The class only holds values; the database fills
 * the id, and rec_status limits the generated queries to rows flagged "A".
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
 * All generated SQL for this entity targets t_scene_resource_cooperation.
 */
@TableName("t_scene_resource_cooperation")
public class SceneResourceCooperation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 唯一id
	 */
	@TableId(value = "id",type= IdType.AUTO)
	private Long id;

	/**
	 * 多场景配置的合作id
	 */
	@TableField(value = "scene_resource_id")
	private Long sceneResourceId;

	/**
	 * 两个合作场景的分别的关系
	 */
	@TableField(value = "scene_cooperation_id")
	private Long sceneCooperationId;

	/**
	 * 创建时间
	 */
	@TableField(value = "create_time")
	private Date createTime;

	/**
	 * 更新时间
	 */
	@TableField(value = "update_time")
	private Date updateTime;

	/**
	 * 逻辑删除
	 */
	@TableField(value = "rec_status")
	@TableLogic(value="A",delval="I")
	private String recStatus;

	public Long getId() {
		return id;
	}

	/**
	 * A plain Long that may be null; nothing here checks that it refers to an existing
	 * configuration.
	 */
	public Long getSceneResourceId() {
		return sceneResourceId;
	}

	/**
	 * A plain Long with no uniqueness rule here, so the same pair of ids can be stored in more
	 * than one row.
	 */
	public Long getSceneCooperationId() {
		return sceneCooperationId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public String getRecStatus() {
		return recStatus;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setSceneResourceId(final Long sceneResourceId) {
		this.sceneResourceId = sceneResourceId;
	}

	public void setSceneCooperationId(final Long sceneCooperationId) {
		this.sceneCooperationId = sceneCooperationId;
	}

	public void setCreateTime(final Date createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(final Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Writing "I" and saving marks the row deleted, and the generated queries skip it from then
	 * on.
	 */
	public void setRecStatus(final String recStatus) {
		this.recStatus = recStatus;
	}
}
