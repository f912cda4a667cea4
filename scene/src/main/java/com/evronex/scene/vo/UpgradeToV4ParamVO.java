/*
 * Parameters with two required strings and a re-upgrade flag that defaults to false.
 */
package com.evronex.scene.vo;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class UpgradeToV4ParamVO {

    private boolean reUpgrade;

    /**
     * Null or empty values are rejected only when this object goes through bean validation.
     */
    @NotEmpty(message = "scenePro不能为空")
    private String scenePro;

    @NotEmpty(message = "sceneProEdit")
    private String sceneProEdit;

}
