package com.evronex.scene.vo;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 删除链接所需参数
 */
@Data
public class DeleteLinkPanParamVO {

    /**
     * 场景标识
     */
    @NotBlank(message = "场景码不能为空")
    private String num;

    /**
     * 链接标识
     */
    @NotNull(message = "sid不能为空")
    private List<String> sidList;
}
