package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.bean.SceneBean;
import com.evronex.scene.entity.ScenePlus;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IScenePlusMapper extends BaseMapper<ScenePlus> {


    /**
     * 查询需清理的原始场景文件(已发布场景)
     * @param dateTime
     * @return
     */
    List<SceneBean> selectCleanOrigScene(Date dateTime);

    /**
     * 查询需清理的原始场景文件(废弃场景)
     * @param dateTime
     * @return
     */
    List<SceneBean> selectCleanOrigSceneDeleted(Date dateTime);

    /**
     * 查询需清理的测试相机场景文件
     * @param ids
     * @param dateTime
     * @return
     */
    List<SceneBean> listCleanOss4TestCamera(Set<Long> ids, Date dateTime);


    /**
     * 查询需转冷数据的的原始场景文件
     * @param dateTime
     * @return
     */
    List<SceneBean> selectColdStorageScene(Date dateTime);
}
