package com.evronex.scene.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 离线包切图规格: a face size and the crop offsets along one axis.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImageType {

    /**
     * 名称, 如 2k_face
     */
    private String name;

    /**
     * 缩放后的边长
     */
    private String size;

    /**
     * 裁剪起点
     */
    private String[] ranges;
}
