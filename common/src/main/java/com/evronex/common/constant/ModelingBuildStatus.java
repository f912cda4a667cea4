/*
 * States of a modelling computation: 0 while running, 1 on success, and negative codes for
 * distinct failures (-1 timeout, -2 failure, -3 repeated, -10 other). Any negative code here
 * therefore marks a failed run. get(Integer) scans values() and returns null for unlisted codes
 * such as -4, and for null.
 */
package com.evronex.common.constant;

/**
 * 计算状态
 */
public enum ModelingBuildStatus {

    // 计算状态 (-10:其他原因失败,-3：重复计算，-2:计算失败,-1:计算超时 0:计算中,1:计算成功)
    OTHER(-10,"其他原因失败"),
    REPEAT(-3,"重复计算"),
    FAILED(-2,"计算失败"),
    OVERTIME(-1,"计算超时"),
    CALCULATING(0,"计算中"),
    SUCCESS(1,"计算成功"),
    ;

    private Integer code;

    private String message;

    ModelingBuildStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return message;
    }

    public static ModelingBuildStatus get(Integer code) {
        ModelingBuildStatus[] values = ModelingBuildStatus.values();
        Integer enumValue = null;
        for(ModelingBuildStatus eachValue : values){
            enumValue = eachValue.code();
            if(enumValue.equals(code)){
                return eachValue;
            }
        }
        return null;
    }
}
