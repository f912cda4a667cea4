package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.DownloadTourVideo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 带漫游场景下载记录 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface IDownloadTourVideoMapper extends BaseMapper<DownloadTourVideo> {

}
