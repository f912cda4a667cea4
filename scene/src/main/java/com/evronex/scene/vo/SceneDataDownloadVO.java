package com.evronex.scene.vo;

import lombok.Data;

/**
 * 正式数据下载信息
 */
@Data
public class SceneDataDownloadVO {

    /**
     * 场景码
     */
    private String sceneNum;

    /**
     * 文件md5
     */
    private String fileMd5;

    /**
     * 下载路径
     */
    private String downloadPath;

    /**
     * 场景版本 v3/v4
     */
    private String version;
}
