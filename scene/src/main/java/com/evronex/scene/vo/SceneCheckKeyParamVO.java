package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 校验场景密码所需参数
 */
@Data
public class SceneCheckKeyParamVO {

    /**
     * 场景码
     */
    @NotBlank(message = "场景码不能为空")
    private String num;

    /**
     * 场景密码
     */
    @NotBlank(message = "密码不能为空")
    private String password;
}
