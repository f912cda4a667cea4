/*
 * Maps each rebuild outcome to a numeric code and a Chinese label, read through code() and
 * message(); POLLED uses code 9, so codes are not contiguous.
 */
package com.evronex.common.constant;

public enum RebuildResult {
    FAIL(0, "失败"),
    SUCCESS(1, "成功"),
    WAIT(2, "等待"),
    REBUILDING(3, "重算中"),

    POLLED(9, "成功且轮询过");

    private Integer code;
    private String message;

    RebuildResult(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code(){
        return this.code;
    }

    public String message(){return this.message;}
}
