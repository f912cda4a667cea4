/*
 * MyBatis-Plus service for FolderScene records; its one custom lookup passes sceneId and type
 * straight to the mapper's getByType query, with no logic of its own.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.FolderScene;
import com.evronex.scene.mapper.IFolderSceneMapper;
import com.evronex.scene.service.IFolderSceneService;

import org.springframework.stereotype.Service;

@Service
public class FolderSceneServiceImpl extends ServiceImpl<IFolderSceneMapper, FolderScene> implements IFolderSceneService {

    @Override
    public FolderScene getByType(Long sceneId, Integer type) {
        return baseMapper.getByType(sceneId,type);
    }
}
