/*
 * MyBatis-Plus service for SceneCooperation records, adding a lookup of one record by scene
 * number.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneCooperation;

public interface ISceneCooperationService extends IService<SceneCooperation> {

    SceneCooperation getByNum(String sceneNum);
}
