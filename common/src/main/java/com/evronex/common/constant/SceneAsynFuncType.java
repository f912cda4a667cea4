/*
 * Names the two functions an asynchronous scene operation can serve, model and panoramic image,
 * each with a camel-case string code and a display message.
 */
package com.evronex.common.constant;

/**
 * 场景异步操作功能
 */
public enum SceneAsynFuncType {

    MODEL("model", "模型"),
    PANORAMIC_IMAGE("panoramicImage", "全景图");

    private String code;
    private String message;

    SceneAsynFuncType(String code, String message) {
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
