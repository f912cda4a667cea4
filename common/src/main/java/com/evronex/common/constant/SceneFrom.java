/*
 * Names the camera or virtual source a scene came from by a lowercase string code and a Chinese
 * label; get() resolves the string code back to a constant.
 */
package com.evronex.common.constant;

public enum  SceneFrom {
	LITE("lite","双目lite相机"),
	/**
	 * This label ends with a space, which carries into anything that displays message().
	 */
	PRO("pro","八目相机 "),
	MINION("minion","双面转台相机"),
	LASER("laser","激光相机"),
	SXZ("sxz","SXZ虚拟场景");
	// 成员变量
	private String  code;
	private String message;
	// 构造方法
	private SceneFrom(String code,String message) {
		this.code = code;
		this.message = message;
	}
	public String code() {
		return code;
	}
	public String message() {
		return message;
	}
	/**
	 * Matching uses case-sensitive String.equals, so "lite" gives LITE while "Lite" or null gives
	 * null.
	 */
	public  static SceneFrom get(String code){
		final SceneFrom[] values=SceneFrom.values();
		String enumValue=null;
		for(SceneFrom eachValue :values){
			enumValue=eachValue.code();
			if(enumValue.equals(code)){
				return eachValue;
			}
		}
		return null;
	}
}
