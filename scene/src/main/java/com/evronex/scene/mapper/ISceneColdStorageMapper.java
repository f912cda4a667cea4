package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneColdStorage;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景原始文件 转 冷数据 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneColdStorageMapper extends BaseMapper<SceneColdStorage> {

}
