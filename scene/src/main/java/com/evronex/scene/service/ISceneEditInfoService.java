/*
 * Declares the operations that edit a scene's stored edit info. These cover saving and publishing
 * the scene, CAD data, version counters, panoramas, boxed media, ball screen and link pan files,
 * mosaics, watermarks and filters. Most methods take a parameter VO, return ResultData and declare
 * Exception. The upload methods instead take the scene number and a MultipartFile directly.
 */
package com.evronex.scene.service;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.vo.BallScreenVideoParamVO;
import com.evronex.scene.vo.BaseDataParamVO;
import com.evronex.scene.vo.BaseFileParamVO;
import com.evronex.scene.vo.BaseSceneParamVO;
import com.evronex.scene.vo.DeleteLinkPanParamVO;
import com.evronex.scene.vo.DeleteMosaicParamVO;
import com.evronex.scene.vo.DeleteSidParamVO;
import com.evronex.scene.vo.DeleteStylesParamVO;
import com.evronex.scene.vo.DownloadVO;
import com.evronex.scene.vo.FileNameAndDataParamVO;
import com.evronex.scene.vo.FileParamVO;
import com.evronex.scene.vo.RenameCadParamVO;
import com.evronex.scene.vo.SaveFiltersParamVO;
import com.evronex.scene.vo.SaveLinkPanParamVO;
import com.evronex.scene.vo.SceneCheckKeyParamVO;
import com.evronex.scene.vo.SceneEditInfoParamVO;
import com.evronex.scene.vo.SceneEditInfoVO;
import com.evronex.scene.vo.SceneInfoParamVO;
import com.evronex.scene.vo.SceneInfoVO;
import com.evronex.web.response.ResultData;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface ISceneEditInfoService extends IService<SceneEditInfo> {

    SceneEditInfoVO saveScene(SceneEditInfoParamVO param);

    /**
     * Two lookups of the same entity: this one is keyed by the pro scene id, the next by the plus
     * scene id, both as primitive longs.
     */
    SceneEditInfo getBySceneProId(long sceneProId);

    SceneEditInfo getByScenePlusId(long scenePlusId);

    ResultData publicScene(SceneEditInfoParamVO param) throws Exception;

    SceneInfoVO getSceneInfo(SceneInfoParamVO param) throws Exception;

    ResultData saveCad(BaseDataParamVO data) throws Exception;

    /**
     * Reset and rename declare only IOException, while saveCad declares Exception.
     */
    ResultData resetCad(String sceneNum) throws IOException;

    ResultData renameCad(RenameCadParamVO param) throws IOException;

    /**
     * Both upgrades work by row id; the first bumps only the version, the second bumps the version
     * and the image version together.
     */
    void upgradeVersionById(Long id);

    void upgradeVersionAndImgVersionById(Long id);

    /**
     * version is a primitive int, but imgVersion is an Integer and may be null.
     */
    void upgradeSceneJsonVersion(String sceneNum, int version, Integer imgVersion, String bucket) throws IOException;

    ResultData uploadPanorama(String sceneNum, MultipartFile file) throws Exception;

    ResultData downloadPanorama(FileParamVO param) throws Exception;

    /**
     * Takes the entity itself rather than a parameter VO and returns nothing.
     */
    void saveTagsToSceneEditInfo(String sceneNum, SceneEditInfo sceneEditInfo);

    ResultData saveVideoBox(FileNameAndDataParamVO param) throws Exception;

    ResultData deleteVideoBox(DeleteSidParamVO param) throws Exception;

    ResultData saveBoxPhoto(BaseDataParamVO param) throws Exception;

    ResultData deleteBoxPhoto(DeleteSidParamVO param) throws Exception;

    /**
     * Returns a DownloadVO rather than ResultData and declares no checked exception, unlike the
     * upload beside it.
     */
    DownloadVO downloadBallScreenVideo(BallScreenVideoParamVO param);
    ResultData uploadBallScreenVideo(String sceneNum, String fileName, MultipartFile file) throws Exception;

    /**
     * Takes the scene number and bucket, unlike the id-based upgrades above.
     */
    void upgradeVersionToSceneJson(String sceneNum, String bucket) throws Exception;

    /**
     * IScenePlusService declares a checkKey with the same parameter type.
     */
    ResultData checkKey(SceneCheckKeyParamVO param) throws Exception;

    ResultData addMosaics(BaseDataParamVO param) throws Exception;

    /**
     * sid and fileName travel as plain strings next to the uploaded file.
     */
    ResultData uploadLinkPan(String sceneNum, String sid, String fileName, MultipartFile file) throws Exception;

    ResultData saveLinkPan(SaveLinkPanParamVO param) throws Exception;


    /**
     * Takes a plain scene number, while save and delete take parameter VOs.
     */
    ResultData listLinkPan(String sceneNum) throws Exception;

    ResultData deleteLinkPan(DeleteLinkPanParamVO param) throws Exception;

    ResultData deleteStyles(DeleteStylesParamVO param) throws Exception;

    ResultData deleteMosaics(DeleteMosaicParamVO param) throws Exception;

    /**
     * Returns the mosaics as a list of JSONObject rather than wrapping them in ResultData.
     */
    List<JSONObject> getMosaicList(String sceneNum) throws Exception;

    ResultData addWaterMark(BaseFileParamVO param) throws Exception;

    ResultData deleteWaterMark(BaseFileParamVO param) throws Exception;

    ResultData saveFilter(SaveFiltersParamVO param) throws Exception;

    ResultData listFilter(BaseSceneParamVO param) throws Exception;
}
