/*
 * MyBatis-Plus mapper giving the standard BaseMapper operations for SceneDynamicPanel entities.
 */
package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneDynamicPanel;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ISceneDynamicPanelMapper extends BaseMapper<SceneDynamicPanel> {

}
