package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneAsynOperLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 操作记录表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneAsynOperLogMapper extends BaseMapper<SceneAsynOperLog> {

}
