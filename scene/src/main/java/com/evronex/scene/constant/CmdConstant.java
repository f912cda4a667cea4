/*
 * Shell command templates for object-storage and MinIO transfers, point-cloud conversion, model
 * building, map tiling and file operations, many of them with a Linux form and a _WIN form for
 * Windows. Tokens that begin with @ are placeholders for values to substitute into the text, and
 * each value is tied to its slot by the token name, not by its position.
 */
package com.evronex.scene.constant;

public class CmdConstant {

    //目录上传oss
    public static final String OSSUTIL_UPLOAD_DIR_CHUNK = "bash /opt/ossutil/ossupload.sh @uploadDir @defaultFolder/@sceneCode/data/@mergeCode/@target";
    public static final String OSSUTIL_UPLOAD_DIR = "bash /opt/ossutil/ossupload.sh @uploadDir @target";

    //目录删除OSS
    public static final String OSSUTIL_RM_DIR = "bash /root/user/java/jar_run/ossrm.sh @target";

    public static final String MINIO_OSSUTIL_UPLOAD_DIR_CHUNK = "bash /opt/ossutil/minioupload.sh @uploadDir @defaultFolder/@sceneCode/data/@mergeCode/";
    public static final String MINIO_UTIL_UPLOAD_DIR = "bash /opt/ossutil/minioupload.sh @uploadDir/ @target";
    public static final String MINIO_UTIL_RM_DIR = "bash /opt/ossutil/miniorm.sh  @target";

    //目录裁剪模型
    public static final String CUT_MODEL = "bash /home/ubuntu/bin/PotreeConverter.sh @inPath @outPath @cutParam";

    //目录下载
    public static final String OSSUTIL_DOWNLOAD_DIR = "bash /root/user/java/jar_run/ossdownload.sh @downloadDir @target";

    public static final String RM_Folder ="rm -rf @Folder";

    public static final String RM_Folder_WIN ="rmdir @Folder /s /q";

    /**
     * Moves overwrite without prompting, through -f here and /y in the Windows form.
     */
    public static final String MV_Folder ="mv -f @Folder @Target";

    public static final String MV_Folder_WIN ="move /y @Folder @Target";

    public static final String CP_Folder ="cp -r -f @Folder @Target";

    public static final String CP_Folder_WIN ="xcopy /y /s /f /h  @Folder @Target";

    public static final String MK_LINK_DIR ="sudo ln -s @Target @Link";

    /**
     * Windows mklink takes the link before the target, while ln -s takes the target first; the
     * named tokens keep each value in its proper place.
     */
    public static final String MK_LINK_DIR_WIN ="mklink /J @Link @Target";

    public static final String MK_LINK_FILE ="sudo ln  @Target @Link";

    public static final String MK_LINK_FILE_WIN ="mklink /H @Link @Target";

    public static final String OBJ_TO_GLB ="obj2gltf @inPath @outPath";

    public static final String OBJ_TO_GLB_WIN ="objtoglb.exe @inPath @outPath";

    //目录压缩
    public static final String ZIP = "cd @path && zip -r @target @inPath";

    //合并裁剪转码
    public static final String MERGE_CUT_MODEL = "bash /home/ubuntu/bin/PotreeConverter.sh cut @outPath @inPath";

    public static final String MERGE_CUT_MODEL_WIN = "PotreeConverter.bat cut @outPath @inPath";

    //转码 + 添加贴图 + 裁剪
    public static final String CONVERTER_ADD_GEO = "bash /home/ubuntu/bin/PotreeConverter.sh @param @inPath @outPath ";

    public static final String CONVERTER_ADD_GEO_WIN = "PotreeConverter.bat @param @inPath @outPath ";

    //-------------------------------建模-------------------------------------

    /**
     * 建模
     */
    public static final String BUILD_MODEL_COMMAND = "bash /home/ubuntu/bin/Launcher.sh  @inPath";

    public static final String BUILD_MODEL_COMMAND_WIN = "Launcher.bat @inPath";

    /**
     * 建模
     */
    public static final String BUILD_3DTILES_MODEL_COMMAND_WIN = "Obj2Tiles.bat @inPath";

    /**
     * 终止建模进程
     */
    public static final String KILL_BUILD_MODEL_COMMAND = "ps -ef | grep MainLoader.exe | grep -v grep | awk '{print $2}' | xargs kill -9";

    /**
     * The Linux form above is a pipeline that finds MainLoader.exe process IDs with ps and awk and
     * kills each one with kill -9, so it has to run through a shell; grep -v grep keeps the grep
     * process itself out of the list.
     */
    public static final String KILL_BUILD_MODEL_COMMAND_WIN = "taskkill /f /im MainLoader.exe";

    //-----------------------------机器授权-----------------------
    /**
     * 机器授权
     */
    public static final String AUTH_LICENSE_WIN = "Launcher.bat @inPath";

    //-------------------------------------地图-------------------------------------

    /**
     * 地图 linux
     */
    public static final String TILED_MAP = "bash /home/ubuntu/bin/Laser-Launcher.sh @inPath";

    /**
     * 地图 windows
     */
    public static final String TILED_MAP_WIN = "Launcher.bat @inPath";


    /**
     * 生成带法向量格式模型指令
     */
    public static final String LAS_TO_BIN = "bash  /home/ubuntu/bin/PotreeConverter.sh @inPath @outPath ''";

    /**
     * 生成带法向量格式模型指令 windows
     */
    public static final String LAS_TO_BIN_WIN = "PotreeConverter.bat @inPath @outPath ''";

    /**
     * 点云检查指令
     */
    public static final String CHECK_LASER = "bash  /home/ubuntu/bin/PotreeConverter.sh check @inPath @outPath";

    /**
     * 点云检查指令 windows
     */
    public static final String CHECK_LASER_WIN = "PotreeConverter.bat check @inPath @outPath";

    /**
     * obj转3dtiles指令
     */
    public static final String OBJ2_TILES = "bash /home/ubuntu/bin/Obj2Tiles.sh @inPath";

    /**
     * obj转3dtiles指令 windows
     */
    public static final String OBJ2_TILES_WIN = "Obj2Tiles.bat @inPath";
}
