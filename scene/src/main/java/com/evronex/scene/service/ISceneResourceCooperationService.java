/*
 * Declares a service over scene resource cooperation records that removes them by cooperation id.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneResourceCooperation;

import java.util.List;

public interface ISceneResourceCooperationService extends IService<SceneResourceCooperation> {
    /**
     * Single and list forms of deletion.
     */
    void deleteByCooperationId(Long cooperationId);
    /**
     * Takes several cooperation ids in one call.
     */
    void deleteByCooperationIds(List<Long> cooperationIds);
}
