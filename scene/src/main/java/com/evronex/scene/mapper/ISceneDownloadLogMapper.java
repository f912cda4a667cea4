package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneDownloadLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景数据下载记录 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneDownloadLogMapper extends BaseMapper<SceneDownloadLog> {

}
