/*
 * Service contract for user increment records, with a single lookup by camera id.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.UserIncrement;

public interface IUserIncrementService extends IService<UserIncrement> {

	UserIncrement findByCameraId(Long cameraId);

}
