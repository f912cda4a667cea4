package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.DownloadTourVideo;
import com.evronex.web.response.ResultData;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface IDownloadTourVideoService extends IService<DownloadTourVideo> {

    /**
     * 获取转换中的任务
     * @param sceneNum
     * @return
     */
    DownloadTourVideo getWaitingByNum(String sceneNum);

    /**
     * 删除
     * @param sceneNum
     */
    void removeByNum(String sceneNum);

    /**
     * 上传视频
     * @param sceneNum
     * @param file
     * @return
     */
    ResultData uploadTourVideo(String sceneNum, MultipartFile file) throws Exception;

    /**
     * 转换导览视频定时任务
     */
    void transferTourVideoProcess();

    /**
     * 转换导览视频
     * @param downloadTourVideo
     */
    void transferTourVideo(DownloadTourVideo downloadTourVideo);

    /**
     * 下载导览视频
     * @param sceneNum
     * @return
     */
    ResultData downloadTourVideo(String sceneNum);
}
