package com.evronex.scene.vo;

import lombok.Data;

/**
 * 生成微动影像入参
 */
@Data
public class BallScreenVideoParamVO extends BaseFileParamVO {

    /**
     * 方案号
     */
    private String planId;
}
