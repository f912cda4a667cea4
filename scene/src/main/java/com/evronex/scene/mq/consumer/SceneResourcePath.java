/*
 * Path templates for scene resources stored on a shared mount and in object storage. Each %s is a
 * placeholder to be filled in by callers. The three base paths are mutable statics, so any code
 * can reassign them at runtime. The final constants are built by concatenation, so a change to
 * EDIT_PATH_v4 or VIEW_PATH_v4 also changes every path derived from it.
 */
package com.evronex.scene.mq.consumer;

/**
 * @Description: 场景资源描述路径
 */
public class SceneResourcePath {

    public static String nasBasePath = "/mnt/4Dkankan/scene/";
    public static String nasBasePath_v4 = "/mnt/4Dkankan/scene_v4/";
    public static String qrCodeBasePath = "/mnt/4Dkankan/sceneQRcode/";

    public static String dataPath = "data/data%s";
    public static String imagesPath = "images/images%s";
    public static String videoPath = "video/video%s";
    public static String voicePath = "voice/voice%s";

    /**
     * 模型v4资源
     */
    public static final String EDIT_PATH_v4 = "scene_edit_data/%s/";
    public static final String VIEW_PATH_v4 = "scene_view_data/%s/";
    public static final String SCENE_RESULT_DATA_PATH = "scene_result_data/%s/";
    /**
     * Resolves to "scene_edit_data/%s/data"; the %s is still open, so callers must format it
     * before use.
     */
    public static final String DATA_EDIT_PATH = EDIT_PATH_v4 + "data";
    public static final String DATA_VIEW_PATH = VIEW_PATH_v4 + "data";
    public static final String USER_VIEW_PATH = VIEW_PATH_v4 + "user";

    /**
     * Built on USER_VIEW_PATH, giving "scene_view_data/%s/user/dynamicPanel.json".
     */
    public static final String DYNAMIC_VIEW_PATH = USER_VIEW_PATH + "/dynamicPanel.json";
    public static final String DYNAMIC_EDIT_PATH = EDIT_PATH_v4 + "user/dynamicPanel.json";

    //下载二维码路径
    public final static String DOWNLOADS_QRCODE = "downloads/scene/%s/QRcode/";
}
