package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.Surveillance;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 监控调用日志表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISurveillanceMapper extends BaseMapper<Surveillance> {

}
