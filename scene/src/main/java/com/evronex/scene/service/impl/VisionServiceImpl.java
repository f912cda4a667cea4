/*
 * Reads the scene's vision.txt from its storage bucket and turns its sweep locations into a list
 * of coordinate maps. The scene is found by num, its bucket comes from the scene's extension
 * record, and the file sits under the image view path for that num.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.IVisionService;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class VisionServiceImpl implements IVisionService {

    @Resource
    private OssUtil ossUtil;

    @Autowired
    private IScenePlusService scenePlusService;


    @Autowired
    private IScenePlusExtService scenePlusExtService;
    /**
     * 从vision.txt获取点位经纬度集合
     * @param num
     */
    @Override
    public List<Map<String, Object>> getPointLatAndLon(String num) {



        // An unknown scene gives an empty list, not an error.
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(Objects.isNull(scenePlus)){
            return Lists.newArrayList();
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        List<Map<String,Object>> list = Lists.newArrayList();

        String visionTxt = ossUtil.getFileContent(scenePlusExt.getYunFileBucket(), String.format(UploadFilePath.IMG_VIEW_PATH, num) + "vision.txt");
        JSONObject visionJson = JSON.parseObject(visionTxt);
        // Content that parses to null, or JSON without sweepLocations, also gives an empty list.
        if(Objects.isNull(visionJson) || !visionJson.containsKey("sweepLocations")){
            return list;
        }

        JSONArray sweepLocations = visionJson.getJSONArray("sweepLocations");
        for (int i = 0;i < sweepLocations.size();i++){
            JSONObject sweepItem = sweepLocations.getJSONObject(i);
            String id = sweepItem.getString("id");
            String uuid = sweepItem.getString("uuid");
            JSONObject ggaLocation = sweepItem.getJSONObject("ggaLocation");
            // A sweep is kept only when ggaLocation exists and lon, lat and alt are all non-empty.
            // The values stay strings, so a sweep with id "3" and
            // {"lon":"120.1","lat":"30.2","alt":"5"} yields a map of those three plus id "3" and
            // its uuid.
            if(Objects.nonNull(ggaLocation) && StrUtil.isNotEmpty(ggaLocation.getString("lon")) && StrUtil.isNotEmpty(ggaLocation.getString("lat"))
                    && StrUtil.isNotEmpty(ggaLocation.getString("alt"))){

                Map<String,Object> item = new HashMap<>();

                item.put("lon",ggaLocation.getString("lon"));
                item.put("lat",ggaLocation.getString("lat"));
                item.put("alt",ggaLocation.getString("alt"));
                item.put("id",id);
                item.put("uuid",uuid);
                list.add(item);
            }
        }
        return list;
    }
}
