/*
 * Request parameter for shape detection on a scene, with a required non-blank scene code.
 */
package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The builder ignores the empty-string initializer of saveDir and leaves it null unless set; only
 * the no-args constructor yields the empty string.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SceneMarkShapeDetectParamVO {

    /**
     * 场景码
     */
    @NotBlank(message = "场景码不能为空")
    private String num;

    private String webSite;

    /**
     * 保存目录
     */
    private String saveDir ="";


}
