/*
 * Scene REST endpoints under /service/scene, each delegating to one of the injected services:
 * scene info, key checks, data download, initialization, editing, copying, deletion and
 * body-segmentation images. Edit and copy are handed to a background thread through Hutool
 * ThreadUtil.execAsync and answer ok at once, so their outcome is not reported in the response.
 * The other handlers wait for the service and either return its result or let its exception
 * propagate.
 */
package com.evronex.scene.controller;

import cn.hutool.core.thread.ThreadUtil;

import com.evronex.common.constant.SceneInfoReqType;
import com.evronex.scene.bean.LaserSceneBean;
import com.evronex.scene.service.ILaserService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneService;
import com.evronex.scene.vo.InitSceneParamVO;
import com.evronex.scene.vo.SceneCheckKeyParamVO;
import com.evronex.scene.vo.SceneInfoParamVO;
import com.evronex.scene.vo.SceneInfoVO;
import com.evronex.scene.vo.SceneParamVO;
import com.evronex.web.controller.BaseController;
import com.evronex.web.response.ResultData;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * fd_scene 前端控制器
 * </p>
 */
@Slf4j
@RestController
@RequestMapping("/service/scene")
public class SceneController extends BaseController {

    @Autowired
    private ISceneEditInfoService sceneEditInfoService;

    @Autowired
    private IScenePlusService scenePlusService;

    @Autowired
    private ILaserService laserService;

    @Autowired
    private ISceneService sceneService;

    @GetMapping("/getInfo")
    public SceneInfoVO getInfo(@Validated SceneInfoParamVO param) throws Exception {
        // Overwrites any reqType the client sent with the VIEW code, so this endpoint always
        // requests info in view mode.
        param.setReqType(SceneInfoReqType.VIEW.code());
        return sceneEditInfoService.getSceneInfo(param);
    }


    /**
     * 校验场景key
     * @param param
     * @return
     * @throws Exception
     */
    @PostMapping("/check/key")
    public ResultData checkKey(@RequestBody @Validated SceneCheckKeyParamVO param) throws Exception {
        return sceneEditInfoService.checkKey(param);
    }


    /**
     * 下载正式数据
     * @param sceneNum
     * @throws Exception
     */
    @GetMapping("/downLoadZSData")
    public ResultData downLoadZSData(String sceneNum) throws Exception {
        return scenePlusService.downLoadZSData(sceneNum);
    }


    /**
     * 场景初始化
     */
    @PostMapping("/initScene")
    public ResultData initScene(@RequestBody InitSceneParamVO param) {
        // Unpacks twelve fields by position, so the order must match the initScene parameter list;
        // arguments of the same type could be swapped without a compile error.
        return scenePlusService.initScene(param.getBucket(), param.getNum(), param.getTitle(), param.getDes(), param.getSceneSource(), param.getDataSource(),
                param.getSceneScheme(), param.getSceneResolution(), param.getSceneFrom(), param.getModelKind(), param.getAlgorithmTime(),param.getOrientation());
    }


    /**
     * 场景编辑
     *
     */
    @PostMapping("/editScene")
    public ResultData editScene(@RequestBody @Validated LaserSceneBean param) {

        // The edit runs after the response is sent, and a failure inside editScene is not caught
        // here, so it never reaches the client.
        ThreadUtil.execAsync(() -> scenePlusService.editScene(param));
        return ResultData.ok();
    }

    /**
     * 上传人体分割图片
     * */
    @PostMapping("/uploadBodySegment")
    public ResultData uploadBodySegment(@RequestParam("file") MultipartFile file,
                                        @RequestParam(value = "rotate", required = false) Integer rotate) throws Exception{
        // rotate is optional and reaches the service as null when it is omitted.
        return sceneService.uploadBodySegment(file,rotate);
    }

    /**
     * 查询人体分割图片生成状态
     * @param uuid
     * @return
     * @throws Exception
     */
    @PostMapping("/getBodySegmentStatus")
    public ResultData getBodySegmentStatus(@RequestParam("serialNum") String uuid) throws Exception{
        // The client sends the identifier as serialNum, and it is bound to uuid here.
        return sceneService.getBodySegmentStatus(uuid);
    }

    /**
     * 删除
     * @param param
     * @return
     * @throws Exception
     */
    @PostMapping("/delete")
    public ResultData delete(@RequestBody SceneParamVO param) throws Exception{
        // Runs synchronously, so ok is returned only if delete throws nothing.
        sceneService.delete(param);
        return ResultData.ok();
    }

    /**
     * 复制场景
     */
    @PostMapping("/copyScene")
    public ResultData copyScene(@RequestBody SceneParamVO param) throws Exception{
        ThreadUtil.execAsync(() -> {
            try {
                // Passes the new number first, then the source scene number, null, the data source
                // and the bucket.
                sceneService.copyScene(param.getNewNum(),
                        param.getSceneNum(), null, param.getDataSource(),
                        param.getBucket());
            } catch (Exception e) {
                // Failures are only logged, because the caller has already been answered with ok.
                log.error("复制场景失败", e);
            }

        });
        return ResultData.ok();
    }
}
