package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneEditInfo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景编辑信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneEditInfoMapper extends BaseMapper<SceneEditInfo> {

}
