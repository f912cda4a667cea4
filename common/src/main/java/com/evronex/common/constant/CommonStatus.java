/*
 * Pairs a byte code, 0 or 1, with a display message for yes-or-no flags; code() and message() only
 * read these values back.
 */
package com.evronex.common.constant;

/**
 * 通用是否状态
 */
public enum CommonStatus {

    NO((byte) 0, "否"),
    YES((byte) 1, "是");

    private Byte code;
    private String message;

    CommonStatus(Byte code, String message) {
        this.code = code;
        this.message = message;
    }

    public Byte code() {
        return code;
    }

    public String message() {
        return message;
    }
}
