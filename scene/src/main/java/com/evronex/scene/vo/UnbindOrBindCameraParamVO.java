package com.evronex.scene.vo;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 按相机绑定或解绑场景用户所需参数
 */
@Data
public class UnbindOrBindCameraParamVO {

    /**
     * 相机id
     */
    @NotEmpty(message = "cameraIdList不能为空")
    private List<Long> cameraIdList;

    /**
     * 用户id, 为空时解绑
     */
    private Long userId;
}
