package com.evronex.scene.vo;

import com.evronex.scene.bean.SceneJsonBean;

import lombok.Data;

/**
 * scene.json as the offline package reads it and writes it back, so it declares every key of
 * SceneJsonBean.
 */
@Data
public class SceneViewInfo extends SceneJsonBean {
}
