package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneCleanOrig;

/**
 * <p>
 * 疑似清除原图场景表 服务类
 * </p>
 *
 */
public interface ISceneCleanOrigService extends IService<SceneCleanOrig> {

}
