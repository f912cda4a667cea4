/*
 * Names the two kinds of asynchronous scene operation, upload and download, each as a lower-case
 * string code with a display message read through accessors.
 */
package com.evronex.common.constant;

/**
 * 场景异步操作类型
 */
public enum SceneAsynOperType {

    UPLOAD("upload", "上传"),
    DOWNLOAD("download", "下载");

    private String code;
    private String message;

    SceneAsynOperType(String code, String message) {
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
