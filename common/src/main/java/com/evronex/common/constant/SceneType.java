/*
 * Classifies a scene by business area with Integer codes 0 to 5, plus 99 for virtual outfit-swap
 * listings; it has no lookup by code.
 */
package com.evronex.common.constant;

public enum SceneType {

	OTHER(0,"其它"),
	WB(1,"文博"),
	DC(2,"地产"),
	DS(3,"电商"),
	CY(4,"餐饮"),
	JU(5,"家居"),
	YJHZXNFY(99,"一件换装虚拟房源");

	private Integer code;
	private String message;

	private SceneType(Integer code,String message){
		this.code=code;
		this.message=message;
	}

	public Integer code(){
		return code;
	}


	public String message() {
		return message;
	}
}
