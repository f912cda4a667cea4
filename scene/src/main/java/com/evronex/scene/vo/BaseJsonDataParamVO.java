package com.evronex.scene.vo;

import com.alibaba.fastjson.JSONObject;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 场景码 + json对象数据
 */
@Data
public class BaseJsonDataParamVO extends BaseSceneParamVO {

    /**
     * 数据
     */
    @NotNull(message = "data不能为空")
    private JSONObject data;
}
