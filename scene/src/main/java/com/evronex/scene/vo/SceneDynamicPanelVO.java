/*
 * Serializable holder for one string id, with Lombok supplying accessors, equality, a builder and
 * constructors.
 */
package com.evronex.scene.vo;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SceneDynamicPanelVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sid;

}
