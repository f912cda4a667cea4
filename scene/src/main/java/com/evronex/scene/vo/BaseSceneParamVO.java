package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 场景请求的基础参数
 */
@Data
public class BaseSceneParamVO {

    /**
     * 场景码
     */
    @NotBlank(message = "场景码不能为空")
    private String num;
}
