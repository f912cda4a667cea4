/*
 * Serializable point record with float x and y coordinates and a string map; Lombok generates its
 * accessors, both constructors and a builder.
 */
package com.evronex.scene.bean;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PointBean implements Serializable {

    private String vectorId;

    private float x;

    private float y;

    private Map<String,String> parent;
}
