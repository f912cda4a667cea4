package com.evronex.scene.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 场景下载任务, queued in Redis as JSON. v4 tasks carry num, v3 tasks sceneNum.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DownLoadTaskBean {

    /**
     * 场景码(v4)
     */
    private String num;

    /**
     * 场景码(v3)
     */
    private String sceneNum;

    /**
     * 任务类型, 只处理 local
     */
    private String type;

    /**
     * 语言
     */
    private String lang;
}
