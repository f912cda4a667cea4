/*
 * Request parameter pairing a required non-blank scene code with an image path.
 */
package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SceneMarkShapeParamVO {

    /**
     * 场景码
     */
    @NotBlank(message = "场景码不能为空")
    private String num;
    /**
     * Unvalidated, so it may be null or blank.
     */
    private String imagePath;
}
