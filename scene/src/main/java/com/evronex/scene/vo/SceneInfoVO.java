package com.evronex.scene.vo;

import com.evronex.scene.bean.SceneJsonBean;

import lombok.Data;

/**
 * Scene information for the viewer and the editor: the keys of scene.json, plus the values getInfo
 * adds.
 */
@Data
public class SceneInfoVO extends SceneJsonBean {

    /**
     * 付费状态
     */
    private Integer payStatus;

    /**
     * 场景占用空间(MB)
     */
    private Double space;

    /**
     * 存储映射
     */
    private String bucket;
}
