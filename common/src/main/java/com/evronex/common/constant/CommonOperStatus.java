/*
 * Generic three-state operation status with a code and a Chinese label: waiting 0, success 1,
 * failed -1. get(Integer) scans values() and returns the constant whose code equals the argument.
 * An unknown or null code returns null; for example, get(2) yields null.
 */
package com.evronex.common.constant;

/**
 * 通用操作状态
 */
public enum CommonOperStatus {


    WAITING(0,"等待中"),
    SUCCESS(1,"成功"),
    FAILD(-1, "失败");

    private Integer code;

    private String message;

    CommonOperStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return this.message;
    }

    public static CommonOperStatus get(Integer code) {
        CommonOperStatus[] values = CommonOperStatus.values();
        Integer enumValue = null;
        for(CommonOperStatus eachValue : values){
            enumValue = eachValue.code();
            if(enumValue.equals(code)){
                return eachValue;
            }
        }
        return null;
    }


}
