/*
 * Pairs the two record-status letters "A" and "I" with display messages; both values are fixed at
 * construction and read back through code() and message().
 */
package com.evronex.common.constant;

/**
 * 记录状态，与实体的 @TableLogic(value="A", delval="I") 对应
 */
public enum RecStatus {

    VALID("A", "有效"),
    DISABLE("I", "禁用");

    private String code;
    private String message;

    RecStatus(String code, String message) {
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
