/*
 * Service contract for users, adding a lookup by user name.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.User;

public interface IUserService extends IService<User> {

    User findByUserName(String userName);

}
