/*
 * Query parameters for fetching scenes by device, adding optional filters (device id and type,
 * keyword, processing status, scene type, time range, scene code) to the fields inherited from
 * RequestBase; Serializable, with Lombok generating accessors.
 */
package com.evronex.scene.vo;

import com.evronex.web.request.RequestBase;

import java.io.Serializable;

import lombok.Data;

/**
 * @description 设备模式获取场景入参
 */
@Data
public class DeviceSceneParamVO extends RequestBase implements Serializable {

    /**
     * Kept fixed so serialized forms stay compatible when fields change.
     */
    private static final long serialVersionUID = 5251625920621810844L;
    /**
     * 设备ID
     */
    private Long cameraId;
    /**
     * 搜索关键字
     */
    private String searchKey;
    /**
     * 设备类型
     */
    private Integer cameraType;
    /**
     * 处理状态
     */
    private String recStatus;
    /**
     * 场景类型
     */
    private String sceneType;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 场景码
     */
    private String sceneNum;

}
