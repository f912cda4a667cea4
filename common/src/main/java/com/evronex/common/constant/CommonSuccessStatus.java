/*
 * Uses the same three codes as CommonOperStatus (-1 fail, 0 waiting, 1 success) with its own
 * labels. get(Integer) walks values() comparing with equals, so get(1) returns SUCCESS. A null or
 * unmatched code, such as 5, returns null.
 */
package com.evronex.common.constant;

/**
 * 通用状态
 */
public enum CommonSuccessStatus {


    FAIL(-1,"失败"),
    WAITING(0,"等待"),
    SUCCESS(1,"成功");

    private Integer code;

    private String message;

    CommonSuccessStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return this.message;
    }

    public static CommonSuccessStatus get(Integer code) {
        CommonSuccessStatus[] values = CommonSuccessStatus.values();
        Integer enumValue = null;
        for(CommonSuccessStatus eachValue : values){
            enumValue = eachValue.code();
            if(enumValue.equals(code)){
                return eachValue;
            }
        }
        return null;
    }


}
