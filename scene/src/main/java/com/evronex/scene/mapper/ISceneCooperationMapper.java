package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneCooperation;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 项目文件夹共享信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneCooperationMapper extends BaseMapper<SceneCooperation> {

}
