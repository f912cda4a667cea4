/*
 * Serializable wall record built with Lombok, so getters, setters, equals/hashCode, toString, a
 * builder and both constructors are generated. A wall refers to its endpoints and child segments
 * by string id rather than holding the objects.
 */
package com.evronex.model.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * <p>
 * 墙体信息
 * </p>
 **/
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class WallBean implements Serializable {

    /**
     * 墙体id
     */
    private String vectorId;

    /**
     * 起始点id
     */
    private String start;

    /**
     * 最终点id
     */
    private String end;

    /**
     * 线段id集合
     */
    private String[] children;

    /**
     * 墙体宽度
     */
    private Double width;

    /**
     * 3d坐标类型
     */
    private String geoType;

    /**
     * Primitive boolean, so it is false after the no-args constructor or when the builder leaves
     * it unset.
     */
    private boolean important;

    /**
     * Like important, this defaults to false and never reads as null.
     */
    private boolean out;

}
