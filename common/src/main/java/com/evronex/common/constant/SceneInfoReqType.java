/*
 * Tells whether scene info is requested for the edit page (1) or the view page (2), with a Byte
 * code and a Chinese label.
 */
package com.evronex.common.constant;

public enum SceneInfoReqType {
    EDIT((byte)1, "编辑页面"),
    VIEW((byte)2, "查看页面");

    // 成员变量
    private Byte code;
    private String message;

    // 构造方法
    private SceneInfoReqType(Byte code, String message) {
        this.code = code;
        this.message = message;
    }

    public Byte code() {
        return code;
    }

    public String message() {
        return message;
    }

    /**
     * The parameter is a Byte, so an int value must be cast first, as in get((byte) 2), which
     * returns VIEW. Codes other than 1 or 2, and null, return null.
     */
    public static SceneInfoReqType get(Byte code) {
        final SceneInfoReqType[] values = SceneInfoReqType.values();
        Byte enumValue = null;
        for (SceneInfoReqType eachValue : values) {
            enumValue = eachValue.code();
            if (enumValue.equals(code)) {
                return eachValue;
            }
        }
        return null;
    }
}
