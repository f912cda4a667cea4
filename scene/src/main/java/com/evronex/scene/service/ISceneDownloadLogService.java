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
     * @param num
     * @return
     */
    ResultData downOfflineScene(String num,String lang) ;

    /**
     * 获取场景下载进度
     * @param num
     * @return
     */
    ResultData downloadProcess(String num);

    /**
     * 点击场景下载后,更新该场景状态值
     * @param num
     * @return
     */
    ResultData downloadUpDateStatus(String num);

    /**
     * 置顶不可用原因提醒判断
     * @param num
     * @return
     */
    ResultData downOfflineSceneCheck(String num, String lang);
}
