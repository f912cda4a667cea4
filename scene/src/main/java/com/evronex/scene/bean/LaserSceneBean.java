package com.evronex.scene.bean;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 激光场景编辑信息: the body of the laser program's editScene callback, and of the call that tells
 * the laser program about a new title or cover.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LaserSceneBean {

    /**
     * 场景码
     */
    @NotBlank(message = "场景码不能为空")
    private String num;

    /**
     * 场景标题
     */
    private String title;

    /**
     * 封面图
     */
    private String thumb;
}
