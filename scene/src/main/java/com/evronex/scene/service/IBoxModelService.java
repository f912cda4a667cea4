package com.evronex.scene.service;

import com.evronex.scene.vo.BaseJsonDataParamVO;
import com.evronex.scene.vo.DeleteSidParamVO;
import com.evronex.web.response.ResultData;

import org.springframework.web.multipart.MultipartFile;

/**
 * Upload takes the raw file with the scene number and sid, while save and delete take parameter
 * objects.
 */
public interface IBoxModelService {

    ResultData uploadBoxModel(String sceneNum, String sid, MultipartFile file) throws Exception;

    ResultData saveBoxModel(BaseJsonDataParamVO param) throws Exception;

    ResultData deleteBoxModel(DeleteSidParamVO param) throws Exception;

}
