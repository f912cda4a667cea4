package com.evronex.scene.service;

import com.evronex.scene.bean.LaserSceneBean;

/**
 * The copy flag is a Boolean object, so the signature also accepts null besides true and false.
 */
public interface ILaserService {
    /**
     * 编辑场景 (重命名)
     * @param sceneNum
     * @param scene
     */
    void editScene(String sceneNum, LaserSceneBean scene);

    /**
     *  复制场景
     * @param sceneNum
     * @param targetNum
     * @param path
     * @param flag true 不判断原场景可用， false 判断原场景可用
     */
    void copy(String sceneNum, String targetNum, String path, Boolean flag);

    void cloudPointBuild(String sceneNum, String numberKey) ;
}
