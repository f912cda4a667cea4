/*
 * Loads a scene's edit-control settings by the id of its edit info, using the generic MyBatis-Plus
 * service over the controls mapper.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.SceneEditControls;
import com.evronex.scene.mapper.ISceneEditControlsMapper;
import com.evronex.scene.service.ISceneEditControlsService;

import org.springframework.stereotype.Service;

@Service
public class SceneEditControlsServiceImpl extends ServiceImpl<ISceneEditControlsMapper, SceneEditControls> implements ISceneEditControlsService{

    /**
     * 通过 sceneEditInfoId 获取场景编辑控制设置
     * @param sceneEditInfoId
     * @return SceneEditControls
     */
    @Override
    public SceneEditControls getBySceneEditId(long sceneEditInfoId) {
        // Matches on the editInfoId column; getOne returns null when no row matches and fails when
        // several rows match.
        return getOne(new LambdaQueryWrapper<SceneEditControls>()
                .eq(SceneEditControls::getEditInfoId,sceneEditInfoId));
    }
}
