/*
 * Holds the one payment status, code 1 with its display message; code() returns the code as a
 * boxed Integer.
 */
package com.evronex.common.constant;

/**
 * 支付状态
 */
public enum PayStatus {

    PAY(1, "已付款");

    private Integer code;
    private String message;

    PayStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return message;
    }
}
