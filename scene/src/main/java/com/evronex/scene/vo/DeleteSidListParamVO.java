/*
 * Request carrying the base scene parameters plus the sids to delete.
 */
package com.evronex.scene.vo;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class DeleteSidListParamVO extends BaseSceneParamVO {
    @NotEmpty(message = "sid不能为空")
    private List<String> sidList;
}
