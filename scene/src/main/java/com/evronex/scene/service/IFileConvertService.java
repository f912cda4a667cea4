/*
 * Declares three converters, each taking an uploaded text file and writing its result to the
 * servlet response instead of returning a value.
 */
package com.evronex.scene.service;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface IFileConvertService {

    void convertTxtToModeldata(MultipartFile file, HttpServletResponse response) throws Exception;

    void convertTxtToDam(MultipartFile file, HttpServletResponse response) throws Exception;

    void convertTxtToLzma(MultipartFile file, HttpServletResponse response) throws Exception;

}
