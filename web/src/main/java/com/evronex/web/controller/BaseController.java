/*
 * Base for controllers. It injects the current request and response and trims strings and parses
 * dates during data binding. It reads the "token" header to look up the logged-in user through
 * SSOLoginHelper. output streams a file into a response body.
 */
package com.evronex.web.controller;

import com.evronex.common.util.DateEditor;
import com.evronex.web.user.SSOLoginHelper;
import com.evronex.web.user.SSOUser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

public class BaseController {

	@Autowired
	protected HttpServletRequest request;
	@Autowired
	protected HttpServletResponse response;

	@Autowired
	SSOLoginHelper ssoLoginHelper;

	/**
	 * 功  能：统一处理时间格式
	 */
	@InitBinder
	protected void initBinder(WebDataBinder webDataBinder) {
		// With true, a string that is blank after trimming binds as null, so "  " arrives as null.
		webDataBinder.registerCustomEditor(String.class, new StringTrimmerEditor(true));
		webDataBinder.registerCustomEditor(Date.class, new DateEditor(true));
	}


    protected String getToken(){
		return this.request.getHeader("token");
	}

	protected Long getUserId() {
		// Returns null when loginCheck finds no user, so callers must allow for a null id.
		SSOUser ssoUser = ssoLoginHelper.loginCheck(this.request.getHeader("token"));
		if(Objects.nonNull(ssoUser)){
			return ssoUser.getId();
		}
		return null;
	}

	protected SSOUser getSsoUser() {
		return ssoLoginHelper.getSsoUser(this.request.getHeader("token"));
	}

	protected SSOUser getSsoUserV3() {
		return ssoLoginHelper.loginCheckV3(this.request.getHeader("token"));
	}
	/**
	 * Copies the file in 1024-byte chunks, flushing after each. An IOException is thrown on as an
	 * UncheckedIOException, so the caller learns of a missing file or a partial body.
	 */
	public static void output(HttpServletResponse resp,File file) {
		// Only the file stream is closed below; the response stream is left to the container.
		OutputStream os = null;
		BufferedInputStream bis = null;
		int i = 0;
		byte[] buff = new byte[1024];
		try {
			os = resp.getOutputStream();
			bis = new BufferedInputStream(new FileInputStream(file));
			// read returns -1 at end of file, and only the i bytes read are written. A 2500-byte
			// file goes out as 1024, 1024 and 452 bytes.
			while ((i = bis.read(buff)) != -1) {
				os.write(buff, 0, i);
				os.flush();
			}

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			// bis stays null when the file could not be opened
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
