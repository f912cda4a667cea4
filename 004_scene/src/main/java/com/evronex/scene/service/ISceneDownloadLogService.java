package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneDownloadLog;
import com.evronex.web.response.ResultData;

/**
 * <p>
 * 场景下载表 服务类
 * </p>

 */
public interface ISceneDownloadLogService extends IService<SceneDownloadLog> {

    /**
     * 离线下载场景
     * @param sceneId
     * @return
     */
    ResultData downOfflineScene(String sceneId,String resolveScene) ;

    /**
     * 获取场景下载进度
     * @param sceneId
     * @return
     */
    ResultData downloadProcess(String sceneId);

    /**
     * 点击场景下载后,更新该场景状态值
     * @param sceneId
     * @return
     */
    ResultData downloadUpDateStatus(String sceneId);

    /**
     * 置顶不可用原因提醒判断
     * @param sceneId
     * @return
     */
    ResultData downOfflineSceneCheck(String sceneId, String resolveScene);
}
