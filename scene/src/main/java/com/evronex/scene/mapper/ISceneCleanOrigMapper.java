package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneCleanOrig;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景原始数据清理 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneCleanOrigMapper extends BaseMapper<SceneCleanOrig> {

}
