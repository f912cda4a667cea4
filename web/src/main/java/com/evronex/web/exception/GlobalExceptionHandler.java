/*
 * Turns exceptions thrown by Spring MVC controllers into ResultData error bodies, so callers get a
 * code and message instead of a stack trace. Spring sends each exception to the handler whose
 * declared type is closest to it, so the catch-all Exception handler runs only when no narrower
 * handler matches. Unexpected errors and unreadable bodies are logged at error level, business
 * errors at info, and missing parameters or files are not logged at all.
 */
package com.evronex.web.exception;

import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.ServerCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.web.response.ResultData;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.multipart.MultipartException;

/**
 * 全局异常处理
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /**
     * Fallback for any exception without a closer handler: the real cause goes only to the log,
     * and the client sees the generic system error code and message from ServerCode.
     */
    @ResponseBody
    @ExceptionHandler(Exception.class)
    public ResultData exceptionHandler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Exception e) throws Exception {
        log.error("服务错误:", e);
        return ResultData.error(ServerCode.SYSTEM_ERROR.code(), ServerCode.SYSTEM_ERROR.message());
    }

    @ResponseBody
    @ExceptionHandler(MissingServletRequestParameterException.class)
    public ResultData missingServletRequestParameterException(MissingServletRequestParameterException e) {
        // The missing parameter's name is passed to formatMessage, so the client learns which
        // parameter was absent.
        return ResultData.error(ServerCode.PARAM_REQUIRED.code(), ServerCode.PARAM_REQUIRED.formatMessage(e.getParameterName()));
    }

    @ResponseBody
    @ExceptionHandler(MultipartException.class)
    public ResultData multipartException(MultipartException e) {
        // Multipart failures reuse the parameter-required code, with the file label filled in as
        // the missing parameter's name.
        return ResultData.error(ServerCode.PARAM_REQUIRED.code(), ServerCode.PARAM_REQUIRED.formatMessage("文件"));
    }

    @ResponseBody
    @ExceptionHandler(HttpMessageNotReadableException.class)
    public ResultData httpMessageNotReadableException(HttpMessageNotReadableException e) {
        // A body that cannot be parsed, such as malformed JSON, is logged with its cause and
        // answered with the generic parameter error from ErrorCode.
        log.error("参数解析错误:", e);
        return ResultData.error(ErrorCode.PARAM_ERROR.code(), ErrorCode.PARAM_ERROR.message());
    }

    @ResponseBody
    @ExceptionHandler({BindException.class, MethodArgumentNotValidException.class})
    public ResultData validationBodyException(Exception e) {
        // The binding result comes from whichever of the two registered exception types arrived,
        // since this handler is only mapped to those two.
        BindingResult result = null;
        if (e instanceof MethodArgumentNotValidException) {
            result = ((MethodArgumentNotValidException) e).getBindingResult();
        }
        if (e instanceof BindException) {
            result = ((BindException) e).getBindingResult();
        }
        String message = "";
        if (result.hasErrors()) {
            List<ObjectError> errors = result.getAllErrors();
            if (errors != null) {
                errors.forEach(objectError -> {
                    log.error("参数校验错误：类:{},字段：{},错误信息：{}", objectError.getObjectName(),
                            objectError instanceof FieldError ? ((FieldError) objectError).getField() : "", objectError.getDefaultMessage());
                });
                // Every violation is logged, but only the first error's default message is
                // returned, so a request breaking several rules reports one at a time.
                if (errors.size() > 0) {
                    ObjectError objectError = errors.get(0);
                    message = objectError.getDefaultMessage();
                }
            }
        }
        return ResultData.error(ErrorCode.PARAM_REQUIRED.code(), message);
    }

    @ResponseBody
    @ExceptionHandler(BusinessException.class)
    public ResultData businessExceptionHandler(HttpServletRequest httpServletRequest, BusinessException e) {
        // Business exceptions are expected outcomes, so they log at info and pass their own code
        // and message straight through to the client.
        log.info("业务异常code:{},message:{}", e.getCode(), e.getMessage());
        return ResultData.error(e.getCode(), e.getMessage());
    }
}
