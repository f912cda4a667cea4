package com.evronex.scene.vo;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 场景码 + json数组数据(及样式)
 */
@Data
public class BaseJsonArrayParamVO extends BaseSceneParamVO {

    /**
     * 数据
     */
    @NotNull(message = "data不能为空")
    private List<JSONObject> data;

    /**
     * 样式
     */
    private List<JSONObject> styles;
}
