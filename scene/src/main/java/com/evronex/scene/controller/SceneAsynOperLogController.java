/*
 * REST controller mapped to /service/scene/edit that has ISceneAsynOperLogService injected and
 * declares no request handlers of its own.
 */
package com.evronex.scene.controller;

import com.evronex.scene.service.ISceneAsynOperLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * fd_scene_asyn_oper_log 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/service/scene/edit")
public class SceneAsynOperLogController {

    @Autowired
    private ISceneAsynOperLogService sceneAsynOperLogService;

}
