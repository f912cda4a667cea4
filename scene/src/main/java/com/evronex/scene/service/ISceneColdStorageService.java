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
     * @param state
     * @param coldBucket
     * @param bucket
     */
    void save(String sceneNum, Integer state, String coldBucket, String bucket);
}
