/*
 * MyBatis-Plus service for SceneDelLog entries, whose saveLog takes a scene number and a user id.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneDelLog;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface ISceneDelLogService extends IService<SceneDelLog> {

    void saveLog(String sceneNum,Long userId);
}
