/*
 * Pairs a sceneProId with a reUpgrade flag; Lombok supplies accessors, constructors and a builder.
 */
package com.evronex.scene.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UpgradeBean {

    private Long sceneProId;

    private boolean reUpgrade;
}
