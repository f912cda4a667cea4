/*
 * Lists five scene image kinds, each with a lowercase string code and a Chinese label. There is no
 * lookup method, so callers compare code() themselves.
 */
package com.evronex.common.constant;

/**
 * 场景类型
 */
public enum SceneKind {
    /**
     * 切片
     */
    TILES("tiles", "切片"),
    /**
     * 切片图
     */
    FACE("face", "切片图"),
    /**
     * 全景图
     */
    PAN("pan", "全景图"),
    /**
     * 本地切片
     */
    LOCAL("local", "本地切片"),
    /**
     * 立体图
     */
    CUBE("cube", "立体图");

    private String code;
    private String message;

    SceneKind(String code, String message) {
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
