/*
 * Pairs a Long creation time with a fastjson JSONObject; Lombok generates accessors, a builder and
 * both constructors.
 */
package com.evronex.scene.bean;

import com.alibaba.fastjson.JSONObject;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BoxModelBean {

    private Long createTime;

    private JSONObject boxModel;
}
