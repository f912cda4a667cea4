/*
 * Lists the three scene resolutions, each stored only as a lowercase string code.
 */
package com.evronex.common.constant;

public enum SceneResolution {
	one_k("1k"),
	two_K("2k"),
	four_K("4k");
	private  String  code;
	// 构造方法
	private SceneResolution(String code) {
		this.code = code;
	}
	public  String code(){
		return code;
	}
	/**
	 * Case-sensitive matching means "2k" gives two_K but "2K" gives null, even though the constant
	 * names use an upper-case K.
	 */
	public static SceneResolution get(String code){
		final SceneResolution[] values=SceneResolution.values();
		String enumValue=null;
		for(SceneResolution eachValue :values){
			enumValue=eachValue.code();
			if(enumValue.equals(code)){
				return eachValue;
			}
		}
		return null;
	}
}
