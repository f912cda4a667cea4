package com.evronex.scene.bean;

import com.alibaba.fastjson.JSONObject;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 样式及其创建时间, for sorting
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StyleBean {

    /**
     * 创建时间(毫秒)
     */
    private Long createTime;

    /**
     * 样式
     */
    private JSONObject style;
}
