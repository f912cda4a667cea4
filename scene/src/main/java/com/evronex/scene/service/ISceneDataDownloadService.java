/*
 * MyBatis-Plus service for SceneDataDownload rows, adding a lookup of one record by scene number.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneDataDownload;

public interface ISceneDataDownloadService extends IService<SceneDataDownload> {

    SceneDataDownload findBySceneNum(String sceneNum);
}
