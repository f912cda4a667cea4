/*
 * Deletes resource-cooperation link rows by the cooperation id they refer to, either for one id or
 * for a list of ids.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.SceneResourceCooperation;
import com.evronex.scene.mapper.ISceneResourceCooperationMapper;
import com.evronex.scene.service.ISceneResourceCooperationService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SceneResourceCooperationServiceImpl extends ServiceImpl<ISceneResourceCooperationMapper, SceneResourceCooperation> implements ISceneResourceCooperationService {

    /**
     * Removes every row tied to this cooperation id, whether that is zero, one or many rows.
     */
    @Override
    public void deleteByCooperationId(Long id) {
        this.remove(new LambdaQueryWrapper<SceneResourceCooperation>().eq(SceneResourceCooperation::getSceneCooperationId, id));
    }

    /**
     * Uses an IN condition over ids, so all matching rows are removed in a single delete.
     */
    @Override
    public void deleteByCooperationIds(List<Long> ids) {
        this.remove(new LambdaQueryWrapper<SceneResourceCooperation>().in(SceneResourceCooperation::getSceneCooperationId, ids));
    }
}
