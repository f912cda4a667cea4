/*
 * Keeps one cold-storage log row per scene number. saveLog deletes every existing row for that
 * number and then writes a fresh one, so repeated calls replace the entry instead of adding rows.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.SceneColdStorageLog;
import com.evronex.scene.mapper.ISceneColdStorageLogMapper;
import com.evronex.scene.service.ISceneColdStorageLogService;

import org.springframework.stereotype.Service;

@Service
public class SceneColdStorageLogServiceImpl extends ServiceImpl<ISceneColdStorageLogMapper, SceneColdStorageLog> implements ISceneColdStorageLogService {

    @Override
    public void saveLog(String num, String path, Integer type, Integer state, String reason) {
        // Removing first also clears duplicates left from earlier writes; the new entity has no
        // id, so saveOrUpdate inserts it.
        this.remove(new LambdaQueryWrapper<SceneColdStorageLog>()
                .eq(SceneColdStorageLog::getNum, num));
        SceneColdStorageLog sceneColdStorageLog = new SceneColdStorageLog();
        sceneColdStorageLog.setNum(num);
        sceneColdStorageLog.setPath(path);
        sceneColdStorageLog.setType(type);
        sceneColdStorageLog.setState(state);
        sceneColdStorageLog.setReason(reason);
        this.saveOrUpdate(sceneColdStorageLog);
    }
}
