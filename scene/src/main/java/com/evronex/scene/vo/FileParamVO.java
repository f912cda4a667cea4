package com.evronex.scene.vo;

import lombok.Data;

/**
 * 场景码 + 文件名; without a file name every file is meant.
 */
@Data
public class FileParamVO extends BaseSceneParamVO {

    /**
     * 文件名
     */
    private String fileName;
}
