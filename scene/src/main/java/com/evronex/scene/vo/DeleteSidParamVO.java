package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 按sid删除所需参数
 */
@Data
public class DeleteSidParamVO extends BaseSceneParamVO {

    /**
     * 数据标识
     */
    @NotBlank(message = "sid不能为空")
    private String sid;
}
