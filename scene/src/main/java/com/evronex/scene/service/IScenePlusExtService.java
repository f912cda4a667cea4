/*
 * MyBatis-Plus service for ScenePlusExt rows, adding a single lookup by plus id plus batch lookup
 * and removal over a list of plus ids.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.ScenePlusExt;

import java.util.HashMap;
import java.util.List;

public interface IScenePlusExtService extends IService<ScenePlusExt> {

    ScenePlusExt getScenePlusExtByPlusId(long plusId);

    /**
     * Returns the matches as a HashMap keyed by Long.
     */
    HashMap<Long, ScenePlusExt> getByPlusIds(List<Long> plusIds);

    void removeByPlusIds(List<Long> plusIds);
}
