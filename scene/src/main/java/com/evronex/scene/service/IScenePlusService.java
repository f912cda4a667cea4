package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.bean.LaserSceneBean;
import com.evronex.scene.bean.SceneBean;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.vo.SceneCheckKeyParamVO;
import com.evronex.web.response.ResultData;

import java.nio.file.FileSystemException;
import java.util.Date;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 场景表  服务类
 * </p>
 */
public interface IScenePlusService extends IService<ScenePlus> {

    ScenePlus getScenePlusByNum(String sceneNum);


    ResultData checkKey(SceneCheckKeyParamVO param) throws Exception;

    /**
     * 处理场景业务
     */

    ResultData updateScenePlusUserIdByCameraId(List<Long> cameraId, Long userId);

    /**
     * 移动场景
     *
     * @param sceneNums
     * @param cameraId
     * @param userId
     * @return
     */
    ResultData moveScene(List<String> sceneNums, Long cameraId, Long userId);


    ResultData downLoadZSData(String sceneNum) throws Exception;

    /**
     * Returns the ScenePlus itself rather than a boolean.
     */
    ScenePlus checkSceneAvail(String sceneNum);

    ResultData updateViewCount(String sceneNum) throws Exception;

    /**
     * 创建云场景
     *
     * @param bucket
     * @param num
     * @param title
     * @param des
     * @param sceneSource
     * @param dataSource
     * @param sceneScheme
     * @param sceneResolution
     * @param sceneFrom
     * @param modelKind
     * @param algorithmTime
     * @param orientation
     * @return
     */
    ResultData initScene(String bucket, String num, String title, String des, Integer sceneSource, String dataSource,
                         Integer sceneScheme, String sceneResolution, String sceneFrom, String modelKind, Date algorithmTime, String orientation);

    /**
     * 编辑场景
     *
     * @param scene
     * @return
     */
    ResultData editScene(LaserSceneBean scene);

    /**
     * 上传logo
     * @param sceneNum
     * @param file
     * @return
     * @throws Exception
     */
    ResultData uploadShareLogo(String sceneNum, MultipartFile file) throws Exception;

    /**
     * Takes the month count as a primitive int, matching the pro scene service's method of the same
     * name.
     */
    List<SceneBean> listCleanOrigScene(int months);

    /**
     * Takes a list of scene numbers and returns the matching ScenePlus records.
     */
    List<ScenePlus> getListByNums(List<String> sceneNums);

    /**
     * Deletes the given scenes, keeping view keys that contain an entry of the reserve list, and
     * declares FileSystemException. Callers choose the reserveSource flag, which keeps the data source.
     */
    void deleteByList(List<ScenePlus> plusList, List<String> reserve,  boolean reserveSource) throws FileSystemException;
}
