/*
 * Upserts the cold-storage record for a scene number. save loads the existing row by num, or
 * starts a new one, then overwrites the state and both bucket names before saveOrUpdate writes it.
 */
package com.evronex.scene.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.scene.entity.SceneColdStorage;
import com.evronex.scene.mapper.ISceneColdStorageMapper;
import com.evronex.scene.service.ISceneColdStorageService;

import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class SceneColdStorageServiceImpl extends ServiceImpl<ISceneColdStorageMapper, SceneColdStorage>
        implements ISceneColdStorageService {

    @Override
    public void save(String num, Integer state, String coldBucket, String standarBucket) {
        // The one-argument getOne throws when more than one row matches, so this relies on num
        // being unique in the table.
        SceneColdStorage sceneColdStorage = this.getOne(new LambdaQueryWrapper<SceneColdStorage>()
                .eq(SceneColdStorage::getNum, num));
        if (Objects.isNull(sceneColdStorage)) {
            sceneColdStorage = new SceneColdStorage();
        }
        sceneColdStorage.setNum(num);
        sceneColdStorage.setState(state);
        sceneColdStorage.setColdBucket(coldBucket);
        // The standard bucket name is stored in the entity's bucket field.
        sceneColdStorage.setBucket(standarBucket);
        this.saveOrUpdate(sceneColdStorage);
    }
}
