package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 场景码 + sid
 */
@Data
public class BaseSidParamVO extends BaseSceneParamVO {

    /**
     * 数据标识
     */
    @NotBlank(message = "sid不能为空")
    private String sid;
}
