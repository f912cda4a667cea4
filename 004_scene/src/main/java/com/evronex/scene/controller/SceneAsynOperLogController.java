package com.evronex.scene.controller;

import com.evronex.scene.annotation.CheckPermit;
import com.evronex.scene.service.ISceneAsynOperLogService;
import com.evronex.scene.vo.SceneAsynOperLogParamVO;
import com.evronex.web.response.ResultData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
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

    @CheckPermit
    @PostMapping("/getAsynOperLog")
    public ResultData getAsynOperLog(@RequestBody @Validated SceneAsynOperLogParamVO param) {

        return sceneAsynOperLogService.getAsynOperLog(param);
    }

}
