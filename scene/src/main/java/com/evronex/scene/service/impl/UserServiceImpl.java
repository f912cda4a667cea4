/*
 * Loads User rows through the MyBatis-Plus base service.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.User;
import com.evronex.scene.mapper.IUserMapper;
import com.evronex.scene.service.IUserService;

import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl extends ServiceImpl<IUserMapper, User> implements IUserService {


    @Override
    public User findByUserName(String userName) {
        // Exact match on userName; returns one row, or null when none matches.
        return getOne(new LambdaQueryWrapper<User>().eq(User::getUserName, userName));
    }
}
