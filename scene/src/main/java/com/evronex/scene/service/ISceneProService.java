/*
 * Declares operations on pro scenes: the initial page, tags and tag icons, roam data, tag
 * visibility, model upload and download, and reassigning the owner by camera. It also has
 * month-based queries that pick scenes for cleaning original images, cleaning OSS data and moving
 * to cold storage. The edit methods take parameter VOs and return ResultData; the queries return
 * SceneBean lists.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.bean.SceneBean;
import com.evronex.scene.entity.ScenePro;
import com.evronex.scene.vo.BaseDataParamVO;
import com.evronex.scene.vo.DeleteHotIconParamVO;
import com.evronex.scene.vo.DeleteHotParamVO;
import com.evronex.scene.vo.FileNameAndDataParamVO;
import com.evronex.scene.vo.SaveTagsParamVO;
import com.evronex.scene.vo.SaveTagsVisibleParamVO;
import com.evronex.web.response.ResultData;

import java.util.List;
import java.util.Set;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 场景2.0表 服务类
 * </p>

 */
public interface ISceneProService extends IService<ScenePro> {

    ResultData saveInitialPage(FileNameAndDataParamVO param) throws Exception;

    ResultData addOrUpdateTag(SaveTagsParamVO param) throws Exception;

    ResultData deleteTag(DeleteHotParamVO param) throws Exception;

    ResultData deleteIcons(DeleteHotIconParamVO param) throws Exception;

    ResultData listTags(String sceneNum) throws Exception;

    ResultData saveRoam(BaseDataParamVO param) throws Exception;

    ResultData saveTagsVisible(SaveTagsVisibleParamVO param) throws Exception;

    /**
     * Takes the user id first and the camera id second, while
     * IScenePlusService.updateScenePlusUserIdByCameraId takes a camera id list first.
     */
    void updateUserIdByCameraId(Long userId, Long cameraId);

    ResultData uploadModel(String sceneNum, MultipartFile file) throws Exception;

    ResultData downloadModel(String sceneNum) throws Exception;

    /**
     * Declares no checked exception, unlike the edit methods above.
     */
    ScenePro getByNum(String sceneNum) ;

    /**
     * All clean and cold storage queries take an int month count. The test camera query also filters
     * by a set of camera ids.
     */
    List<SceneBean> listCleanOrigScene(int months);

    List<SceneBean> listCleanOss4DeletedScene(int months);

    /**
     * The only query here that narrows by cameras as well as by month count.
     */
    List<SceneBean> listCleanOss4TestCamera(Set<Long> cameraIds, int months);

    List<SceneBean> listColdStorageScene(int months);
}
