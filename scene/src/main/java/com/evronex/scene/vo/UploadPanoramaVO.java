/*
 * Lombok-generated data holder, with all-args, no-args and builder constructors, for three
 * upload-result fields.
 */
package com.evronex.scene.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UploadPanoramaVO {

    /**
     * Primitive int, so it defaults to 0 when unset, while successCnt and failList default to
     * null.
     */
    private int asyn;

    private Integer successCnt;

    private List<String> failList;


}
