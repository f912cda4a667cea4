/*
 * Looks up UserIncrement rows through the MyBatis-Plus base service.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.UserIncrement;
import com.evronex.scene.mapper.IUserIncrementMapper;
import com.evronex.scene.service.IUserIncrementService;

import org.springframework.stereotype.Service;

@Service
public class UserIncrementServiceImpl extends ServiceImpl<IUserIncrementMapper, UserIncrement> implements IUserIncrementService {

    @Override
    public UserIncrement findByCameraId(Long cameraId) {
        // Matches on the camera id alone and returns a single row, or null when none matches.
        return getOne(new LambdaQueryWrapper<UserIncrement>().eq(UserIncrement::getCameraId, cameraId));
    }
}
