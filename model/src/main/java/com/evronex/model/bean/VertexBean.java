package com.evronex.model.bean;

import lombok.Data;
import lombok.ToString;

/**
 * <p>
 * 顶点信息
 * </p>
 **/
@Data
@ToString
public class VertexBean {

    /**
     * 顶点id
     */
    private int id;

    /**
     * x坐标
     */
    private float x;

    /**
     * y坐标
     */
    private float y;

}
