/*
 * Request body for saving link pans: a scene number, with link-pan and style entries kept as
 * untyped JSON objects.
 */
package com.evronex.scene.vo;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class SaveLinkPanParamVO {

    @NotBlank(message = "场景码不能为空")
    private String num;

    /**
     * NotNull still accepts an empty list.
     */
    @NotNull(message = "linkPans不能为空")
    private List<JSONObject> linkPans;

    /**
     * Has no constraint, so it may be null.
     */
    private List<JSONObject> styles;

}
