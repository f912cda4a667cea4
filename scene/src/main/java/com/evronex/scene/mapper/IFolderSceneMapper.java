/*
 * MyBatis-Plus mapper for FolderScene rows. It adds getByType, which fetches one row by scene id
 * and type.
 */
package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.FolderScene;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文件夹中场景数据 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IFolderSceneMapper extends BaseMapper<FolderScene> {

    FolderScene getByType(@Param("sceneId") Long sceneId, @Param("type") Integer type);
}
