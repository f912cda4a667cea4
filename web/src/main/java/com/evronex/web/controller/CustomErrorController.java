/*
 * Answers "/error" with a ResultData that carries the servlet error status and a fixed message for
 * 500, 404 or 403. Any other status gets an empty message.
 */
package com.evronex.web.controller;

import com.evronex.web.response.ResultData;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 错误处理
 *
 */
@Controller
public class CustomErrorController implements ErrorController {


	@RequestMapping(value = "/error")
	@ResponseBody
	public ResultData handleError(HttpServletRequest request, HttpServletResponse response) {

		// 从HttpServletRequest获取错误状态码
		Integer statusCode = (Integer) request.getAttribute(RequestDispatcher.ERROR_STATUS_CODE);
		// /error requested directly carries no status: answer it as a server error
		if (statusCode == null) {
			statusCode = HttpStatus.INTERNAL_SERVER_ERROR.value();
		}
		// 定义错误异常消息
		String message = "";
		// 根据状态码进行异常处理
		HttpStatus httpStatus = HttpStatus.valueOf(statusCode);
		// HttpStatus.valueOf above throws IllegalArgumentException for a code that has no
		// HttpStatus constant, so such a code never reaches this switch.
		switch (httpStatus) {
			case INTERNAL_SERVER_ERROR:
				message = "服务器内部异常！";
				break;
			case NOT_FOUND:
				message = "接口不存在！";
				break;
			case FORBIDDEN:
				message = "禁止访问！";
				break;
			// Other statuses, such as 401, keep the empty message but still return their own code.
			default:
				break;
		}

		return ResultData.error(statusCode,message);
	}

	/**
	 * Returns the same path that handleError is mapped to.
	 */
	public String getErrorPath() {
		return "/error";
	}
}
