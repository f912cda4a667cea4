package com.evronex.scene.bean;

import com.alibaba.fastjson.JSONObject;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 标签及其创建时间, for sorting
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TagBean {

    /**
     * 创建时间(毫秒)
     */
    private Long createTime;

    /**
     * 标签
     */
    private JSONObject tag;
}
