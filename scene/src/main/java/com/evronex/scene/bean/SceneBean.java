package com.evronex.scene.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 场景, a row of the clean-up and cold-storage queries in IScenePlusMapper and ISceneProMapper.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SceneBean {

    /**
     * 场景码
     */
    private String num;
}
