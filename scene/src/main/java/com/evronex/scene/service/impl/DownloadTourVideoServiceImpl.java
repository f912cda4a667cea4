/*
 * Accepts an uploaded tour video for a scene, stores it under the scene's tour directory, saves a
 * database row and queues the row as JSON in a Redis list. A scheduled batch pops queued rows,
 * converts each to MP4 with ffmpeg, uploads the result to the scene's object storage bucket and
 * records the outcome on the row. A new upload deletes the scene's earlier rows before saving, and
 * a row still in state 0 blocks new uploads. State 1 marks a finished conversion with its download
 * path, state 2 a failure with a truncated stack trace.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.entity.DownloadTourVideo;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.mapper.IDownloadTourVideoMapper;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.IDownloadTourVideoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.util.MergeVideoUtil;
import com.evronex.scene.vo.DownloadTourVideoVO;
import com.evronex.web.response.ResultData;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class DownloadTourVideoServiceImpl extends ServiceImpl<IDownloadTourVideoMapper, DownloadTourVideo> implements IDownloadTourVideoService {

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private IScenePlusService scenePlusService;
    @Autowired
    private IScenePlusExtService scenePlusExtService;


    @Override
    public DownloadTourVideo getWaitingByNum(String num) {
        // State 0 is treated as waiting; MyBatis-Plus getOne throws when several rows match, which
        // removeByNum before each save guards against.
        return this.getOne(new LambdaQueryWrapper<DownloadTourVideo>().eq(DownloadTourVideo::getNum, num)
                .eq(DownloadTourVideo::getState, 0));
    }

    @Override
    public void removeByNum(String num) {
        this.remove(new LambdaQueryWrapper<DownloadTourVideo>().eq(DownloadTourVideo::getNum, num));
    }

    @Override
    public ResultData uploadTourVideo(String num, MultipartFile file) throws Exception {
        DownloadTourVideo waiting = this.getWaitingByNum(num);
        if(Objects.nonNull(waiting)){
            // Rejects a new upload while the previous one is still waiting for conversion.
            throw new BusinessException(ErrorCode.FAILURE_CODE_5064);
        }
        String uuid = UUID.randomUUID().toString();
        String fileName = file.getOriginalFilename();
        String extName = FileUtil.extName(fileName);
        // The local copy gets a random name with the original extension, e.g. "tour.mov" becomes
        // "<uuid>.mov"; the original name is kept only on the row.
        String tempFileName = uuid + "." + extName;
        String srcPath  = sceneTourDir(num) + tempFileName;
        File tempFile = new File(srcPath);
        if(!tempFile.getParentFile().exists()){
            tempFile.getParentFile().mkdirs();
        }

        FileUtil.writeFromStream(file.getInputStream(), srcPath );
        // Clears earlier rows, finished or failed, so each scene keeps one current record.
        this.removeByNum(num);
        DownloadTourVideo downloadTourVideo = new DownloadTourVideo();
        downloadTourVideo.setNum(num);
        downloadTourVideo.setFileName(fileName);
        downloadTourVideo.setLocalPath(srcPath);

        this.save(downloadTourVideo);
        // The queued payload is the serialized row, so the worker uses this copy's localPath and
        // fileName rather than re-reading the database.
        redisUtil.lRightPush("transfer:tour:video", JSON.toJSONString(downloadTourVideo));
        return ResultData.ok();
    }

    @Override
    public void transferTourVideoProcess() {
        //从redis获取
        List<DownloadTourVideo> list = new ArrayList<>();
        // Pops up to 8 entries per run; an empty pop is skipped with continue, so all 8 pops
        // always happen, and each popped string is also pushed onto the in-progress list.
        for(int i=0; i<8; i++){
            String str = redisUtil.lLeftPop("transfer:tour:video");
            if(StrUtil.isEmpty(str)){
                continue;
            }
            redisUtil.lLeftPush("transfer:tour:video:ing", str);
            list.add(JSON.parseObject(str, DownloadTourVideo.class));
        }
        if (CollUtil.isEmpty(list)){
            return;
        }
        //并发
        list.parallelStream().forEach(item -> transferTourVideo(item));
    }

    //转换
    @Override
    public void transferTourVideo(DownloadTourVideo downloadTourVideo) {
        // Declared outside the try so the path is in scope for the whole method body.
        String destPath = null;
        try {
            ScenePlus scenePlus = scenePlusService.getScenePlusByNum(downloadTourVideo.getNum());
            ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
            String bucket = scenePlusExt.getYunFileBucket();
            String destFileName = UUID.randomUUID().toString() + ".mp4";
            destPath = sceneTourDir(downloadTourVideo.getNum()) + destFileName;
            File destFile = new File(destPath);
            if(!destFile.getParentFile().exists()){
                // The converted file gets its own random .mp4 name in the same tour directory as
                // the source.
                destFile.getParentFile().mkdir();
            }
            String srcPath = downloadTourVideo.getLocalPath();
            //转换
            MergeVideoUtil.ffmpegFormatMp4(srcPath, destPath);
            //对象存储
            String ossPath = String.format(UploadFilePath.DOWNLOADS_TOUR_VIDEO, downloadTourVideo.getNum()) + downloadTourVideo.getFileName();
            // The object name is the original upload file name under the scene's downloads path,
            // not the random local name.
            ossUtil.uploadFile(bucket, ossPath, destPath, false);
            downloadTourVideo.setDownloadPath(ossPath);
            downloadTourVideo.setState(1);
            // Updates by the id carried in the queued JSON, setting the download path and state 1.
            this.updateById(downloadTourVideo);
            //删除源文件和转换后的本地文件
            FileUtil.del(srcPath);
            FileUtil.del(destPath);
        }catch (Exception e){
            log.error("导览视频转换失败,num:"+downloadTourVideo.getNum()+"源路径:"+downloadTourVideo.getLocalPath(), e);
            // The stack trace is cut to 3000 characters before being stored as the reason.
            downloadTourVideo.setReason(ExceptionUtil.stacktraceToString(e, 3000));
            downloadTourVideo.setState(2);
            this.updateById(downloadTourVideo);
        }

    }

    private String sceneTourDir(String num) {
        Path base = Paths.get("/mnt/4Dkankan/scene_v4").normalize();
        Path sceneDir = base.resolve(num).normalize();
        // Same check as the scene user path: the number must resolve to a path strictly inside the
        // base directory.
        if (!sceneDir.startsWith(base) || sceneDir.equals(base)) {
            throw new IllegalArgumentException("invalid num: " + num);
        }
        return ConstantFilePath.SCENE_V4_PATH + num + "/tour/";
    }

    @Override
    public ResultData downloadTourVideo(String num) {
        DownloadTourVideoVO result = new DownloadTourVideoVO();
        DownloadTourVideo downloadTourVideo = this.getOne(new LambdaQueryWrapper<DownloadTourVideo>().eq(DownloadTourVideo::getNum, num));
        if(Objects.isNull(downloadTourVideo)){
            // Status 0 means no upload exists; otherwise status 1 with the row's state and path,
            // which stays null until conversion succeeds.
            result.setStatus(0);
        }else{
            result.setStatus(1);
            result.setTransferStatus(downloadTourVideo.getState());
            result.setPath(downloadTourVideo.getDownloadPath());
        }
        return ResultData.ok(result);
    }
}
