package com.evronex.scene.service;

/**
 * <p>
 * 场景下载 服务类
 * </p>
 *
 */
public interface ISceneDownLoadService {
    /**
     * 场景下载处理
     * @throws Exception
     */
    void process() throws Exception;

    /**
     * Called by the scheduler every five seconds, on the same schedule as process.
     */
    void processV3() throws Exception;
}
