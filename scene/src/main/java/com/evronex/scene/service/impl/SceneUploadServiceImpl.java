/*
 * Uploads files for a scene to its object-storage bucket, keeps a SceneUpload row for each stored
 * object, and deletes them again. uploads gathers a base64 image and multipart files into one list
 * and hands it to uploadFiles. uploadFiles resolves the scene by its num and reads the bucket from
 * the scene's extension record. It can first clear earlier uploads of the same bizType, then for
 * each file it writes a temp copy, uploads it and saves a row. delete removes named objects and
 * marks their rows disabled; keys under the user edit path go through userEditKey, which rejects
 * names that resolve outside that path.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.RecStatus;
import com.evronex.common.constant.ServerCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.entity.SceneUpload;
import com.evronex.scene.mapper.ISceneUploadMapper;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneUploadService;
import com.evronex.scene.vo.DeleteFileParamVO;
import com.evronex.web.response.ResultData;
import com.evronex.web.user.SSOLoginHelper;
import com.evronex.web.user.SSOUser;
import com.evronex.web.util.BASE64DecodedMultipartFile;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Service
public class SceneUploadServiceImpl extends ServiceImpl<ISceneUploadMapper, SceneUpload> implements ISceneUploadService {


    @Resource
    @Autowired
    private SSOLoginHelper ssoLoginHelper;

    @Autowired
    private IScenePlusService scenePlusService;

    @Autowired
    private IScenePlusExtService scenePlusExtService;
    @Autowired
    private OssUtil ossUtil;

    @Override
    public String uploads(String imgData, String fileName, String bizType, MultipartFile[] files, String sceneCode, Integer type, String token,String uploadPath) throws Exception {

        // The token is resolved to the logged-in user; with no user the upload still goes ahead
        // and rows are saved with a null uploader.
        SSOUser ssoUser = ssoLoginHelper.getSsoUser(token);
        Long userId =ssoUser==null?null:ssoUser.getId();

        // The decoded base64 image, when present, comes first, so with only imgData the list has
        // one entry and a given fileName applies to it.
        List<MultipartFile> multipartFiles = new ArrayList<>();
        if (StringUtils.isNotBlank(imgData)) {
            MultipartFile file = BASE64DecodedMultipartFile.base64ToMultipart(imgData);
            multipartFiles.add(file);
        }
        if(files != null && files.length > 0) {
            multipartFiles.addAll(Arrays.asList(files));
        }
        return uploadFiles(fileName, bizType, multipartFiles, sceneCode, type, userId, uploadPath);
    }

    @Override
    public ResultData delete(DeleteFileParamVO param) throws Exception {

        // An unknown scene number fails before any object is deleted.
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());

        String bucket = scenePlusExt.getYunFileBucket();
        String userEditPath = String.format(UploadFilePath.USER_EDIT_PATH, param.getNum());

        List<String> filePaths = new ArrayList<>();
        // Names already seen are skipped, so a request listing "a.jpg" twice deletes and matches
        // one key.
        Set<String> hasDelete = new HashSet<>();
        for (String fileName : param.getFileNames()) {

            if(hasDelete.contains(fileName)){
                continue;
            }

            hasDelete.add(fileName);

            // userEditKey throws for a name that resolves outside the edit path; objects deleted
            // earlier in this loop stay deleted and no row is updated.
            String key = userEditKey(userEditPath, fileName);
            filePaths.add(key);
            ossUtil.deleteObject(bucket,  key);
        }

        // Rows are not removed but set to disabled, matched on scene, bizType and the exact keys
        // built above; objects are deleted from storage before this update runs.
        update(new LambdaUpdateWrapper<SceneUpload>()
                .set(SceneUpload::getRecStatus, RecStatus.DISABLE.code())
                .eq(SceneUpload::getNum, param.getNum())
                .eq(SceneUpload::getBizType, param.getBizType())
                .in(SceneUpload::getFilePath, filePaths));

        return ResultData.ok();
    }

    /**
     * Validates num, files and bizType, in that order, before any storage access, and returns the
     * stored names joined by commas, e.g. "a.jpg,b.png".
     */
    public String uploadFiles(String sendFileName, String bizType, List<MultipartFile> files, String num, Integer type, Long userId,String uploadPath) throws Exception {

        if (StrUtil.isEmpty(num)) {
            throw new BusinessException(ServerCode.PARAM_REQUIRED, "num");
        }

        if (CollUtil.isEmpty(files)) {
            throw new BusinessException(ServerCode.PARAM_REQUIRED, "files");
        }

        if (StrUtil.isEmpty(bizType)) {
            throw  new BusinessException(ServerCode.PARAM_REQUIRED, "bizType");
        }

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());

        String bucket = scenePlusExt.getYunFileBucket();

        List<String> urlList = new ArrayList<>();
        // 1主动删除
        if(type != null && 1 == type) {
            // With type 1, every earlier upload of this scene and bizType is removed from storage
            // and from the table before the new files are stored.
            updateFileByPreFix(num, bizType, bucket);
        }

        for (MultipartFile file : files) {
            String fileName = file.getOriginalFilename();
            String suffix = fileName.substring(fileName.lastIndexOf("."));
            // Each upload is copied to a temp file with a random name but the original suffix,
            // because the storage client is given a local path.
            File newFile = File.createTempFile(UUID.randomUUID().toString(), suffix);
            file.transferTo(newFile);
            String realFileName = fileName;
            // A caller-supplied name replaces the original only when exactly one file is uploaded;
            // with several files each keeps its own name.
            if(files.size() == 1 && StringUtils.isNotBlank(sendFileName)) {
                realFileName = sendFileName;
            }
            //根据文件名称后缀，将后缀转成小写
            String oldExtName = FileUtil.extName(realFileName);
            String newExtName = oldExtName.toLowerCase();
            // Only the last occurrence of the extension is replaced: "Photo.JPG" gives extName
            // "JPG", the prefix "Photo." is kept, and the result is "Photo.jpg".
            realFileName = realFileName.substring(0, realFileName.lastIndexOf(oldExtName)) + newExtName;
            // A non-blank uploadPath is used as the key for every file in the call, so with
            // several files each upload targets the same key; otherwise the key is the edit path
            // plus the lower-cased name.
            String key = StrUtil.isNotBlank(uploadPath)?uploadPath:userEditKey(String.format(UploadFilePath.USER_EDIT_PATH, num), realFileName);
            try {
                ossUtil.uploadFile(bucket,  key, newFile.getPath(),false);
            }catch (Exception e){
                log.error(key+"上传文件失败"+e);
                // On upload failure the temp file is deleted, the error is logged and the loop
                // stops with FAILURE_CODE_7013; files already uploaded in this call keep their
                // objects and rows.
                newFile.delete();
                throw new BusinessException(ErrorCode.FAILURE_CODE_7013);
            }

            // The returned list holds the file name, not the storage key, even when uploadPath was
            // used.
            urlList.add(realFileName);

            try {
                newFile.delete();
            }catch (Exception e){
                log.warn("delete tempFile error ,===="+newFile.getAbsoluteFile());
            }

            // A row is saved only after the object is stored, so a failed upload leaves no row for
            // that file.
            saveData(num, key, bizType, userId);
        }

        StringBuilder returnString = new StringBuilder();
        for (String res : urlList) {
            if(StringUtils.isNotBlank(returnString)) {
                returnString.append(",");
            }
            returnString.append(res);
        }
        return returnString.toString();
    }

    /**
     * Loads every row for the scene and bizType, whatever its status, and deletes each object and
     * row. A failure on one entry is logged and the rest continue. That entry's row stays, because
     * the storage delete throws before removeEntity runs.
     */
    private void updateFileByPreFix(String sceneCode, String bizType, String bucket) {
        LambdaQueryWrapper<SceneUpload> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SceneUpload::getNum, sceneCode)
                .eq(SceneUpload::getBizType, bizType);
        List<SceneUpload> list = list(queryWrapper);
        if(list != null && list.size() > 0){
            for(SceneUpload sceneUpload : list) {
                try {
                    ossUtil.deleteObject(bucket, sceneUpload.getFilePath());
                    //设置删除标志
                    removeEntity(sceneUpload);
                } catch (Exception e) {
                    log.error(sceneUpload.getFilePath() + "删除oss文件失败", e);
                }
            }
        }
    }

    /**
     * Normalizes the base, resolves the name against it and requires the result to stay under the
     * base. With base "p/q/", "img.jpg" becomes "p/q/img.jpg" and passes, while "../x" becomes
     * "p/x" and throws. The returned key is the plain concatenation of the unnormalized path and
     * the name.
     */
    private static String userEditKey(String userEditPath, String fileName) {
        Path basePath = Paths.get(userEditPath).normalize();
        if (fileName == null || !basePath.resolve(fileName).normalize().startsWith(basePath)) {
            throw new BusinessException(ServerCode.PARAM_REQUIRED, "fileName");
        }
        return userEditPath + fileName;
    }

    /**
     * The status set here only changes the in-memory object; the row itself is removed through
     * removeById on its id.
     */
    private void removeEntity(SceneUpload sceneUpload){
        sceneUpload.setRecStatus(RecStatus.DISABLE.code());
        removeById(sceneUpload.getId());
    }

    /**
     * Records one stored object; the key is the full storage path, which delete later matches on.
     */
    private void saveData(String sceneCode, String key, String bizType, Long userId) {
        SceneUpload sceneUpload = new SceneUpload();
        sceneUpload.setNum(sceneCode);
        sceneUpload.setFilePath(key);
        sceneUpload.setBizType(bizType);
        sceneUpload.setUploadUser(userId);
        save(sceneUpload);
    }

}
