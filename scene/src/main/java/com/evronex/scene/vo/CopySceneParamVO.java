package com.evronex.scene.vo;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 复制场景所需参数
 */
@Data
public class CopySceneParamVO {

    /**
     * 源场景num
     */
    @NotNull(message = "oldNum不能为空")
    private String oldNum;

    /**
     * 新的场景项目id
     */
    @NotNull(message = "newSceneProId不能为空")
    private Long newSceneProId;

    /**
     * 新场景num
     */
    @NotNull(message = "newNum不能为空")
    private String newNum;

    /**
     * 数据源
     */
    @NotNull(message = "datasource不能为空")
    private String datasource;

    /**
     * 新场景名称
     */
    @NotNull(message = "newSceneName不能为空")
    private String newSceneName;

}
