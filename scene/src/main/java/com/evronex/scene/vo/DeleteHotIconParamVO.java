package com.evronex.scene.vo;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 删除热点icon所需参数
 */
@Data
public class DeleteHotIconParamVO {

    /**
     * 场景标识
     */
    @NotBlank(message = "场景码不能为空")
    private String num;

    /**
     * 图标名称
     */
    @NotNull(message = "fileNameList不能为空")
    private List<String> fileNameList;
}
