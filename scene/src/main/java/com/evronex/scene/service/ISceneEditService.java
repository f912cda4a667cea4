/*
 * Declares the permission check for editing a scene, tour save and delete, and a query for a
 * service upgrade tip. saveTour declares only IOException, while deleteTour declares Exception.
 */
package com.evronex.scene.service;

import com.evronex.scene.vo.BaseDataParamVO;
import com.evronex.scene.vo.BaseSceneParamVO;
import com.evronex.scene.vo.SceneAuthVO;
import com.evronex.web.response.ResultData;
import com.evronex.web.user.SSOUser;

import java.io.IOException;

public interface ISceneEditService {
    /**
     * （对于大部分接口的）规则：判断场景的状态，如果场景是合并中 1 或者等待合并 2 状态，不允许用户编辑
     * @param sceneNum
     * @param userInfo
     * @return
     */
    SceneAuthVO getAuth(String sceneNum, SSOUser userInfo);

    ResultData saveTour(BaseDataParamVO param) throws IOException;

    ResultData deleteTour(BaseSceneParamVO param) throws Exception;

    ResultData getServiceUpTip();
}
