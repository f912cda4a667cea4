/*
 * Saves a deletion log row that holds a number and the id of the user it belongs to.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.SceneDelLog;
import com.evronex.scene.mapper.ISceneDelLogMapper;
import com.evronex.scene.service.ISceneDelLogService;

import org.springframework.stereotype.Service;

@Service
public class SceneDelLogServiceImpl extends ServiceImpl<ISceneDelLogMapper, SceneDelLog> implements ISceneDelLogService {

    @Override
    public void saveLog(String num,Long userId) {
        // Any exception from building or saving the row is caught and discarded, so a failed log
        // write never reaches the caller and the caller gets no signal.
        try {
            SceneDelLog sceneDelLog = new SceneDelLog();
            sceneDelLog.setNum(num);
            sceneDelLog.setUserId(userId);
            this.save(sceneDelLog);
        }catch (Exception e){

        }
    }
}
