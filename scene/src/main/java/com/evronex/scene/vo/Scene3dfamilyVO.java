/*
 * Holds one scene's zip archive record (link, status, start and end times) plus audit fields, with
 * no validation; Lombok generates the accessors, builder and constructors.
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
public class Scene3dfamilyVO {


    private Long id;

    private String num;

    private String zipLink;

    private Integer zipStatus;

    private Date zipStartTime;

    private Date zipEndTime;

    /**
     * Lombok keeps this spelling, so the accessors are getCreateUesr and getUpdateUesr.
     */
    private Long createUesr;

    private Date createTime;

    private Long updateUesr;

    private Date updateTime;

    private String recStatus;

    private Integer tbStatus;

}
