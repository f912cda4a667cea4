/*
 * MyBatis-Plus service for SceneEditControls, adding a lookup by a primitive long scene edit id,
 * so null cannot be passed.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneEditControls;

public interface ISceneEditControlsService extends IService<SceneEditControls> {
    SceneEditControls getBySceneEditId(long sceneEditId);
}
