/*
 * Holds four string fields with Lombok-generated accessors, builder and both constructors.
 */
package com.evronex.scene.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImageTypeDetail {

    private String i;

    private String j;

    private String x;

    private String y;
}
