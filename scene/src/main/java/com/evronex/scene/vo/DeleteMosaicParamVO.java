/*
 * Request body for deleting mosaics of the scene given by num, per panorama id.
 */
package com.evronex.scene.vo;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class DeleteMosaicParamVO {
        @NotBlank(message = "场景码不能为空")
        private String num;
        @NotNull(message = "panoIdList不能为空")
        private List<String> panoIdList;
}
