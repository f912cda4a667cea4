/*
 * Request body for saving tags: a scene number, hotspot entries and icon strings, checked by Bean
 * Validation.
 */
package com.evronex.scene.vo;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class SaveTagsParamVO {

    @NotBlank(message = "场景码不能为空")
    private String num;

    /**
     * Each HotParamVO is validated too, and an empty list passes.
     */
    @Valid
    @NotNull(message = "热点数据不能为空")
    private List<HotParamVO> hotDataList;

    @Valid
    @NotNull(message = "icons数据不能为空")
    private List<String> icons;
}
