/*
 * Parameters for a scene re-detect request, created through the Lombok builder or either
 * constructor.
 */
package com.evronex.scene.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *场景识别参数
 */

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SceneMarkShapeReDetectParamVO {

    private String num;
    private String webSite;    //网址
    private String imagePath;
    private String saveDir = "";    //存储路径
    private Integer detectType;


}
