/*
 * Sends scene edits to a laser service on the local machine over HTTP. The host is fixed to
 * loopback in the constructor, and the port is read after injection from setting.json in the
 * configured bin path. initAddress therefore has to complete before editScene is called, which the
 * @PostConstruct hook ensures; if it fails, bean creation fails.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.io.FileUtil;

import com.alibaba.fastjson.JSONObject;
import com.evronex.scene.bean.LaserSceneBean;
import com.evronex.scene.config.FdkkLaserConfig;
import com.evronex.scene.constant.LaserApiConstant;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ILaserService;
import com.evronex.scene.util.forest.ErrorCallback;
import com.evronex.scene.util.forest.HttpClient;
import com.evronex.scene.util.forest.SuccessCallback;

import java.io.File;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class LaserServiceImpl implements ILaserService {

    private final static Logger log = LoggerFactory.getLogger(LaserServiceImpl.class);

    @Autowired
    private HttpClient httpClient;

    @Autowired
    private FdkkLaserConfig fdkkLaserConfig;

    /**
     * Set once in the constructor and not changed afterwards.
     */
    private String host;

    /**
     * Stays 0 until initAddress reads it from the settings file.
     */
    private int port;

    @Resource
    private OssUtil ossUtil;

    @Value("${4dkk.laserService.cloud-point-fyun-path:testdata/%s/data/bundle_%s/building/}")
    private String cloudPointFyunPath;

    @Value("${4dkk.laserService.bucket:laser-data}")
    private String bucket;
    
    @Value("${queue.application.laser.cloud-point-build:laser-cloud-point-build}")
    private String cloudPointBuild;

    @Value("${queue.application.laser.copy-scene:laser-copy-scene}")
    private String laserCopyScene;

    @Value("${queue.application.laser.copy-scene-init:laser-copy-scene-init}")
    private String laserInitCopyScene;

    /**
     * Only the host is set here; the port cannot be read yet because fdkkLaserConfig is injected
     * after construction.
     */
    public LaserServiceImpl(){
        host = "127.0.0.1";
    }

    @PostConstruct
    public void initAddress(){
        // The settings file must exist at binPath/setting.json and hold JSON; a missing file or
        // invalid content makes startup fail here.
        String setting = fdkkLaserConfig.getBinPath() + File.separator + "setting.json";
        String data = FileUtil.readUtf8String(setting);
        JSONObject config = JSONObject.parseObject(data);
        // fastjson's getIntValue yields 0 when "javaPort" is absent, so a missing key leaves
        // requests aimed at port 0 rather than failing at startup.
        port = config.getIntValue("javaPort");
    }

    @Override
    public void editScene(String num, LaserSceneBean sceneBean) {
        log.info("editScene,{}-{}",num,sceneBean);
        // The scene number fills the EDIT_SCENE pattern to form the request path.
        String api = String.format(LaserApiConstant.EDIT_SCENE, num);
        // The bean is posted as JSON, and the result goes to the success or error callback instead
        // of being returned.
        httpClient.postJson(host, port, api, sceneBean, new SuccessCallback(), new ErrorCallback());
    }

    @Override
    public void copy(String oldNum, String newNum, String path, Boolean flag) {
    }

    @Override
    public void cloudPointBuild(String oldSceneCode, String sceneCode) {
    }
}
