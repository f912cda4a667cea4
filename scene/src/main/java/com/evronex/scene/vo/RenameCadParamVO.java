/*
 * Request body for renaming CAD floors: a scene number plus the floors to rename, checked by Bean
 * Validation.
 */
package com.evronex.scene.vo;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class RenameCadParamVO {

    @NotBlank(message = "场景码不能为空")
    private String num;

    @Valid
    @NotEmpty(message = "floors不能为空")
    private List<FloorParamVO> floors;
}
