/*
 * Declares the cut model work for a scene: save and delete return a ResultData, listing returns
 * JSON objects, and publishing writes to a given bucket once editing is done.
 */
package com.evronex.scene.service;

import com.alibaba.fastjson.JSONObject;
import com.evronex.scene.vo.BaseJsonArrayParamVO;
import com.evronex.scene.vo.BaseSceneParamVO;
import com.evronex.scene.vo.DeleteSidListParamVO;
import com.evronex.web.response.ResultData;

import java.io.IOException;
import java.util.List;

public interface ICutModelService {

    /**
     * Takes a JSON array parameter, so several cut models can be saved in one call.
     */
    ResultData saveCutModel(BaseJsonArrayParamVO param) throws Exception;

    /**
     * Listing returns raw JSON objects rather than a ResultData, unlike save and delete.
     */
    List<JSONObject> listCutModel(BaseSceneParamVO param) throws Exception;

    /**
     * Takes a list of sids, so one call can remove several cut models.
     */
    ResultData deleteCutModel(DeleteSidListParamVO param) throws Exception;

    /**
     * 编辑完成
     */
    void publicCutModel(String sceneNum, String bucket) throws IOException;


}
