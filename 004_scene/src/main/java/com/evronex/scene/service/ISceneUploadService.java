package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneUpload;
import com.evronex.scene.vo.DeleteFileParamVO;
import com.evronex.web.response.ResultData;

import org.springframework.web.multipart.MultipartFile;

public interface ISceneUploadService extends IService<SceneUpload> {
	/**
	 * Takes a whole-file md5 and a per-chunk chunkMd5 alongside the chunk index.
	 */
	String uploads(String num, String sid, String type, MultipartFile[] dataFiles, String md5, Integer chunk, String chunkMd5, String filename) throws Exception;

	ResultData delete(DeleteFileParamVO vo) throws Exception;

}
