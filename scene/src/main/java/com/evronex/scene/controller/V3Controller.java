/*
 * Exposes two POST endpoints under /service-v3/scene. Each reads a JSON body, validates it and
 * passes the body's fields to the scene-plus service, then returns that service's ResultData
 * unchanged.
 */
package com.evronex.scene.controller;

import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.vo.MoveSceneParamVO;
import com.evronex.scene.vo.UnbindOrBindCameraParamVO;
import com.evronex.web.controller.BaseController;
import com.evronex.web.response.ResultData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/service-v3/scene")
public class V3Controller extends BaseController {

    @Autowired
    private ISceneEditInfoService sceneEditInfoService;

    @Autowired
    private IScenePlusService scenePlusService;

    @PostMapping("/updateScenePlusUserIdByCameraId")
    public ResultData updateScenePlusUserIdByCameraId(@RequestBody @Validated UnbindOrBindCameraParamVO vo) {
        return scenePlusService.updateScenePlusUserIdByCameraId(vo.getCameraIdList(), vo.getUserId());
    }

    /**
     * Forwards the scene number list, camera id and user id in that argument order, which must
     * match the service method's parameter order.
     */
    @PostMapping("/moveScene")
    public ResultData moveScene(@RequestBody @Validated MoveSceneParamVO vo) {
        return scenePlusService.moveScene(vo.getNumList(), vo.getCameraId(), vo.getUserId());
    }
}
