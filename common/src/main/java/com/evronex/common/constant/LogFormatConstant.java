/*
 * Message templates with {} placeholders for parameterised loggers around Feign calls and
 * controller requests. Callers must pass arguments in the bracketed order; for REQUEST_LOG_START
 * that is ip, url, class, method, params, header.
 */
package com.evronex.common.constant;

public class LogFormatConstant {

    //Feign调用相关日志格式
    public static String FEIGN_LOG_START = "Feign调用开始 - Class[{}] - Method[{}] - Params[{}]";
    public static String FEIGN_LOG_END = "Feign调用结束 - Class[{}] - Method[{}] - Result[{}]";

    //请求相关日志格式
    public static String REQUEST_LOG_START = "Controller请求开始 - ip[{}] - url[{}] - Class[{}] - Method[{}] - Params[{}] - header[{}]";
    public static String REQUEST_LOG_END = "Controller请求结束 - url[{}] - Class[{}] - Method[{}] - Result[{}] - consumeTime[{}]";


}
