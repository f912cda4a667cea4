/*
 * GET endpoints under /service/scene/downlaod for offline scene downloads; each reads the scene
 * code from the sceneCode parameter and delegates to ISceneDownloadLogService. The offline
 * download is started by downOfflineScene and then polled with downOfflineSceneCheck, while
 * progress and update status have their own queries. lang defaults to zh when it is not given.
 */
package com.evronex.scene.controller;

import com.evronex.scene.service.ISceneDownloadLogService;
import com.evronex.web.response.ResultData;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * fd_scene_download_log 前端控制器
 * </p>
 */
@Slf4j
@RestController
@RequestMapping("/service/scene/downlaod")
public class SceneDownloadLogController {

    @Autowired
    private ISceneDownloadLogService sceneDownloadLogService;

    /**
     * 离线场景-1
     *
     * @param num
     * @return
     */
    @GetMapping("/downOfflineScene")
    public ResultData downOfflineScene(@RequestParam("sceneCode") String num,
                                       @RequestParam(name = "lang", defaultValue = "zh") String lang) {
        log.info("downOfflineScene");
        // Passes the scene code and language unchanged and returns the service's ResultData as it
        // is.
        return sceneDownloadLogService.downOfflineScene(num, lang);
    }

    /**
     * 离线场景-2 状态检查
     *
     * @param num
     * @return
     */
    @GetMapping("/downOfflineSceneCheck")
    public ResultData downOfflineSceneCheck(@RequestParam("sceneCode") String num,
                                            @RequestParam(name = "lang", defaultValue = "zh") String lang) {
        // Takes the same parameters as downOfflineScene, so a check uses the same lang default.
        return sceneDownloadLogService.downOfflineSceneCheck(num, lang);
    }

    /**
     * 查询下载进度
     *
     * @param num
     * @return
     */
    @GetMapping("/downloadProcess")
    public ResultData downloadProcess(@RequestParam("sceneCode") String num) {
        log.info("downloadProcess");
        // Takes no language, unlike the two offline-scene endpoints.
        return sceneDownloadLogService.downloadProcess(num);
    }

    /**
     * 查询状态
     *
     * @param num
     * @return
     */
    @GetMapping("/downloadUpDateStatus")
    public ResultData downloadUpDateStatus(@RequestParam("sceneCode") String num) {
        log.info("进入downloadUpDateStatus");
        // Logs on entry and returns the service's status result directly.
        return sceneDownloadLogService.downloadUpDateStatus(num);
    }

}
