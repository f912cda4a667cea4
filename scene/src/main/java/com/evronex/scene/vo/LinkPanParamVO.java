/*
 * Pairs a required sid, rejected when blank under bean validation, with free-form JSON link data.
 */
package com.evronex.scene.vo;

import com.alibaba.fastjson.JSONObject;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class LinkPanParamVO {

    @NotBlank(message = "sid不能为空")
    private String sid;
    private JSONObject linkPanData;

}
