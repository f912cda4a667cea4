/*
 * Shared scene helpers. initUserEditData looks up a handler from UserEditDataHandlerFactory for
 * each business name and calls its init for the scene. transferToFlv works on an MP4 from the
 * scene's user edit folder in storage: it downloads the file into the local user folder, converts
 * it to FLV with ffmpeg, and uploads the FLV next to the source.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.evronex.common.constant.ServerCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.FileUtils;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.scene.factory.UserEditData.UserEditDataHandler;
import com.evronex.scene.factory.UserEditData.UserEditDataHandlerFactory;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ICommonService;
import com.evronex.scene.util.MergeVideoUtil;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CommonServiceImpl implements ICommonService {
    private static final Logger log = LoggerFactory.getLogger(CommonServiceImpl.class);

    @Resource
    private OssUtil ossUtil;
    
    @Override
    public void initUserEditData(String num, Set<String> bizs, Map<String, Map<String, Object>> params) {
        // An empty num or an empty bizs set does nothing.
        if (StrUtil.isEmpty(num) || CollUtil.isEmpty(bizs)){
            return;
        }
        for (String biz : bizs) {
            UserEditDataHandler handler = UserEditDataHandlerFactory.getHandler(biz);
            // Each handler gets the params entry under its own biz name. It gets null when params
            // is empty or has no entry for that biz.
            handler.init(num, CollUtil.isEmpty(params) ? null : params.get(biz));
        }
    }

    @Override
    public void transferToFlv(String num, String fileName, String bucket) throws Exception {
        //转视频路径
        String userEditPath = String.format(UploadFilePath.USER_EDIT_PATH, num);
        //源文件路径
        String localImagesPath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num);
        String localFilePath = localImagesPath + fileName;
        // fileName must name a file inside the user folder (num is a scene the callers found)
        Path userPath = Paths.get(localImagesPath).normalize();
        Path localPath = Paths.get(localFilePath).normalize();
        if (!localPath.startsWith(userPath) || localPath.equals(userPath)) {
            throw new BusinessException(ServerCode.PARAM_REQUIRED, "fileName");
        }
        File targetFile = new File(localImagesPath);
        if(!targetFile.exists()) {
            targetFile.mkdirs();
        }
        // Any stale local copy is deleted so the download writes the current object.
        targetFile = new File(localFilePath);
        if(targetFile.exists()) {
            FileUtils.deleteFile(localFilePath);
        }
        String filePath = userEditPath + fileName;
        ossUtil.downloadFile(bucket, filePath, localImagesPath + fileName);
        //ffmpeg压缩
        MergeVideoUtil.ffmpegFormatFlv(localFilePath, localFilePath.replace("mp4", "flv"));
        //上传云端
        String flvFileName = fileName.replace("mp4", "flv");
        // The FLV name comes from replacing every "mp4" in the string, not only the extension; for
        // example, "clip.mp4" becomes "clip.flv". The same replacement on the local path gives the
        // ffmpeg output, which is uploaded under the edit path.
        ossUtil.uploadFile(bucket, userEditPath + flvFileName, localFilePath.replace("mp4", "flv"), false);
    }

}
