package com.evronex.scene.service;

import java.util.Map;
import java.util.Set;

/**
 * 公共操作
 */
public interface ICommonService {

    /**
     *  设置用户修改标识
     * @param sceneNum
     * @param modifyJsons
     * @param modifyKeys
     */
    void initUserEditData(String sceneNum, Set<String> modifyJsons, Map<String, Map<String, Object>> modifyKeys);

    /**
     *  转换 h264格式的flv
     * @param sceneNum
     * @param fileName
     * @param bucket
     */
    void transferToFlv(String sceneNum, String fileName, String bucket) throws Exception;
}
