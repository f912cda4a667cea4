package com.evronex.scene.vo;

import lombok.Data;

/**
 * 导览视频下载状态
 */
@Data
public class DownloadTourVideoVO {

    /**
     * 是否有导览视频记录 0:无 1:有
     */
    private Integer status;

    /**
     * 转换状态 0:进行中 1:已完成 2:失败
     */
    private Integer transferStatus;

    /**
     * 下载路径
     */
    private String path;
}
