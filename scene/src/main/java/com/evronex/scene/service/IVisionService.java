package com.evronex.scene.service;

import java.util.List;
import java.util.Map;

/**
 * Plain interface, not an IService, so it has no entity table of its own.
 */
public interface IVisionService {
    /**
     * 根据场景num，获取此场景所属区域下的点位名称、经纬度
     * @param num
     * @return List<Map<String, Object>>
     */
    List<Map<String, Object>> getPointLatAndLon(String num);
}
