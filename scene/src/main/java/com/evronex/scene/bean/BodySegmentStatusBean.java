package com.evronex.scene.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人像抠图状态, kept in Redis as JSON under scene:body:segment:uuid:{uuid}
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BodySegmentStatusBean {

    /**
     * 任务标识
     */
    private String uuid;

    /**
     * 状态, CommonOperStatus
     */
    private Integer status;
}
