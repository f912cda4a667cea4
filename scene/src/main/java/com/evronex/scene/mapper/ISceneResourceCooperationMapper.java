package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneResourceCooperation;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 资源共享关联表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneResourceCooperationMapper extends BaseMapper<SceneResourceCooperation> {

}
