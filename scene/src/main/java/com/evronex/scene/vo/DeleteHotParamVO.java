package com.evronex.scene.vo;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 删除热点所需参数
 */
@Data
public class DeleteHotParamVO {

    /**
     * 场景标识
     */
    @NotBlank(message = "场景码不能为空")
    private String num;

    /**
     * 热点标识
     */
    @NotNull(message = "sid不能为空")
    private List<String> sidList;
}
