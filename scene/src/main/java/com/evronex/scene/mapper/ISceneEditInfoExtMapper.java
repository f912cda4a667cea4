package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneEditInfoExt;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景编辑信息拓展表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneEditInfoExtMapper extends BaseMapper<SceneEditInfoExt> {

}
