package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.CameraDetail;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 相机参数 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ICameraDetailMapper extends BaseMapper<CameraDetail> {

}
