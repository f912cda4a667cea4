package com.evronex.scene.vo;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 删除场景中资源所需参数
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DeleteFileParamVO {

    /**
     * 场景标识
     */
    @NotBlank(message="场景码不能为空")
    private String num;

    /**
     * 删除的文件
     */
    @NotEmpty(message = "文件名不能为空")
    private List<String> fileNames;

    /**
     * 业务类型
     */
    @NotBlank(message = "业务类型不能空")
    private String bizType;
}
