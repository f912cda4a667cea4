package com.evronex.scene.vo;

import lombok.Data;

/**
 * 场景码 + json文本数据. data is not required: SaveFiltersParamVO extends this class, and a filter
 * reset needs no data.
 */
@Data
public class BaseDataParamVO extends BaseSceneParamVO {

    /**
     * 数据(json文本)
     */
    private String data;
}
