/*
 * Declares one copy operation, taking the preset scene number first and the scene number second.
 */
package com.evronex.scene.service;

public interface ISceneCopyService {
    void copyScene(String presetSceneNum, String sceneNum);
}
