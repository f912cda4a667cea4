package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 楼层重命名参数
 */
@Data
public class FloorParamVO {

    /**
     * 楼层编号
     */
    @NotNull(message = "subgroup不能为空")
    private Integer subgroup;

    /**
     * 楼层名称
     */
    @NotBlank(message = "name不能为空")
    private String name;
}
