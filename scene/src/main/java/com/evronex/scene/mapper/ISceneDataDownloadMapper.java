package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.SceneDataDownload;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 场景原图/生成数据文件下载记录 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISceneDataDownloadMapper extends BaseMapper<SceneDataDownload> {

}
