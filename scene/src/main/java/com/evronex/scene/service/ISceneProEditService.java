/*
 * MyBatis-Plus service for SceneProEdit, adding a lookup by a boxed Long pro id.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneProEdit;

public interface ISceneProEditService extends IService<SceneProEdit> {
    SceneProEdit getByProId(Long proId);
}
