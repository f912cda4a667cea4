/*
 * Request carrying the base scene parameters plus a sidList for deleting styles.
 */
package com.evronex.scene.vo;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class DeleteStylesParamVO extends BaseSceneParamVO{

    /**
     * Null fails validation; an empty list passes.
     */
    @NotNull(message = "sidList不能为空")
    private List<String> sidList;


}
