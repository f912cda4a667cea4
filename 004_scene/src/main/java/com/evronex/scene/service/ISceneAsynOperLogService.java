package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneAsynOperLog;
import com.evronex.scene.vo.SceneAsynOperLogParamVO;
import com.evronex.web.response.ResultData;

/**
 * <p>
 * 长耗时操作日志表 服务类
 * </p>
 *
 */
public interface ISceneAsynOperLogService extends IService<SceneAsynOperLog> {

    /**
     * Returns a ResultData, while the check and clean methods below return nothing. cleanLog takes
     * its operation keys as varargs, so a call may pass none.
     */
    ResultData getAsynOperLog(SceneAsynOperLogParamVO param);

    /**
     * 清理分页数据
     * @param sceneNum
     * @param status
     */
    void cleanDownloadOssPage(String sceneNum, int status);

    /**
     * 检查操作的合法性（同个或者是相关的不能同时操作）
     * @param sceneNum
     * @param sceneType
     * @param operTypeKey
     * @param operDesc
     */
    void checkSceneAsynOper(String sceneNum, String sceneType, String operTypeKey, String operDesc);

    /**
     * 清理日志
     * @param sceneNum
     * @param sceneType
     * @param dataIsValid 0下载不可用，1下载可用
     * @param operTypeKeys
     */
    void cleanLog(String sceneNum, String sceneType, String dataIsValid, String... operTypeKeys);

}
