package com.evronex.scene.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 热点图标及其使用次数
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IconBean {

    /**
     * 图标
     */
    private String icon;

    /**
     * 使用次数
     */
    private Integer count;
}
