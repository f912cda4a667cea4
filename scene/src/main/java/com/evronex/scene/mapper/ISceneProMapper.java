/*
 * MyBatis-Plus mapper for ScenePro. It adds selectCleanOrigScene, listCleanOss4DeletedScene,
 * listCleanOss4TestCamera (also given a set of ids) and selectColdStorageScene. Each takes a Date
 * and returns SceneBean lists.
 */
package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.bean.SceneBean;
import com.evronex.scene.entity.ScenePro;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * t_scene_pro 场景 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneProMapper extends BaseMapper<ScenePro> {

    List<SceneBean> selectCleanOrigScene(Date dateTime);

    List<SceneBean> listCleanOss4DeletedScene(Date dateTime);

    List<SceneBean> listCleanOss4TestCamera(Set<Long> ids, Date dateTime);

    List<SceneBean> selectColdStorageScene(Date dateTime);
}
