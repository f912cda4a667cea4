package com.evronex.common.exception;

import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.ServerCode;

/**
 * 业务异常，携带返回给调用方的错误码
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Integer code;

    public BusinessException(ErrorCode errorCode) {
        this(errorCode.code(), errorCode.message());
    }

    /**
     * The argument fills the %s of the error code's message.
     */
    public BusinessException(ErrorCode errorCode, String arg) {
        this(errorCode.code(), errorCode.formatMessage(arg));
    }

    /**
     * The argument fills the %s of the server code's message, e.g. the missing parameter name.
     */
    public BusinessException(ServerCode serverCode, String arg) {
        this(serverCode.code(), serverCode.formatMessage(arg));
    }

    public BusinessException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
