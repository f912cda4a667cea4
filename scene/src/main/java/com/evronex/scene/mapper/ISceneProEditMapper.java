package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneProEdit;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * t_scene_pro_edit 快速编辑使用 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneProEditMapper extends BaseMapper<SceneProEdit> {

}
