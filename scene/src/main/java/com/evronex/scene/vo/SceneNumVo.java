/*
 * Serializable holder of three scene counts, each starting at zero rather than null.
 */
package com.evronex.scene.vo;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class SceneNumVo implements Serializable {

    private Integer cooperationSceneNum = 0;

    private Integer sceneNum = 0;

    private Integer totalNum = 0;
}
