package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneDelLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 删除场景/项目 记录 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneDelLogMapper extends BaseMapper<SceneDelLog> {

}
