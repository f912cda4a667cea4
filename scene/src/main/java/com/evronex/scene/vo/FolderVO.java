/*
 * Carries folder data as a Lombok bean with generated accessors, equals, hashCode and toString,
 * plus a builder and no-arg and all-args constructors.
 */
package com.evronex.scene.vo;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FolderVO {

    private Long id;

    private Long userId;

    private String folderName;

    private String name;

    private Integer folderType;

    private Integer type;

    private Long parentId;

    /**
     * Several ids kept in one String; nothing here parses or checks its format.
     */
    private String folderIds;

    private String sceneIds;

    private Date createTime;

    private String createTimeStr;

    private Integer num;

    private Integer isFolder;

    private String img;

    private String recStatus;

    private Integer sceneNum;
}
