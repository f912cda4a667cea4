/*
 * Looks up the scene resources linked to a cooperation through its link records, and compares the
 * link count with the number of resources tagged "v4". When the two counts match it returns null
 * instead of a list. Otherwise it loads the linked resources by their ids.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.SceneResource;
import com.evronex.scene.entity.SceneResourceCooperation;
import com.evronex.scene.mapper.ISceneResourceMapper;
import com.evronex.scene.service.ISceneResourceCooperationService;
import com.evronex.scene.service.ISceneResourceService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SceneResourceServiceImpl extends ServiceImpl<ISceneResourceMapper, SceneResource> implements ISceneResourceService {

    @Autowired
    private ISceneResourceCooperationService sceneResourceCooperationService;
    @Override
    public List<SceneResource> findByCooperationId(Long cooperationId) {
        long countV4Resource = countByVersion("v4");
        List<SceneResourceCooperation> sceneResourceCooperationList = sceneResourceCooperationService.list(new LambdaQueryWrapper<SceneResourceCooperation>().eq(SceneResourceCooperation::getSceneCooperationId, cooperationId));
        // Only the counts are compared, not the ids. With 5 "v4" resources and 5 link rows the
        // result is null, while 3 link rows load those 3 resources.
        if (countV4Resource == sceneResourceCooperationList.size()) {
            return null;
        }
        List<Long> sceneResourceIdList = sceneResourceCooperationList.stream().map(sceneResourceCooperation -> sceneResourceCooperation.getSceneResourceId()).collect(Collectors.toList());
        return listByIds(sceneResourceIdList);
    }

    @Override
    public long countByVersion(String version) {
        // Counts the rows whose version equals the argument exactly.
        return this.count(new LambdaQueryWrapper<SceneResource>().eq(SceneResource::getVersion,version));
    }
}
