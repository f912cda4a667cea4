package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.FolderScene;

/**
 * <p>
 * 文件夹下的文件集 服务类
 * </p>
 */
public interface IFolderSceneService extends IService<FolderScene> {

    /**
     * 根据用户和类型获取文件夹
     * @param userId
     * @param type
     * @return
     */
    FolderScene getByType(Long userId, Integer type);
}
