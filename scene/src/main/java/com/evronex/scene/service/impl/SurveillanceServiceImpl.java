/*
 * Maintains the surveillance entries of a scene, each identified by scene num and sid, in the
 * Surveillance table, with related files in the scene's bucket. Saving and deleting both resolve
 * the scene, then its edit info and edit info extension. They then change the entry, set the
 * extension's surveillances flag and raise the edit info version through upgradeVersionById.
 * listSurveillance returns the entries with their stored data text parsed back into JSON. For
 * file-based entries, names are checked against the user edit path before saving, and the files
 * are deleted from storage when the entry is deleted.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.CommonStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.ServerCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.entity.SceneEditInfoExt;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.entity.Surveillance;
import com.evronex.scene.mapper.ISurveillanceMapper;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ICommonService;
import com.evronex.scene.service.ISceneEditInfoExtService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISurveillanceService;
import com.evronex.scene.vo.BaseSidParamVO;
import com.evronex.scene.vo.SurveillanceParamVO;
import com.evronex.scene.vo.SurveillanceVO;
import com.evronex.web.response.ResultData;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SurveillanceServiceImpl extends ServiceImpl<ISurveillanceMapper, Surveillance> implements ISurveillanceService {

    @Autowired
    private IScenePlusService scenePlusService;

    @Autowired
    private ISceneEditInfoExtService sceneEditInfoExtService;

    @Autowired
    private ISceneEditInfoService sceneEditInfoService;

    @Autowired
    private IScenePlusExtService scenePlusExtService;
    @Autowired
    private ICommonService commonService;
    @Resource
    OssUtil ossUtil;

    @Override
    public ResultData saveSurveillance(SurveillanceParamVO param) throws Exception{

        // urlType 1 means a stream given by playUrl; any other value needs fileName and poster,
        // both relative to the scene's user edit path.
        if (param.getUrlType() == 1) {
            if (StrUtil.isEmpty(param.getPlayUrl())) {
                throw new BusinessException(ServerCode.PARAM_REQUIRED.code(), ServerCode.PARAM_REQUIRED.formatMessage("playUrl"));
            }
        } else {
            if (StrUtil.isEmpty(param.getFileName()) || StrUtil.isEmpty(param.getPoster())) {
                throw new BusinessException(ServerCode.PARAM_REQUIRED.code(), ServerCode.PARAM_REQUIRED.formatMessage("fileName、poster"));
            }
            // Both names must resolve inside the edit path; a name such as "../x" fails with the
            // same required-parameter error as a missing one.
            if (!isWithinUserEditPath(param.getNum(), param.getFileName()) || !isWithinUserEditPath(param.getNum(), param.getPoster())) {
                throw new BusinessException(ServerCode.PARAM_REQUIRED.code(), ServerCode.PARAM_REQUIRED.formatMessage("fileName、poster"));
            }
        }

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());

        // Only urlType 2 has its uploaded file converted through transferToFlv in the scene's
        // bucket; this runs before the entry is written, so if it throws nothing is saved.
        if (param.getUrlType() == 2) {
            commonService.transferToFlv(param.getNum(), param.getFileName(), scenePlusExt.getYunFileBucket());
        }

        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());

        // An existing entry with the same num and sid is updated in place and keeps its id;
        // otherwise saveOrUpdate inserts a new one.
        Surveillance surveillance = getBySid(param.getNum(), param.getSid());

        if(Objects.isNull(surveillance)) {
            surveillance = new Surveillance();
        }

        surveillance.setSid(param.getSid());
        surveillance.setPanoId(param.getPanoId());
        surveillance.setNum(param.getNum());
        surveillance.setName(param.getName());
        // data is stored as JSON text and parsed back in listSurveillance.
        surveillance.setData(param.getData().toJSONString());
        surveillance.setPlayUrl(param.getPlayUrl());
        surveillance.setUrlType(param.getUrlType());
        surveillance.setFileName(param.getFileName());
        surveillance.setPoster(param.getPoster());
        saveOrUpdate(surveillance);

        // The flag is set and the version raised on every save, whether the entry is new or
        // updated.
        sceneEditInfoExt.setSurveillances(CommonStatus.YES.code());
        sceneEditInfoExtService.updateById(sceneEditInfoExt);
        sceneEditInfoService.upgradeVersionById(sceneEditInfo.getId());
        return ResultData.ok();
    }

    @Override
    public ResultData deleteSurveillance(BaseSidParamVO param) throws IOException {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        Surveillance surveillance = getBySid(param.getNum(), param.getSid());

        // A missing sid is not an error; the call returns success with a message and changes
        // nothing.
        if (Objects.isNull(surveillance)) {
            return ResultData.ok("sid不存在");
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());

        String bucket = scenePlusExt.getYunFileBucket();
        remove(new LambdaQueryWrapper<Surveillance>()
                .eq(Surveillance::getNum, param.getNum())
                .eq(Surveillance::getSid, param.getSid()));

        // Counted after the removal, so the flag turns NO only when this was the scene's last
        // entry; otherwise the extension is written back unchanged.
        long count = count(new LambdaQueryWrapper<Surveillance>()
                .eq(Surveillance::getNum, param.getNum()));
        if(count < 1){
            sceneEditInfoExt.setSurveillances(CommonStatus.NO.code());
        }

        // Storage objects are deleted only for urlType 2, after the row is removed; each key is
        // the edit path joined with the stored name.
        if (surveillance.getUrlType() == 2) {
            String userEditPath = String.format(UploadFilePath.USER_EDIT_PATH, param.getNum());
            if (StrUtil.isNotEmpty(surveillance.getFileName())) {
                ossUtil.deleteObject(bucket, userEditPath.concat(surveillance.getFileName()));
            }
            if (StrUtil.isNotEmpty(surveillance.getPoster())) {
                ossUtil.deleteObject(bucket, userEditPath.concat(surveillance.getPoster()));
            }
        }

        // Runs on every delete that found its entry, including when the flag did not change.
        sceneEditInfoExtService.updateById(sceneEditInfoExt);
        sceneEditInfoService.upgradeVersionById(sceneEditInfo.getId());
        return ResultData.ok();
    }

    @Override
    public List<SurveillanceVO> listSurveillance(String num) {
        // Newest first, by descending id.
        List<Surveillance> list = list(new LambdaQueryWrapper<Surveillance>()
                .eq(Surveillance::getNum,num)
                .orderByDesc(Surveillance::getId));
        if(Objects.isNull(list)){
            return null;
        }

        return list
                .stream()
                .map(item -> {
                    // data is skipped in the bean copy because the entity holds it as text while
                    // the view object takes the parsed JSON.
                    SurveillanceVO vo = BeanUtil.copyProperties(item, SurveillanceVO.class, "data");
                    vo.setData(JSON.parseObject(item.getData()));
                    return vo;
                })
                .collect(Collectors.toList());
    }

    /**
     * Same containment check as the upload service's key builder, but it returns false instead of
     * throwing.
     */
    private static boolean isWithinUserEditPath(String num, String fileName) {
        Path basePath = Paths.get(String.format(UploadFilePath.USER_EDIT_PATH, num)).normalize();
        return basePath.resolve(fileName).normalize().startsWith(basePath);
    }

    /**
     * Matches on both sid and num, so equal sids in different scenes are separate entries.
     */
    @Override
    public Surveillance getBySid(String num, String sid) {
        return getOne(new LambdaQueryWrapper<Surveillance>()
                .eq(Surveillance::getSid, sid)
                .eq(Surveillance::getNum, num));
    }
}
