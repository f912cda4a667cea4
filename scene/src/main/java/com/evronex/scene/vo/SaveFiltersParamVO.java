/*
 * Adds a reset flag to the fields inherited from BaseDataParamVO.
 */
package com.evronex.scene.vo;

import lombok.Data;

@Data
public class SaveFiltersParamVO extends BaseDataParamVO{


    /**
     *  是否重置
     */
    private Integer reset;
}
