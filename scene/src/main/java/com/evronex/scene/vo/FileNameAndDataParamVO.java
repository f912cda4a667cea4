package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 场景码 + 文件名 + json文本数据
 */
@Data
public class FileNameAndDataParamVO extends BaseSceneParamVO {

    /**
     * 文件名
     */
    @NotBlank(message = "fileName不能为空")
    private String fileName;

    /**
     * 数据(json文本)
     */
    @NotBlank(message = "data不能为空")
    private String data;
}
