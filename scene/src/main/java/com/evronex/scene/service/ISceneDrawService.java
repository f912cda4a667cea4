package com.evronex.scene.service;

import com.alibaba.fastjson.JSONObject;
import com.evronex.scene.vo.BaseJsonArrayParamVO;
import com.evronex.scene.vo.DeleteSidListParamVO;

import java.io.IOException;
import java.util.List;

/**
 * <p>
 * 绘制图名单表 服务类
 * </p>
 */
public interface ISceneDrawService {

    void saveSceneDraw(BaseJsonArrayParamVO param) throws Exception;

    /**
     * Listing takes the bare scene number, while save and delete take parameter objects. Results
     * come back as raw JSON objects.
     */
    List<JSONObject> listSceneDraw(String sceneNum) throws Exception;

    /**
     * 删除
     * @param param
     * @throws Exception
     */
    void deleteSceneDraw(DeleteSidListParamVO param) throws Exception;

    /**
     * 编辑完成
     * @param sceneNum
     * @param bucket
     */
    void publicSceneDraw(String sceneNum, String bucket) throws IOException;
}
