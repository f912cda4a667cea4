/*
 * Holds the single module for asynchronous scene operations, upload and download, as a camel-case
 * string code with a display message.
 */
package com.evronex.common.constant;

/**
 * 场景异步操作模块
 */
public enum SceneAsynModuleType {

    UPLOAD_DOWNLOAD("uploadDownload", "上传下载");

    private String code;
    private String message;

    SceneAsynModuleType(String code, String message) {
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
