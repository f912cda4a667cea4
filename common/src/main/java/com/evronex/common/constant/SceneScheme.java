/*
 * Mixes camera layouts (codes 1 to 4) with image-size requests (codes 10 to 12) in one enum; get()
 * maps an Integer code back to a constant.
 */
package com.evronex.common.constant;

public enum SceneScheme {
	SM(1,"双目"),
	ZT(2,"转台"),
    LM(3,"六目"),
    BM(4,"八目"),
	FOUR_K(10,"获取4K图"),
	TWO_K(11,"获取2K图"),
	TWELVE_K(12,"获取1k图");
	
	private Integer code;
	private String message;
	
	private SceneScheme(Integer code, String message) {
		this.code = code;
		this.message = message;
	}

	public Integer code() {
		return code;
	}

	public String message() {
		return message;
	}
	
	/**
	 * Compares codes by value with Integer.equals, so get(11) gives TWO_K, while an unknown code
	 * or null returns null.
	 */
	public static SceneScheme get(Integer code) {
		final SceneScheme[] values = SceneScheme.values();
		Integer enumValue = null;
		for (SceneScheme eachValue : values) {
			enumValue = eachValue.code();
			if (enumValue.equals(code)) {
				return eachValue;
			}
		}
		return null;
	}
}
