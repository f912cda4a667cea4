/*
 * Builds and runs operating-system commands for file handling and processing jobs: model
 * conversion, model building, tiling, laser data conversion and checks, copying, moving, linking
 * and zipping. Each job fills @-placeholders in a CmdConstant template and hands the finished line
 * to CmdUtils, which blocks until the command exits. Most methods branch on the OS captured once
 * at class load. On Linux every path is wrapped by shellArg and run through /bin/sh. Elsewhere the
 * _WIN template is filled with raw values and run either directly by callLine or through cmd /c by
 * callLineWin. None of the methods returns a result, and CmdUtils does not report the exit status.
 */
package com.evronex.scene.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.extra.spring.SpringUtil;
import cn.hutool.system.OsInfo;
import cn.hutool.system.SystemUtil;

import com.evronex.scene.config.FdkkLaserConfig;
import com.evronex.scene.constant.CmdConstant;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CmdBuildUtil {

    private static final Logger log = LoggerFactory.getLogger(CmdBuildUtil.class);

    /**
     * Read once when the class initializes, and only isLinux is tested, so every non-Linux system
     * takes the _WIN templates, not just Windows.
     */
    private static final OsInfo OS = SystemUtil.getOsInfo();

    /**
     * Resolved through SpringUtil during class initialization, so this lookup runs the first time
     * any static method of the class is called.
     */
    private static final FdkkLaserConfig fdkkLaserConfig = SpringUtil.getBean(FdkkLaserConfig.class);

    /**
     * 将参数包装为单个shell参数
     * @param arg
     */
    private static String shellArg(String arg){
        // Closes the quote, adds an escaped quote and reopens it, so the shell reads the value as
        // one word and expands nothing inside it; for example it's becomes 'it'\''s'.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * obj转glb
     * @param inPath
     * @param outPath
     */
    public static void objTOGlb(String inPath, String outPath){
        String objToGlbCmd = "";
        // The Linux branch quotes both paths and runs them through the shell; the other branch
        // inserts the raw paths, and callLine splits the line on whitespace with no shell.
        if(OS.isLinux()){
            objToGlbCmd = CmdConstant.OBJ_TO_GLB
                    .replace("@inPath", shellArg(inPath))
                    .replace("@outPath", shellArg(outPath));
            // callLineSh waits for the command to exit, so any work on outPath after this call
            // starts only once the conversion has ended, whatever its outcome.
            CmdUtils.callLineSh(objToGlbCmd);
        }else{
            objToGlbCmd = CmdConstant.OBJ_TO_GLB_WIN
                    .replace("@inPath", inPath)
                    .replace("@outPath", outPath);
            CmdUtils.callLine(objToGlbCmd);
        }
    }

    /**
     * 删除文件夹
     * @param folder
     */
    public static void DeleteFolder(String folder){
        String rm_folder = "";
        if(OS.isLinux()){
            rm_folder = CmdConstant.RM_Folder.replace("@Folder", shellArg(folder));
            CmdUtils.callLineSh(rm_folder);
        }else{
            rm_folder = CmdConstant.RM_Folder_WIN.replace("@Folder", folder);
            // callLineWin runs the line through cmd /c, so cmd built-ins in the Windows template
            // work here, unlike the branches that use callLine.
            CmdUtils.callLineWin(rm_folder);
        }
    }

    /**
     * 移动文件夹
     * @param folder
     * @param target
     */
    public static void MoveFolder(String folder, String target){
        String mv_folder = "";
        if(OS.isLinux()){
            mv_folder = CmdConstant.MV_Folder
                    .replace("@Folder", shellArg(folder))
                    .replace("@Target", shellArg(target));
            CmdUtils.callLineSh(mv_folder);
        }else{
            mv_folder = CmdConstant.MV_Folder_WIN
                    .replace("@Folder", folder)
                    .replace("@Target", target);
            CmdUtils.callLineWin(mv_folder);
        }
    }

    /**
     * 复制文件夹
     * @param folder
     * @param target
     */
    public static void CopyFolder(String folder, String target){
        String cp_folder = "";
        if(OS.isLinux()){
            cp_folder = CmdConstant.CP_Folder
                    .replace("@Folder", shellArg(folder))
                    .replace("@Target", shellArg(target));
            CmdUtils.callLineSh(cp_folder);
        }else{
            cp_folder = CmdConstant.CP_Folder_WIN
                    .replace("@Folder", folder)
                    .replace("@Target", target);
            // Unlike MoveFolder and DeleteFolder, this branch uses callLine, so the Windows
            // template is started as a program directly, with no cmd interpreter.
            CmdUtils.callLine(cp_folder);
        }
    }

    /**
     * 创建文件目录超链接 mklink /J ./map /mnt/map
     * @param Link
     * @param target
     */
    public static void MkLinkDir(String Link, String target){
        String mkLinkCmd = "";
        if(OS.isLinux()){
            mkLinkCmd = CmdConstant.MK_LINK_DIR
                    .replace("@Link", shellArg(Link))
                    .replace("@Target", shellArg(target));
            CmdUtils.callLineSh(mkLinkCmd);
        }else{
            // Sent through cmd /c, because mklink, shown in the method's doc, is a cmd built-in
            // rather than a separate program.
            mkLinkCmd = CmdConstant.MK_LINK_DIR_WIN
                    .replace("@Link", Link)
                    .replace("@Target", target);
            CmdUtils.callLineWin(mkLinkCmd);
        }
    }

    /**
     * 创建文件超链接
     * @param Link
     * @param target
     */
    public static void MkLinkFile(String Link, String target){
        String mkLinkCmd = "";
        if(OS.isLinux()){
            mkLinkCmd = CmdConstant.MK_LINK_FILE
                    .replace("@Link", shellArg(Link))
                    .replace("@Target", shellArg(target));
            CmdUtils.callLineSh(mkLinkCmd);
        }else{
            mkLinkCmd = CmdConstant.MK_LINK_FILE_WIN
                    .replace("@Link", Link)
                    .replace("@Target", target);
            CmdUtils.callLineWin(mkLinkCmd);
        }
    }

    /**
     * 压缩目录，Linux下调用zip命令，其他系统使用ZipUtil
     * @param path path
     * @param target  path
     * @param inPath zip
     */
    public static void ZipFile(String path, String target, String inPath) {
        String zipCmd = "";
        if(OS.isLinux()){
            // The placeholders here are lowercase (@path, @target, @inPath), and each value is
            // quoted on its own, so the template alone decides how the three are combined.
            zipCmd = CmdConstant.ZIP
                    .replace("@path", shellArg(path))
                    .replace("@target", shellArg(target))
                    .replace("@inPath", shellArg(inPath));
            if(StrUtil.isNotEmpty(zipCmd)){
                CmdUtils.callLineSh(zipCmd );
            }

        }else{
            // Other systems skip the command and use Hutool ZipUtil. The source is path joined to
            // inPath with the platform separator, and false leaves the source folder itself out of
            // the archive. For example, path /data, inPath scene and target /out/a.zip put the
            // contents of /data/scene into /out/a.zip.
            ZipUtil.zip(path + File.separator + inPath, target,false);
        }
    }

    /***
     * 合并激光分块数据(内网)
     * @param inPath
     * @param outPath
     */
    public static void MergeCutModel(String inPath, String outPath){
        String mergeCutModelCmd = "";
        if(OS.isLinux()){
            mergeCutModelCmd = CmdConstant.MERGE_CUT_MODEL
                    .replace("@inPath", shellArg(inPath))
                    .replace("@outPath", shellArg(outPath));
            CmdUtils.callLineSh(mergeCutModelCmd);
        }else{
            mergeCutModelCmd = CmdConstant.MERGE_CUT_MODEL_WIN
                    .replace("@inPath", inPath)
                    .replace("@outPath", outPath);
            CmdUtils.callLine(mergeCutModelCmd);
        }
    }

    /**
     * 点云转换，包含地理信息(内网)
     * @param param
     * @param inPath
     * @param outPath
     */
    public static void ConverterAddGeo(String param, String inPath, String outPath){
        String converterAddGeoCmd = "";
        if(OS.isLinux()){
            converterAddGeoCmd = CmdConstant.CONVERTER_ADD_GEO
                    .replace("@param", param)
                    .replace("@inPath", shellArg(inPath))
                    .replace("@outPath", shellArg(outPath));

            CmdUtils.callLineSh(converterAddGeoCmd);
        }else{
            converterAddGeoCmd = CmdConstant.CONVERTER_ADD_GEO_WIN
                    .replace("@param", param)
                    .replace("@inPath", inPath)
                    .replace("@outPath", outPath);
            CmdUtils.callLine(converterAddGeoCmd);
        }
    }

    /**
     * 建模
     * @param inPath
     */
    public static void BuildModelCommand(String inPath){
        String buildModelCommandCmd = "";
        if(OS.isLinux()){
            buildModelCommandCmd = CmdConstant.BUILD_MODEL_COMMAND
                    .replace("@inPath", shellArg(inPath));
            CmdUtils.callLineSh(buildModelCommandCmd);
        }else{
            buildModelCommandCmd = CmdConstant.BUILD_MODEL_COMMAND_WIN
                    .replace("@inPath", inPath);
            CmdUtils.callLineWin(buildModelCommandCmd);
        }
    }

    /**
     * 建模
     * @param inPath
     */
    public static void Build3dtilesModel(String inPath){
        // There is no OS branch here: the _WIN template is always filled and always runs through
        // callLineWin.
        String buildModelCommandCmd = CmdConstant.BUILD_3DTILES_MODEL_COMMAND_WIN
                .replace("@inPath", inPath);
        CmdUtils.callLineWin(buildModelCommandCmd);
    }

    /**
     * kill建模程序
     */
    static void KillBuildModelCommand(){
        // Package-private and without placeholders: the fixed template runs as written, through
        // the shell on Linux and directly through callLine on other systems.
        String buildModelCommandCmd = "";
        if(OS.isLinux()){
            buildModelCommandCmd = CmdConstant.KILL_BUILD_MODEL_COMMAND;
            CmdUtils.callLineSh(buildModelCommandCmd);
        }else{
            buildModelCommandCmd = CmdConstant.KILL_BUILD_MODEL_COMMAND_WIN;
            CmdUtils.callLine(buildModelCommandCmd);
        }
    }

    /**
     *  生产二维图
     * @param inPath
     */
    public static void TiledMap(String inPath){
        String tiledMapCmd = "";
        if(OS.isLinux()){
            tiledMapCmd = CmdConstant.TILED_MAP
                    .replace("@inPath", shellArg(inPath));
            CmdUtils.callLineSh(tiledMapCmd);
        }else{
            tiledMapCmd = CmdConstant.TILED_MAP_WIN
                    .replace("@inPath", inPath);
            CmdUtils.callLine(tiledMapCmd);
        }
    }

    /**
     * las转bin
     * @param inPath
     * @param outPath
     */
    public static void LasToBin(String inPath, String outPath){
        String lasToBinCmd = "";
        if(OS.isLinux()){
            lasToBinCmd = CmdConstant.LAS_TO_BIN
                    .replace("@inPath", shellArg(inPath))
                    .replace("@outPath", shellArg(outPath));
            CmdUtils.callLineSh(lasToBinCmd);
        }else{
            lasToBinCmd = CmdConstant.LAS_TO_BIN_WIN
                    .replace("@inPath", inPath)
                    .replace("@outPath", outPath);
            CmdUtils.callLine(lasToBinCmd);
        }
    }

    /**
     * bin格式检测
     * @param inPath
     * @param outPath
     */
    public static void CheckLaser(String inPath, String outPath){
        String checkLaserCmd = "";
        if(OS.isLinux()){
            checkLaserCmd = CmdConstant.CHECK_LASER
                    .replace("@inPath", shellArg(inPath))
                    .replace("@outPath", shellArg(outPath));
            CmdUtils.callLineSh(checkLaserCmd);
        }else{
            checkLaserCmd = CmdConstant.CHECK_LASER_WIN
                    .replace("@inPath", inPath)
                    .replace("@outPath", outPath);
            CmdUtils.callLine(checkLaserCmd);
        }
    }

    /**
     *3dTiles转换
     * @param inPath
     */
    public static void Obj2Tiles(String inPath){
        String obj2TilesCmd = "";
        if(OS.isLinux()){
            // As with the other Linux branches, only the quoted path is substituted; the Windows
            // template is run through cmd /c by callLineWin.
            obj2TilesCmd = CmdConstant.OBJ2_TILES.replace("@inPath", shellArg(inPath));
            CmdUtils.callLineSh(obj2TilesCmd);
        }else{
            obj2TilesCmd = CmdConstant.OBJ2_TILES_WIN.replace("@inPath", inPath);
            CmdUtils.callLineWin(obj2TilesCmd);
        }
    }
}
