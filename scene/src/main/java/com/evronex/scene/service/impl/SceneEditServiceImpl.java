/*
 * Serves scene-editing requests by resolving a scene from its num and finding the storage bucket
 * on its extended record. getAuth builds the access descriptor and flags the source as expired
 * when data.json is absent from the local data source. saveTour and deleteTour write or remove the
 * tour file under the user edit path in object storage, and keep the tours flag in the edit-info
 * extension in step with it: YES after a write, NO after a removal. getServiceUpTip forwards a
 * request to a remote management service over HTTP.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.common.constant.CommonStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.model.constants.ConstantFileName;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.entity.SceneResource;
import com.evronex.scene.httpclient.MyClient;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ISceneEditInfoExtService;
import com.evronex.scene.service.ISceneEditService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneProService;
import com.evronex.scene.service.ISceneService;
import com.evronex.scene.service.ISceneUploadService;
import com.evronex.scene.vo.BaseDataParamVO;
import com.evronex.scene.vo.BaseSceneParamVO;
import com.evronex.scene.vo.DeleteFileParamVO;
import com.evronex.scene.vo.SceneAuthVO;
import com.evronex.web.response.ResultData;
import com.evronex.web.user.SSOUser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SceneEditServiceImpl implements ISceneEditService {

    private static final Logger log = LoggerFactory.getLogger(SceneEditServiceImpl.class);

    /**
     * Base address of the management service. getServiceUpTip joins getServiceUpTipApi onto it by
     * plain string concatenation, so one of the two values must supply the separator.
     */
    @Value("${4dkk.manageService.basePath:xxx}")
    private String manageServiceUrl;
    @Value("${4dkk.manageService.api.getServiceUpTip:xxx}")
    private String getServiceUpTipApi;

    @Autowired
    ISceneProService sceneProService;
    @Autowired
    IScenePlusService scenePlusService;
    @Autowired
    private ISceneUploadService sceneUploadService;
    @Autowired
    private ISceneEditInfoExtService sceneEditInfoExtService;
    @Autowired
    private IScenePlusExtService scenePlusExtService;
    @Autowired
    private OssUtil ossUtil;
    @Value("${scene.expired.month:#{null}}")
    private Integer expiredMonth;
    @Autowired
    private MyClient myClient;
    @Autowired
    private ISceneService sceneService;

    /**
     * Builds the auth result for one scene and throws FAILURE_CODE_5005 when no scene matches num.
     * The VIP flag is fixed at true and the expired flag at false; only sourceExpired depends on
     * the scene's files.
     */
    @Override
    public SceneAuthVO getAuth(String num, SSOUser ssoUser) {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if (Objects.isNull(scenePlus)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String sceneBucket = scenePlusExt.getYunFileBucket();

        SceneAuthVO sceneAuthVO = new SceneAuthVO();
        //排除的路径不能编辑
        List<SceneResource> exclude = new ArrayList<>();
        // Exclude holds a single entry keyed by "data". Include is set to an empty list rather
        // than null, and company is explicitly cleared.
        SceneResource e = new SceneResource();
        e.setKeyWord("data");
        exclude.add(e);
        sceneAuthVO.setExclude(exclude);
        List<SceneResource> include = new ArrayList<>();
        sceneAuthVO.setInclude(include);
        sceneAuthVO.setCompany(null);
        // The data source path comes from sceneService, using the scene source and the extension's
        // data source. "data.json" is appended directly, so the returned path must already end in
        // a separator. When the file is missing, sourceExpired becomes true; otherwise it is left
        // as it was.
        boolean exist = FileUtil.exist(sceneService.getDataSource(num,  scenePlus.getSceneSource(),scenePlusExt.getDataSource()).concat("data.json"));
        if (!exist) {
            sceneAuthVO.setSourceExpired(true);
        }
        boolean isVip = true;
        boolean isExpired = false;
        sceneAuthVO.setIsExpired(isExpired);
        sceneAuthVO.setIsVip(isVip);
        return sceneAuthVO;
    }

    public static void main(String[] args) {

        String dataSource = "D:\\4DMega\\4DKK_PROGRAM_DATA\\dvt600001_202206291618176080\\web_laserData\\laserData";
        String test = dataSource.substring(0,dataSource.indexOf("web_laserData") );
        System.out.println(test);

    }

    /**
     * Writes param.getData() as UTF-8 bytes to USER_EDIT_PATH (formatted with num) plus
     * GUIDE_DATAFILE in the scene's bucket, replacing any earlier file at that key. The tours flag
     * is set to YES only after the upload returns, so a failed upload leaves the flag unchanged.
     */
    @Override
    public ResultData saveTour(BaseDataParamVO param) throws IOException {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if (Objects.isNull(scenePlus)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();
        String key = String.format(UploadFilePath.USER_EDIT_PATH, param.getNum()) + ConstantFileName.GUIDE_DATAFILE;
        ossUtil.uploadFileBytes(bucket, key, param.getData().getBytes(StandardCharsets.UTF_8));
        sceneEditInfoExtService.updateToursByNum(param.getNum(), CommonStatus.YES.code().intValue());
        return ResultData.ok();
    }

    /**
     * Removes a scene's tour in three steps: first the media files named in the stored tour JSON,
     * then the JSON object itself, then the tours flag is set to NO.
     */
    @Override
    public ResultData deleteTour(BaseSceneParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if (Objects.isNull(scenePlus)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();
        String userEditPath = String.format(UploadFilePath.USER_EDIT_PATH, param.getNum());
        String tourJsonPath = userEditPath + ConstantFileName.GUIDE_DATAFILE;
        String tourJson = ossUtil.getFileContent(bucket, tourJsonPath);
        // fastjson returns null for null or empty text. A missing or blank tour file therefore
        // skips media cleanup and goes straight to deleting the JSON key.
        JSONArray tours = JSON.parseArray(tourJson);
        if (CollUtil.isNotEmpty(tours)) {
            List<String> fileNames = new ArrayList<>();
            // Each array element is cast to JSONObject, so the file must be an array of objects.
            // Example: [{"enter":{"cover":"a.jpg"},"music":"m.mp3"}] collects [a.jpg, m.mp3]; an
            // absent exit or an empty cover adds nothing.
            for (Object tour1 : tours) {
                JSONObject tour = (JSONObject) tour1;
                JSONObject enter = tour.getJSONObject("enter");
                if (Objects.nonNull(enter)) {
                    String enterOver = enter.getString("cover");
                    if (StrUtil.isNotEmpty(enterOver)) {
                        fileNames.add(enterOver);
                    }
                }
                JSONObject exit = tour.getJSONObject("exit");
                if (Objects.nonNull(exit)) {
                    String exitOver = exit.getString("cover");
                    if (StrUtil.isNotEmpty(exitOver)) {
                        fileNames.add(exitOver);
                    }
                }
                String music = tour.getString("music");
                if (StrUtil.isNotEmpty(music)) {
                    fileNames.add(music);
                }
            }
            // Media files are deleted through the upload service with bizType "tour". The call is
            // skipped when no names were collected.
            if(CollUtil.isNotEmpty(fileNames)) {
                sceneUploadService.delete(DeleteFileParamVO.builder().num(param.getNum()).bizType("tour")
                        .fileNames(fileNames).build());
            }
        }
        ossUtil.deleteObject(bucket, tourJsonPath);
        sceneEditInfoExtService.updateToursByNum(param.getNum(), CommonStatus.NO.code().intValue());
        return ResultData.ok();
    }

    /**
     * Requests the upgrade tip with type=0 and wraps the remote data in a new ok result. Any
     * exception, including a null response, is caught and answered with an empty ok result, so
     * callers never see a failure from this method.
     */
    @Override
    public ResultData getServiceUpTip() {
        try {
            String url = manageServiceUrl.concat(getServiceUpTipApi);
            String params = "type=0";
            ResultData resultData = myClient.get(url, params);
            return ResultData.ok(resultData.getData());
        } catch (Exception e) {
            return ResultData.ok();
        }
    }
}
