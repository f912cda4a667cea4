/*
 * Looks up a scene's cooperation record by scene number through MyBatis-Plus; getByNum returns
 * null when nothing matches.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.SceneCooperation;
import com.evronex.scene.mapper.ISceneCooperationMapper;
import com.evronex.scene.service.ISceneCooperationService;

import org.springframework.stereotype.Service;

@Service
public class SceneCooperationServiceImpl extends ServiceImpl<ISceneCooperationMapper, SceneCooperation>
        implements ISceneCooperationService {

    @Override
    public SceneCooperation getByNum(String num) {
        // The num argument is compared with the sceneNum column; this getOne throws if several
        // rows match.
        return this.getOne(new LambdaQueryWrapper<SceneCooperation>()
                .eq(SceneCooperation::getSceneNum, num));
    }
}
