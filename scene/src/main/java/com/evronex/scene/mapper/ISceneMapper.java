package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.Scene;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景信息主表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneMapper extends BaseMapper<Scene> {

}
