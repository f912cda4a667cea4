package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneEditControls;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景编辑控制 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneEditControlsMapper extends BaseMapper<SceneEditControls> {

}
