/*
 * Service contract for surveillance entries in a scene. Saving and deleting return a ResultData,
 * while listing and lookup are keyed by the scene num, with getBySid narrowing to one entry by
 * sid.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.Surveillance;
import com.evronex.scene.vo.BaseSidParamVO;
import com.evronex.scene.vo.SurveillanceParamVO;
import com.evronex.scene.vo.SurveillanceVO;
import com.evronex.web.response.ResultData;

import java.io.IOException;
import java.util.List;

public interface ISurveillanceService extends IService<Surveillance> {

	ResultData saveSurveillance(SurveillanceParamVO vo) throws Exception;

	ResultData deleteSurveillance(BaseSidParamVO vo) throws IOException;

    List<SurveillanceVO> listSurveillance(String num);

    Surveillance getBySid(String num, String sid);

}
