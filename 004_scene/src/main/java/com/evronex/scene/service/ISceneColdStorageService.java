package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneColdStorage;

/**
 * <p>
 * 场景转冷存储表 服务类
 * </p>

 */
public interface ISceneColdStorageService extends IService<SceneColdStorage> {

    /**
     * 保存
     * @param sceneNum
     * @param type
     * @param remark
     * @param operator
     */
    void save(String sceneNum, Integer type, String remark, String operator);
}
