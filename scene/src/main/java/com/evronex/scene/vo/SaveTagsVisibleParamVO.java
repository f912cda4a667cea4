package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 保存热点显示隐藏状态所需参数
 */
@Data
public class SaveTagsVisibleParamVO {

    /**
     * 场景码
     */
    @NotBlank(message = "场景码不能为空")
    private String num;

    /**
     * 热点可见性(json数组文本): [{"sid":..,"value":[..],"isHidden":..}]
     */
    @NotBlank(message = "data不能为空")
    private String data;
}
