package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 热点数据
 */
@Data
public class HotParamVO {

    /**
     * 热点标识
     */
    @NotBlank(message = "sid不能为空")
    private String sid;

    /**
     * 热点数据(json文本)
     */
    @NotBlank(message = "hotData不能为空")
    private String hotData;
}
