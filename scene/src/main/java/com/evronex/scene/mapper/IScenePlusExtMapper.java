package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.ScenePlusExt;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景信息拓展表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IScenePlusExtMapper extends BaseMapper<ScenePlusExt> {

}
