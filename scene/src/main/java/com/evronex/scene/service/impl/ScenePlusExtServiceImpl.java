/*
 * Looks up, maps and deletes extended scene records by plusId through MyBatis-Plus, either one at
 * a time or in batches with an IN condition.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.mapper.IScenePlusExtMapper;
import com.evronex.scene.service.IScenePlusExtService;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ScenePlusExtServiceImpl  extends ServiceImpl<IScenePlusExtMapper, ScenePlusExt>  implements IScenePlusExtService {
    @Override
    public ScenePlusExt getScenePlusExtByPlusId(long plusId) {
        return this.getOne(new LambdaQueryWrapper<ScenePlusExt>().eq(ScenePlusExt::getPlusId,plusId));
    }

    /**
     * Returns extension records keyed by plusId. An empty list returns an empty map without
     * querying; when two rows share a plusId, the one listed later replaces the earlier.
     */
    @Override
    public HashMap<Long,ScenePlusExt> getByPlusIds(List<Long> plusIds) {
        HashMap<Long,ScenePlusExt> map = new HashMap<>();
        if (plusIds.size() > 0) {
            LambdaQueryWrapper<ScenePlusExt> wrapper = new LambdaQueryWrapper<>();
            wrapper.in(ScenePlusExt::getPlusId, plusIds);
            List<ScenePlusExt> list = list(wrapper);
            list.forEach(entity-> map.put(entity.getPlusId(),entity));
        }
        return map;
    }

    /**
     * A null or empty list returns before the IN condition is built, so nothing is deleted.
     */
    @Override
    public void removeByPlusIds(List<Long> plusIds) {
        if(CollectionUtils.isEmpty(plusIds)){
            return;
        }
        LambdaQueryWrapper<ScenePlusExt> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(ScenePlusExt::getPlusId, plusIds);
        remove(wrapper);
    }

}
