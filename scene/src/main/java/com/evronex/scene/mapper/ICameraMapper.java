package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.Camera;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 相机表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ICameraMapper extends BaseMapper<Camera> {

}
