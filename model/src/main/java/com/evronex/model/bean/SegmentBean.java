package com.evronex.model.bean;

import lombok.Data;
import lombok.ToString;

/**
 * <p>
 * 线段信息
 * </p>
 **/
@Data
@ToString
public class SegmentBean {

    /**
     * 序号
     */
    private int id;

    /**
     * 点a
     */
    private int a;

    /**
     * 点b
     */
    private int b;

    /**
     * 起点id
     */
    private String startPointId;

    /**
     * 结束点id
     */
    private String endPointId;

}
