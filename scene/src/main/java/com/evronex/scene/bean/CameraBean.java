/*
 * Serializable Lombok data holder of an id, names, a serial code, wifi fields, timestamps and a
 * status string, with generated accessors, equals and hashCode.
 */
package com.evronex.scene.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class CameraBean implements Serializable {
	private static final long serialVersionUID = 6384935760157228272L;
	private Long id;
	private String childName;
	private Date activatedTime;
	private String childPassword;
	private String snCode;
	private String wifiName;
	private String wifiPassword;
	private Date createTime;
	private Date updateTime;
	private String recStatus;

}
