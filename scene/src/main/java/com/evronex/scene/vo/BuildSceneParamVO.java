package com.evronex.scene.vo;

import lombok.Data;

/**
 * 创建场景所需参数
 */
@Data
public class BuildSceneParamVO {

    /**
     * 标识符
     */
    private String unicode;

    /**
     * 相机名称
     */
    private String cameraName;

    /**
     * 手机ID
     */
    private String phoneId;

    /**
     * 场景标识
     */
    private String sceneKey;

    /**
     * 前缀
     */
    private String prefix;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 场景名称
     */
    private String sceneName;

    /**
     * 描述
     */
    private String sceneDec;

    /**
     * 场景类型
     */
    private Integer sceneType;

    /**
     * 拍摄张数
     */
    private Integer shootCount;

    /**
     * gps
     */
    private String gps;

    /**
     * 封面
     */
    private String thumb;

    /**
     * 算法
     */
    private String algorithm;

    /**
     * 文件路径
     */
    private String path;

    /**
     * num
     */
    private String num;
}
