package com.evronex.scene.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * fd_scene_clean 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/scene/sceneClean")
public class SceneCleanController {

}
