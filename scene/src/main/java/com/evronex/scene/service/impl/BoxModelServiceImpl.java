/*
 * Manages the box models attached to a scene. uploadBoxModel takes a zip of OBJ files and unpacks
 * it under the scene's local boxModel folder. It converts the files to one GLB named after the sid
 * and uploads that to the scene's bucket. saveBoxModel and deleteBoxModel edit the JSON array
 * stored in the scene's edit info. Both rebuild that array in createBoxModels, then write it back
 * through updateBoxModels, which also bumps the row's version. The stored array is always kept
 * newest createTime first.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.OperationType;
import com.evronex.common.constant.ServerCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.FileUtils;
import com.evronex.common.util.OBJToGLBUtil;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.model.utils.ComputerUtil;
import com.evronex.scene.bean.BoxModelBean;
import com.evronex.scene.constant.ConstantFileLocPath;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.IBoxModelService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.vo.BaseJsonDataParamVO;
import com.evronex.scene.vo.DeleteSidParamVO;
import com.evronex.web.response.ResultData;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.Serializable;
import java.nio.file.FileSystemException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class BoxModelServiceImpl implements IBoxModelService {
    private static final Logger log = LoggerFactory.getLogger(BoxModelServiceImpl.class);

    @Autowired
    private IScenePlusService scenePlusService;
    @Autowired
    private ISceneEditInfoService sceneEditInfoService;
    @Autowired
    private IScenePlusExtService scenePlusExtService;
    @Autowired
    private OssUtil ossUtil;

    @Override
    public ResultData uploadBoxModel(String num, String sid, MultipartFile file) throws Exception {
        // Each public method starts the same way: it resolves the scene by num, failing with 5005
        // if it is missing, then loads the extension row that holds the bucket and data source.
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if (Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();

        // The check is on the file name suffix only and is case sensitive, so "a.ZIP" is rejected
        // with 7015.
        if(!file.getOriginalFilename().endsWith(".zip")){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7015);
        }
        //校验文件大小
        if(!FileUtils.checkFileSizeIsLimit(file.getSize(), 5d, "M")) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_7023, "5M");
        }

        // The data-source prefix is joined with the user path template before num is formatted in,
        // so the prefix is part of the format string.
        String baseDir = String.format(scenePlusExt.getDataSource() + ConstantFileLocPath.SCENE_USER_PATH_V4, num) + "boxModel/";
        String path = baseDir + sid + "/";
        // The sid must be non-empty and must resolve strictly below baseDir. For example, with
        // baseDir "/d/boxModel/" and sid "../x", the path normalizes to "/d/x", which is rejected
        // as a sid parameter error.
        if (StrUtil.isEmpty(sid) || !isInsideDir(baseDir, path)) {
            throw new BusinessException(ServerCode.PARAM_REQUIRED, "sid");
        }
        // FileUtil.getName keeps only the last name element of the uploaded name. The second check
        // keeps the saved zip inside the sid folder; otherwise the upload fails with 7015.
        String zipPath = path + FileUtil.getName(file.getOriginalFilename());
        if (!isInsideDir(path, zipPath)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_7015);
        }
        String srcPath = path + "data/";
        String glbPath = path + sid + ".glb";
        //判断是否有残留文件，有先删除
        FileUtil.del(path);
        FileUtil.mkParentDirs(zipPath);
        file.transferTo(new File(zipPath));
        ZipUtil.unzip(zipPath, srcPath);
        //校验有无子文件
        File srcFile = new File(srcPath);
        // The archive must be flat: any directory directly inside data/ aborts the upload with
        // 5065 before conversion.
        Arrays.stream(srcFile.listFiles()).forEach(subFile -> {
            if (subFile.isDirectory()) {
                throw new BusinessException(ErrorCode.FAILURE_CODE_5065);
            }
        });

        OBJToGLBUtil.objToGlb(srcPath, glbPath);
        log.info("glbPath:{}", glbPath);
        //校验glb文件
        if(!ComputerUtil.checkComputeCompleted(glbPath, 10, 2000L)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_7013);
        }
        // The remote key uses "boxModels/<sid>.glb" under the user edit path. This is the same key
        // that the delete branch of createBoxModels removes. The caller gets back just
        // "<sid>.glb".
        ossUtil.uploadFile(bucket, String.format(UploadFilePath.USER_EDIT_PATH, num) + "boxModels/" + sid + ".glb", glbPath, false);
        return ResultData.ok(sid + ".glb");
    }

    /**
     * Both paths are made absolute and normalized, so ".." segments are resolved before the check.
     * Path.startsWith compares whole name elements, so "/a/bc" is not inside "/a/b". The base
     * itself returns false, so only paths strictly below it pass.
     */
    private static boolean isInsideDir(String baseDir, String target) {
        Path base = Paths.get(baseDir).toAbsolutePath().normalize();
        Path resolved = Paths.get(target).toAbsolutePath().normalize();
        return resolved.startsWith(base) && !resolved.equals(base);
    }

    public static void main(String[] args) {
        ZipUtil.unzip("F:\\test\\新建文件夹\\police模型\\police模型.zip",
                "F:\\test\\新建文件夹\\police模型\\maps");
    }

    @Override
    public ResultData saveBoxModel(BaseJsonDataParamVO param) throws Exception {
        JSONObject data = param.getData();
        String sid = data.getString("sid");
        if (StrUtil.isEmpty(sid)){
            throw new BusinessException(ServerCode.PARAM_REQUIRED, "sid");
        }
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if (Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        // The edit-info row supplies both the current array and the id that updateBoxModels writes
        // to.
        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        String boxModels = createBoxModels(param.getNum(), scenePlusExt.getYunFileBucket(), sid, data, sceneEditInfo, OperationType.ADDORUPDATE.code());
        updateBoxModels(sceneEditInfo, boxModels);
        return ResultData.ok();
    }

    @Override
    public ResultData deleteBoxModel(DeleteSidParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if (Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        // Delete passes null data; the delete branch of createBoxModels never reads it.
        String boxModels = createBoxModels(param.getNum(), scenePlusExt.getYunFileBucket(), param.getSid(), null, sceneEditInfo, OperationType.DELETE.code());
        updateBoxModels(sceneEditInfo, boxModels);
        return ResultData.ok();
    }

    /**
     * Replaces the box model array in one update and increments version in SQL on the same row. A
     * null array string sets the column to null, which is what happens when the last model is
     * removed.
     */
    private void updateBoxModels(SceneEditInfo sceneEditInfo, String boxModels) {
        sceneEditInfoService.update(new LambdaUpdateWrapper<SceneEditInfo>()
                .set(SceneEditInfo::getBoxModels, boxModels)
                .setSql("version = version + 1")
                .eq(SceneEditInfo::getId, sceneEditInfo.getId())
        );
    }

    /**
     * Parses the stored array, or starts from an empty one when the row or its text is missing. It
     * applies the delete or add-or-update by sid and returns the array as a JSON string, sorted by
     * createTime descending. It returns null when the resulting array is empty, and also returns
     * null right away when a delete finds nothing stored.
     */
    private String createBoxModels(String num, String bucket, String sid, JSONObject data, SceneEditInfo sceneEditInfo, int type) throws Exception {
        String boxModels = null;

        if (sceneEditInfo != null){
            boxModels = sceneEditInfo.getBoxModels();
        }

        JSONArray boxModelsJson = null;
        if (StrUtil.isNotEmpty(boxModels)){
            boxModelsJson = JSONArray.parseArray(boxModels);
        }else {
            boxModelsJson = new JSONArray();
        }

        String result = null;
        if (type == OperationType.DELETE.code()){
            Set<String> deleteFile = new HashSet<>();
            if (boxModelsJson.size() == 0){
                return null;
            }
            for (int i = 0; i < boxModelsJson.size(); i++) {
                JSONObject ele = boxModelsJson.getJSONObject(i);
                if (ele.getString("sid").equals(sid)){
                    boxModelsJson.remove(i);
                    // A Set holds the storage keys, so the same key is deleted once even if
                    // several entries share the sid.
                    deleteFile.add(String.format(UploadFilePath.USER_EDIT_PATH, num) + "boxModels/" + sid + ".glb");
                }
            }
            if (CollUtil.isNotEmpty(deleteFile)){
                deleteFile.stream().forEach(key -> {
                    // A FileSystemException from storage deletion is swallowed, so the JSON update
                    // still goes ahead.
                    try {
                        ossUtil.deleteObject(bucket, key);
                    } catch (FileSystemException e) {}
                });
            }
        }else {
            // An existing entry with the same sid is replaced by data but keeps its original
            // createTime, so its place in the ordering does not change. A new sid gets the current
            // time in milliseconds and is appended.
            boolean exist = false;
            for (int i = 0; i < boxModelsJson.size(); i++) {
                JSONObject ele = boxModelsJson.getJSONObject(i);
                if (ele.getString("sid").equals(sid)){
                    data.put("createTime", ele.getLong("createTime"));
                    boxModelsJson.set(i,data);
                    exist = true;
                }
            }
            if (!exist){
                data.put("createTime", Calendar.getInstance().getTimeInMillis());
                boxModelsJson.add(data);
            }
        }

        if (boxModelsJson.size() != 0){
            // Each entry is wrapped with its createTime so the list can be sorted. For example,
            // times 100, 300 and 200 are stored as 300, 200, 100.
            List<BoxModelBean> list = Lists.newArrayList();
            for (Object o : boxModelsJson) {
                JSONObject jsonObject = (JSONObject) o;
                list.add(BoxModelBean.builder().createTime(jsonObject.getLong("createTime")).boxModel(jsonObject).build());
            }

            list.sort(Comparator.comparingLong(BoxModelBean::getCreateTime).reversed());
            JSONArray array = new JSONArray();
            list.stream().forEach(bean -> {
                array.add(bean.getBoxModel());
            });

            result = array.toJSONString();
        }
        return result;
    }
}
