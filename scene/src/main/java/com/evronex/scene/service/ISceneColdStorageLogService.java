package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneColdStorageLog;

/**
 * <p>
 * 场景转冷存储日志 服务类
 * </p>

 */
public interface ISceneColdStorageLogService extends IService<SceneColdStorageLog> {

    /**
     * 保存日志
     */
    void saveLog(String num, String path, Integer type, Integer state, String reason);
}
