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
     * @param fromUserId
     * @param toUserId
     * @return
     */
    ResultData moveScene(List<String> sceneNums, Long fromUserId, Long toUserId);


    ResultData downLoadZSData(String sceneNum) throws Exception;

    /**
     * Returns the ScenePlus itself rather than a boolean.
     */
    ScenePlus checkSceneAvail(String sceneNum);

    ResultData updateViewCount(String sceneNum) throws Exception;

    /**
     * 创建云场景
     *
     * @param sceneNum
     * @param userNum
     * @param name
     * @param sceneCover
     * @param isMulti
     * @param sceneKindProject
     * @param scope
     * @param size
     * @param modelSize
     * @param remark
     * @param captureTime
     * @param machineNum
     * @return
     */
    ResultData initScene(String sceneNum, String userNum, String name, String sceneCover, Integer isMulti, String sceneKindProject,
                         Integer scope, String size, String modelSize, String remark, Date captureTime, String machineNum);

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
     * @param filePath
     * @return
     * @throws Exception
     */
    ResultData uploadShareLogo(String sceneNum, MultipartFile filePath) throws Exception;

    /**
     * Takes the day count as a primitive int, matching the pro scene service's method of the same
     * name.
     */
    List<SceneBean> listCleanOrigScene(int days);

    /**
     * Takes a list of scene numbers and returns the matching ScenePlus records.
     */
    List<ScenePlus> getListByNums(List<String> sceneNums);

    /**
     * Deletes the given scenes along with the drawNums list and declares FileSystemException.
     * Callers choose the rethrow flag.
     */
    void deleteByList(List<ScenePlus> delPlus, List<String> drawNums,  boolean rethrow) throws FileSystemException;
}
