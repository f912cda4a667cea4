/*
 * Clears a scene's user floor-plan flag when its floorplan_cad.json lists at least two floors; the
 * scene is looked up by number. It loads the ScenePlus, its extension for the bucket and its edit
 * record, then reads the file from that bucket. It returns without writing anything when the
 * content is empty or holds fewer than two floors.
 */
package com.evronex.scene.factory.UserEditData;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.common.constant.CommonStatus;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("floorplanHandler")
public class FloorplanHandler implements UserEditDataHandler {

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
        //主数据
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());

        //处理户型图
        String bucket = scenePlusExt.getYunFileBucket();
        String floorplanCadJsonPath = String.format(UploadFilePath.DATA_VIEW_PATH, num).concat("floorplan_cad.json");
        String fileContent = ossUtil.getFileContent(bucket,floorplanCadJsonPath);
        // StrUtil.isEmpty is true for both null and "", so an absent or empty file ends the call
        // here.
        if(StrUtil.isEmpty(fileContent)){
            return;
        }

        JSONObject jsonObject = JSON.parseObject(fileContent);
        JSONArray floors = jsonObject.getJSONArray("floors");
        // For example, a floors array with one entry returns here; with two or more entries, the
        // flag is set to NO.
        if(floors.size() < 2){
            return;
        }

        //更新户型图用户编辑标识为否
        sceneEditInfo.setFloorPlanUser(CommonStatus.NO.code());
        // Writes the loaded record back to the row with its id.
        sceneEditInfoService.updateById(sceneEditInfo);
    }
}
