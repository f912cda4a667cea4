package com.evronex.scene.vo;

import com.alibaba.fastjson.JSONObject;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 保存监控所需参数
 */
@Data
public class SurveillanceParamVO extends BaseSidParamVO {

    /**
     * 监控名称
     */
    private String name;

    /**
     * 关联全景图编号
     */
    private String panoId;

    /**
     * 方向、角度
     */
    @NotNull(message = "data不能为空")
    private JSONObject data;

    /**
     * 播放地址
     */
    private String playUrl;

    /**
     * url类型  1：ipc 2；点恒
     */
    @NotNull(message = "urlType不能为空")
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
