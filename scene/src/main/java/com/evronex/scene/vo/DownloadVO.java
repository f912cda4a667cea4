package com.evronex.scene.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文件下载信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DownloadVO {

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 下载地址
     */
    private String url;
}
