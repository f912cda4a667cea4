package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneResource;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * t_scene_resource 资源共享 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneResourceMapper extends BaseMapper<SceneResource> {

}
