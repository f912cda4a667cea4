/*
 * Declares the service for SceneUpload records: the MyBatis-Plus CRUD methods, plus an upload that
 * takes image data and multipart files and returns a string, and a delete.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneUpload;
import com.evronex.scene.vo.DeleteFileParamVO;
import com.evronex.web.response.ResultData;

import org.springframework.web.multipart.MultipartFile;

public interface ISceneUploadService extends IService<SceneUpload> {
	/**
	 * Declared to throw Exception, so callers must handle upload failures.
	 */
	String uploads(String imgData, String fileName, String bizType, MultipartFile[] files, String num, Integer type, String token, String uploadPath) throws Exception;

	ResultData delete(DeleteFileParamVO vo) throws Exception;

}
