/*
 * Maps one row of t_scene_repair_log, a record of one repair run for a scene, to a MyBatis-Plus
 * entity. Rows refer to their scene by the num string rather than by a numeric key, and carry a
 * state code, a reason text, the time taken, and start and handling times. The class only holds
 * values, and rec_status keeps logically deleted rows out of the generated queries.
 */
package com.evronex.scene.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

@TableName("t_scene_repair_log")
public class SceneRepairLog implements Serializable {

    private static final long serialVersionUID = 1L;

	/**
	 * IdType.AUTO leaves the key to the database; keep it null before insert so the generated
	 * value can be written back.
	 */
	@TableId(value = "id",type= IdType.AUTO)
	private Long id;
	
    /**
     * 场景编号
     */
    @TableField(value = "num")
    private String num;

    /**
     * 处理状态
     */
    @TableField(value = "state")
    private Integer state;

    /**
     * 描述
     */
    @TableField(value = "reason")
    private String reason;

	/**
	 * 修复耗时
	 */
	@TableField(value = "consum_time")
	private Long consumTime;

	/**
	 * 开始时间
	 */
	@TableField(value = "create_time")
	private Date createTime;

	/**
	 * 处理时间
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

	public String getNum() {
		return num;
	}

	/**
	 * Nullable Integer with no codes defined in this class; callers must agree on the values
	 * themselves.
	 */
	public Integer getState() {
		return state;
	}

	public String getReason() {
		return reason;
	}

	/**
	 * Stored separately from the two timestamps and never derived from them here, so it changes
	 * only when a caller sets it.
	 */
	public Long getConsumTime() {
		return consumTime;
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

	public void setNum(final String num) {
		this.num = num;
	}

	public void setState(final Integer state) {
		this.state = state;
	}

	public void setReason(final String reason) {
		this.reason = reason;
	}

	public void setConsumTime(final Long consumTime) {
		this.consumTime = consumTime;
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
