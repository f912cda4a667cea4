/*
 * Request parameter that names a scene by its code; Bean Validation rejects a blank num.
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
public class SceneInfoParamVO {

    /**
     * 场景编码
     */
    @NotBlank(message = "场景码不能为空")
    private String num;
    /**
     * No constraint applies here, so this may be null.
     */
    private Byte reqType;
}
