/*
 * Finds the newest download record for a scene number using the MyBatis-Plus base service's list
 * query.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.SceneDataDownload;
import com.evronex.scene.mapper.ISceneDataDownloadMapper;
import com.evronex.scene.service.ISceneDataDownloadService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SceneDataDownloadServiceImpl extends ServiceImpl<ISceneDataDownloadMapper, SceneDataDownload>
        implements ISceneDataDownloadService {

    @Override
    public SceneDataDownload findBySceneNum(String sceneNum) {
        // Sorting by id descending puts the highest id first, so when several rows share the scene
        // number the first element is taken as the latest. An empty result returns null rather
        // than throwing.
        List<SceneDataDownload> list = this.list(new LambdaQueryWrapper<SceneDataDownload>()
                .eq(SceneDataDownload::getSceneNum, sceneNum)
                .orderByDesc(SceneDataDownload::getId));
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }
}
