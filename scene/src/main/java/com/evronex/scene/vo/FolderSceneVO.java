/*
 * Pairs a scene id with a folder type; Lombok supplies a builder, both constructors and accessors.
 */
package com.evronex.scene.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FolderSceneVO {


    private Long sceneId;


    private Integer folderType;
}
