package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.UserIncrement;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 用户容量表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IUserIncrementMapper extends BaseMapper<UserIncrement> {

}
