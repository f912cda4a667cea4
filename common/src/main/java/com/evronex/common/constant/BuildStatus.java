/*
 * Enumerates modelling build states, each carrying an Integer code and a Chinese label that code()
 * and message() read back. No lookup from a code exists in this enum.
 */
package com.evronex.common.constant;

/**
 * 建模状态
 */
public enum BuildStatus {


    // 建模状态 (0:未建模,1: 请求建模 2: 打包失败 3:建模成功 -1: 建模失败)
    nobuild(0,"未建模"),
    request(1,"请求建模"),
    waiting(2,"打包失败"),
    success(3,"建模成功"),
    fail(-1,"建模失败");

    private Integer code;

    private String message;

    BuildStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return this.message;
    }


}
