/*
 * Holds the one model kind, with its string code "3dtiles" and a display message; both are set at
 * construction and read through the accessors.
 */
package com.evronex.common.constant;

/**
 * 模型类型
 */
public enum ModelKind {

    THREE_D_TILE("3dtiles", "3D瓦片模型");

    private String code;
    private String message;

    ModelKind(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String code() {
        return code;
    }

    public String message() {
        return message;
    }
}
