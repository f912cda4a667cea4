/*
 * Resets a scene's box model edits, found by scene number. It loads the ScenePlus, then its
 * extension for the storage bucket and its edit record, both by the plus id. It first nulls the
 * edit record's boxModels column. Then, if scene.json exists, it removes that file's boxModels
 * key, uploads it again and stores the same text in Redis. Last, it deletes the boxModels objects
 * under the edit and view paths. A failed deletion is only logged, so the earlier database and
 * scene.json changes remain.
 */
package com.evronex.scene.factory.UserEditData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.evronex.model.constants.ConstantFileName;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;

import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("boxModelHandler")
public class BoxModelHandler implements UserEditDataHandler {

    private static final Logger log = LoggerFactory.getLogger(BoxModelHandler.class);

    @Autowired
    private IScenePlusService scenePlusService;
    @Autowired
    private IScenePlusExtService scenePlusExtService;
    @Autowired
    private ISceneEditInfoService sceneEditInfoService;
    @Autowired
    private OssUtil ossUtil;
    @Autowired
    private RedisUtil redisUtil;

    @Override
    public void init(String num, Map<String, Object> params) {
        // "boxModels" is appended directly to the formatted prefix, so any separator has to come
        // from the prefix itself.
        String modelEditPath = String.format(UploadFilePath.USER_EDIT_PATH, num).concat("boxModels");
        String modelViewPath = String.format(UploadFilePath.USER_VIEW_PATH, num).concat("boxModels");
        String sceneJsonPath = String.format(UploadFilePath.DATA_VIEW_PATH, num).concat(ConstantFileName.SCENE_JSON);

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());

        //置空三维模型标识
        sceneEditInfoService.update(new LambdaUpdateWrapper<SceneEditInfo>()
                .set(SceneEditInfo::getBoxModels,null)
                .eq(SceneEditInfo::getId,sceneEditInfo.getId()));

        //处理scene.json
        String bucket = scenePlusExt.getYunFileBucket();
        // When scene.json is absent, neither the stored file nor the Redis copy is touched.
        if(ossUtil.doesObjectExist(bucket, sceneJsonPath)){
            String sceneJsonStr = ossUtil.getFileContent(bucket, sceneJsonPath);
            JSONObject sceneJson = JSON.parseObject(sceneJsonStr);
            sceneJson.remove("boxModels");
            sceneJsonStr = sceneJson.toJSONString();
            ossUtil.uploadFileBytes(bucket, sceneJsonPath, sceneJsonStr.getBytes(StandardCharsets.UTF_8));
            // The cache gets the exact string just uploaded, which keeps Redis and storage in
            // step.
            redisUtil.set(String.format(RedisKey.SCENE_JSON, num), sceneJsonStr);
        }

        //删除三维模型文件
        try {
            // Each path is checked before it is deleted, so a missing edit or view object is
            // skipped.
            if(ossUtil.doesObjectExist(bucket, modelEditPath)){
                ossUtil.deleteObject(bucket, modelEditPath);
            }
            if(ossUtil.doesObjectExist(bucket, modelViewPath)){
                ossUtil.deleteObject(bucket, modelViewPath);
            }
        } catch (FileSystemException e) {
            log.error("删除三维模型文件失败");
        }

    }
}
