/*
 * Builds the uniform reply body: the ok variants fill code and message from ServerCode.SUCCESS,
 * while the error variants take a code and message and leave data null.
 */
package com.evronex.web.response;

import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.ServerCode;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Reply body {code, message, data}; code 0 (ServerCode.SUCCESS) means success.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResultData {

    private Integer code;

    private String message;

    private Object data;

    public static ResultData ok() {
        return ok(null);
    }

    public static ResultData ok(Object data) {
        return new ResultData(ServerCode.SUCCESS.code(), ServerCode.SUCCESS.message(), data);
    }

    public static ResultData error(Integer code, String message) {
        return new ResultData(code, message, null);
    }

    /**
     * Copies the code and message out of the ErrorCode, so the body carries plain values rather
     * than the ErrorCode itself.
     */
    public static ResultData error(ErrorCode errorCode) {
        return error(errorCode.code(), errorCode.message());
    }
}
