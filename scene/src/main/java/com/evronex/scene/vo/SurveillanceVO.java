package com.evronex.scene.vo;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * 监控数据
 */
@Data
public class SurveillanceVO {

    /**
     * 场景码
     */
    private String num;

    /**
     * 监控名称
     */
    private String name;

    /**
     * 监控标识
     */
    private String sid;

    /**
     * 关联全景图编号
     */
    private String panoId;

    /**
     * 方向、角度
     */
    private JSONObject data;

    /**
     * 播放地址
     */
    private String playUrl;

    /**
     * url类型  1：ipc 2；点恒
     */
    private Integer urlType;

    /**
     * 视频文件名
     */
    private String fileName;

    /**
     * 封面
     */
    private String poster;
}
