/*
 * Relative storage key templates, each with %s slots filled by String.format. Edit and view
 * templates come in pairs that differ only in their root, scene_edit_data versus scene_view_data.
 * So String.format(DATA_VIEW_PATH, "abc") yields "scene_view_data/abc/data/". None start with a
 * slash, and MANAGE_FILE_PATH takes two arguments.
 */
package com.evronex.model.constants;

public class UploadFilePath {

    /**
     * 场景特殊读取 || 对外查询
     */

    // 编辑数据路径
    public static final String EDIT_PATH = "scene_edit_data/%s/";
    // 查看数据路径 (发布之后的场景,根据场景编号定位到自己的目录下)
    public static final String VIEW_PATH = "scene_view_data/%s/";


    /**
     * 用户数据
     */
    public static final String USER_EDIT_PATH = "scene_edit_data/%s/user/";
    /**
     * Same string as ConstantFilePath.SCENE_VIEW_DATA_USER; changing one without the other makes
     * the two classes disagree.
     */
    public static final String USER_VIEW_PATH = "scene_view_data/%s/user/";


    /**
     * 场景配置文件scene.json等
     */
    public static final String DATA_EDIT_PATH = "scene_edit_data/%s/data/";
    /**
     * Matches ConstantFilePath.SCENE_VIEW_DATA_DATA, to which scene.json is appended to reach the
     * published config.
     */
    public static final String DATA_VIEW_PATH = "scene_view_data/%s/data/";

    /**
     * 场景图片
     */
    public static final String IMG_EDIT_PATH = "scene_edit_data/%s/images/";
    /**
     * Folder for images in the published view; it mirrors IMG_EDIT_PATH.
     */
    public static final String IMG_VIEW_PATH = "scene_view_data/%s/images/";

    /**
     * 视频
     */
    public static final String VIDEOS_EDIT_PATH = "scene_edit_data/%s/video/";
    /**
     * Folder for video in the published view; it mirrors VIDEOS_EDIT_PATH.
     */
    public static final String VIDEOS_VIEW_PATH = "scene_view_data/%s/video/";

    /**
     * 语音
     */
    public static final String VOICE_EDIT_PATH = "scene_edit_data/%s/voice/";
    /**
     * Folder for voice in the published view; it mirrors VOICE_EDIT_PATH.
     */
    public static final String VOICE_VIEW_PATH = "scene_view_data/%s/voice/";

    //缓存后的场景
    public static final String SCENE_NUM_PATH = "scene/%s";

    //场景的缓存图片
    public static final String IMG_CACHES_PATH = "scene/%s/caches/images/";

    //场景的缓存视频
    public static final String VIDEOS_CACHES_PATH = "scene/%s/caches/videos/";

    //场景的二维码
    public static final String DOWNLOADS_QRCODE = "downloads/scene/%s/QRcode/";


    /**
     * Sits beside DOWNLOADS_QRCODE under the same downloads/scene/%s root, ending in tour/.
     */
    public static final String DOWNLOADS_TOUR_VIDEO = "downloads/scene/%s/tour/";

    //编译日志
    public static final String BUILD_LOG_PATH = "build_log/%s/";

    //File_Convert_Poc 生成的自己需要的文件
    public static final String MANAGE_FILE_PATH = "manage/%s/%s";

    //存放建模输出的文件
    public static final String scene_result_data_path = "scene_result_data/%s/";
}
