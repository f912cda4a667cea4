/*
 * MyBatis-Plus mapper for SceneMarkShape, also registered as a Spring component under the bean
 * name MarkShapeMapper.
 */
package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneMarkShape;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Component;

@Mapper
@Component("MarkShapeMapper")
public interface MarkShapeMapper extends BaseMapper<SceneMarkShape> {
}
