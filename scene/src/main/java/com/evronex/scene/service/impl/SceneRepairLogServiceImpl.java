package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.SceneRepairLog;
import com.evronex.scene.mapper.ISceneRepairLogMapper;
import com.evronex.scene.service.ISceneRepairLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class SceneRepairLogServiceImpl extends ServiceImpl<ISceneRepairLogMapper, SceneRepairLog> implements ISceneRepairLogService {

}
