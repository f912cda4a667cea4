package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneRepairLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景修复记录表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneRepairLogMapper extends BaseMapper<SceneRepairLog> {

}
