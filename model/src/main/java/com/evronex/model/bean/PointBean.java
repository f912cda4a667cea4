package com.evronex.model.bean;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 点位信息
 * </p>
 **/
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PointBean implements Serializable {

    /**
     * 点位id
     */
    private String vectorId;

    /**
     * x坐标
     */
    private float x;

    /**
     * y坐标
     */
    private float y;

    /**
     * 父节点
     */
    private Map<String, String> parent;

    /**
     * 3d点位类型
     */
    private String geoType;

}
