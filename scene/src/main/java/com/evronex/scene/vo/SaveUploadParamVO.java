/*
 * Validated upload request with scene number, business type and file info; Lombok supplies a
 * builder and both constructors.
 */
package com.evronex.scene.vo;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SaveUploadParamVO {

    /**
     * NotBlank rejects null, empty and whitespace-only values.
     */
    @NotBlank(message = "场景码不能为空")
    private String num;

    @NotBlank(message = "文件业务类型不能为空")
    private String bizType;

    @NotBlank(message = "文件信息不能为空")
    private String fileInfo;
}
