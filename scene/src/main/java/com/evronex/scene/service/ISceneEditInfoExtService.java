/*
 * MyBatis-Plus service for scene edit info extension rows. It adds id lookups, an update of the
 * tours flag by scene number, and billboard operations. Billboards are saved from a JSON array
 * parameter and deleted by sid list, with a separate delete for their styles. Listing returns a
 * raw JSONObject, while the save and delete calls return ResultData.
 */
package com.evronex.scene.service;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneEditInfoExt;
import com.evronex.scene.vo.BaseJsonArrayParamVO;
import com.evronex.scene.vo.BaseSceneParamVO;
import com.evronex.scene.vo.DeleteSidListParamVO;
import com.evronex.scene.vo.DeleteStylesParamVO;
import com.evronex.web.response.ResultData;

/**
 * 场景编辑信息表 服务类
 */
public interface ISceneEditInfoExtService extends IService<SceneEditInfoExt> {

    /**
     * Both lookups take primitive long ids: this one is keyed by the scene plus id, the next by
     * the edit info id.
     */
    SceneEditInfoExt getByScenePlusId(long scenePlusId);

    SceneEditInfoExt getByEditInfoId(long id);

    /**
     *
     * @param sceneNum
     * @param tours ： 0 无用户修改过， 1 有用户修改过 ， 2：无用户修改文件，上传云服务成功
     */
    void updateToursByNum(String sceneNum, Integer tours);

    /**
     * 保存告示牌
     * @param param
     * @return
     */
    ResultData saveBillboards(BaseJsonArrayParamVO param) throws Exception;

    /**
     * 删除
     * @param param
     * @return
     */
    ResultData deleteBillboards(DeleteSidListParamVO param) throws Exception;

    /**
     * 获取告示牌
     * @param param
     * @return
     */
    JSONObject listBillboards(BaseSceneParamVO param) throws Exception;



    /**
     * 删除
     */
    ResultData deleteBillboardsStyles(DeleteStylesParamVO param) throws Exception;

}
