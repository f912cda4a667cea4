package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.User;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * t_user Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IUserMapper extends BaseMapper<User> {

}
