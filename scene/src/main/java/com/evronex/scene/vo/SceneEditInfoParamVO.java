/*
 * Carries the settings for editing one scene, with Lombok generating accessors, constructors and a
 * builder. The builder and all-args constructor set only the fields declared here, not those
 * inherited from BaseSceneParamVO.
 */
package com.evronex.scene.vo;

import com.alibaba.fastjson.JSONObject;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SceneEditInfoParamVO extends BaseSceneParamVO {

    private Long id;
    private Long sceneProId;
    private String floorLogo;
    private Integer floorLogoSize;
    private String floorLogoFile;
    private String music;
    private String musicFile;
    private String scenePassword;
    private String title;
    private String description;
    private String loadingLogo;
    private String loadingLogoFile;
    private String floorPlanUpload;

    private SceneEditControlsParamVO controls;
    /**
     * sns and started stay untyped fastjson objects, so their keys and values are not checked
     * here.
     */
    private JSONObject sns;
    private JSONObject started;
    private Integer floorLogoType;

}
