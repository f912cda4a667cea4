package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 场景码 + 文件名
 */
@Data
public class BaseFileParamVO extends BaseSceneParamVO {

    /**
     * 文件名
     */
    @NotBlank(message = "fileName不能为空")
    private String fileName;
}
