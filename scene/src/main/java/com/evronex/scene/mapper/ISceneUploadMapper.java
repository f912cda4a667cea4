package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneUpload;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 文件上传记录 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneUploadMapper extends BaseMapper<SceneUpload> {

}
