/*
 * MyBatis-Plus service for SceneMarkShape records, which are looked up by scene number and image
 * path. An uploaded file can be saved for a scene or used to edit labels on one image. Training is
 * started from a re-detect parameter, and records are listed by an Integer retrain or to-train
 * status.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneMarkShape;
import com.evronex.scene.vo.SceneMarkShapeParamVO;
import com.evronex.scene.vo.SceneMarkShapeReDetectParamVO;
import com.evronex.web.response.ResultData;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface ISceneMarkShapeService extends IService<SceneMarkShape> {


    /**
     * The scene number comes after the file here, but before it in editLabelByFile.
     */
    void saveFileToDB(MultipartFile file, String num) throws IOException;

    SceneMarkShape findByNumAndImagePath(String sceneNum, String imagePath);

    ResultData editLabelByFile(String sceneNum, String imagePath, MultipartFile file)throws IOException;

    void trainScene(SceneMarkShapeReDetectParamVO param);


    List<SceneMarkShape> findByReTrainStatus(Integer status);

    List<SceneMarkShape> findByToTrainStatus(Integer status);

    void editTrainStatus(SceneMarkShapeParamVO param);
}
