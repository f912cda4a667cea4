/*
 * Request parameters whose numList must be non-empty and cameraId non-null under Bean Validation.
 */
package com.evronex.scene.vo;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class MoveSceneParamVO {

    @NotEmpty(message = "numList不能为空")
    private List<String> numList;

    @NotNull(message = "cameraId不能为空")
    private Long cameraId;

    /**
     * Unconstrained, so userId may be null after validation passes.
     */
    private Long userId;
}
