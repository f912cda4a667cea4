package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneColdStorageLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景原始文件 转 冷数据 记录 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneColdStorageLogMapper extends BaseMapper<SceneColdStorageLog> {

}
