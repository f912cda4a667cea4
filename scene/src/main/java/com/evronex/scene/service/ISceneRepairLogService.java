package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneRepairLog;

/**
 * <p>
 * 场景修复日志表 服务类
 * </p>
 *
 */
public interface ISceneRepairLogService extends IService<SceneRepairLog> {

}
