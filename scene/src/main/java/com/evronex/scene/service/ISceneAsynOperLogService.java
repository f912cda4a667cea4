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
     * its operation types as varargs, so a call may pass none.
     */
    ResultData getAsynOperLog(SceneAsynOperLogParamVO param);

    /**
     * 清理分页数据
     * @param asynFuncType
     * @param preMonth
     */
    void cleanDownloadOssPage(String asynFuncType, int preMonth);

    /**
     * 检查操作的合法性（同个或者是相关的不能同时操作）
     * @param sceneNum
     * @param operType
     * @param module
     * @param function
     */
    void checkSceneAsynOper(String sceneNum, String operType, String module, String function);

    /**
     * 清理日志
     * @param sceneNum
     * @param moduleType
     * @param funcType
     * @param operTypes
     */
    void cleanLog(String sceneNum, String moduleType, String funcType, String... operTypes);

}
