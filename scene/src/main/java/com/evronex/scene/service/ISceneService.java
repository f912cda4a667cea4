/*
 * Service contract for scenes, built on MyBatis-Plus IService<Scene>. Body-segmentation work is
 * tracked by a uuid: an upload is followed by a handler call that takes an image URL and that
 * uuid, and the status is then read back by the same uuid. The contract also covers deleting,
 * copying, looking up by code, choosing a data source, updating status and saving orientation
 * data.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.Scene;
import com.evronex.scene.vo.SceneParamVO;
import com.evronex.web.response.ResultData;

import java.nio.file.FileSystemException;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public interface ISceneService extends IService<Scene> {

    /**
     * 上传人体分割文件
     * @param file
     * @param rotate
     * @return ResultData<String>
     */
    ResultData uploadBodySegment(MultipartFile file, Integer rotate) throws Exception;

    /**
     * 人体分割文件处理
     * @param imgUrl
     * @param uuid
     */
    void bodySegmentHandler(String imgUrl, String uuid);

    /**
     * 获取人体分割结果
     * @param uuid
     * @return ResultData<String>
     */
    ResultData getBodySegmentStatus(String uuid);


    void delete(SceneParamVO vo) throws FileSystemException;

    /**
     * The copy is identified by newNum and the source by sceneNum, with the user, data source and
     * bucket passed explicitly.
     */
    void copyScene(String newNum, String sceneNum, String userName, String dataSource, String bucket) throws Exception;

    Scene getBySceneCode(String sceneCode);

    String getDataSource(String num, Integer sceneSource, String dataSource);

    boolean updateStatus(String num, Integer status);

    void saveSceneOientation(Map<String, Object> updateInfo);

}
