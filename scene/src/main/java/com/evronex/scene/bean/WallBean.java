/*
 * Serializable wall record holding an id, start and end strings and a children array, with Lombok
 * accessors, constructors and a builder.
 */
package com.evronex.scene.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class WallBean implements Serializable {

    private String vectorId;

    private String start;

    private String end;

    private String[] children;

    /**
     * Boxed Double, so it is null when unset.
     */
    private Double width;


}
