package com.evronex.scene.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.extra.spring.SpringUtil;
import cn.hutool.system.OsInfo;
import cn.hutool.system.SystemUtil;

import com.evronex.scene.config.FdkkLaserConfig;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CmdBuildUtil {

    private static final Logger log = LoggerFactory.getLogger(CmdBuildUtil.class);

    private static final OsInfo OS = SystemUtil.getOsInfo();

    private static final FdkkLaserConfig fdkkLaserConfig = SpringUtil.getBean(FdkkLaserConfig.class);

    /**
     * 将参数包装为单个shell参数
     * @param arg
     */
    private static String shellArg(String arg){
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * obj转glb
     * @param inPath
     * @param outPath
     */
    public static void objTOGlb(String inPath, String outPath){
        String cp_folder = "";
        if(OS.isLinux()){
            cp_folder = "obj2gltf @inPath @outPath"
                    .replace("@inPath", shellArg(inPath))
                    .replace("@outPath", shellArg(outPath));
            CmdUtils.callLineSh(cp_folder);
        }else{
            cp_folder = "objtoglb.exe @inPath @outPath"
                    .replace("@inPath", inPath)
                    .replace("@outPath", outPath);
            CmdUtils.callLine(cp_folder);
        }
    }

    /**
     * 删除文件夹
     * @param folder
     */
    public static void DeleteFolder(String folder){
        String rm_folder = "";
        if(OS.isLinux()){
            rm_folder = "rm -rf @Folder".replace("@Folder", shellArg(folder));
            CmdUtils.callLineSh(rm_folder);
        }else{
            rm_folder = "rmdir @Folder /s /q".replace("@Folder", folder);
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
            mv_folder = "mv -f @Folder @Target"
                    .replace("@Folder", shellArg(folder))
                    .replace("@Target", shellArg(target));
            CmdUtils.callLineSh(mv_folder);
        }else{
            mv_folder = "move /y @Folder @Target"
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
            cp_folder = "cp -r -f @Folder @Target"
                    .replace("@Folder", shellArg(folder))
                    .replace("@Target", shellArg(target));
            CmdUtils.callLineSh(cp_folder);
        }else{
            cp_folder = "xcopy /y /s /f /h  @Folder @Target"
                    .replace("@Folder", folder)
                    .replace("@Target", target);
            CmdUtils.callLine(cp_folder);
        }
    }

    /**
     * 创建文件目录超链接 mklink /J ./map /mnt/map
     * @param Link
     * @param target
     */
    public static void MkLinkDir(String Link, String target){
        String cp_folder = "";
        if(OS.isLinux()){
            cp_folder = "sudo ln -s @Target @Link"
                    .replace("@Link", shellArg(Link))
                    .replace("@Target", shellArg(target));
            CmdUtils.callLineSh(cp_folder);
        }else{
            cp_folder = "mklink /J @Link @Target"
                    .replace("@Link", Link)
                    .replace("@Target", target);
            CmdUtils.callLineWin(cp_folder);
        }
    }

    /**
     * 创建文件超链接
     * @param Link
     * @param target
     */
    public static void MkLinkFile(String Link, String target){
        String cp_folder = "";
        if(OS.isLinux()){
            cp_folder = "sudo ln  @Target @Link"
                    .replace("@Link", shellArg(Link))
                    .replace("@Target", shellArg(target));
            CmdUtils.callLineSh(cp_folder);
        }else{
            cp_folder = "mklink /H @Link @Target"
                    .replace("@Link", Link)
                    .replace("@Target", target);
            CmdUtils.callLineWin(cp_folder);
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
            zipCmd = "cd @path && zip -r @target @inPath"
                    .replace("@path", shellArg(path))
                    .replace("@target", shellArg(target))
                    .replace("@inPath", shellArg(inPath));
            if(StrUtil.isNotEmpty(zipCmd)){
                CmdUtils.callLineSh(zipCmd );
            }

        }else{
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
            mergeCutModelCmd = "bash /home/ubuntu/bin/PotreeConverter.sh cut @outPath @inPath"
                    .replace("@inPath", shellArg(inPath))
                    .replace("@outPath", shellArg(outPath));
            CmdUtils.callLineSh(mergeCutModelCmd);
        }else{
            mergeCutModelCmd = "PotreeConverter.bat cut @outPath @inPath"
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
            converterAddGeoCmd = "bash /home/ubuntu/bin/PotreeConverter.sh @param @inPath @outPath "
                    .replace("@param", param)
                    .replace("@inPath", shellArg(inPath))
                    .replace("@outPath", shellArg(outPath));

            CmdUtils.callLineSh(converterAddGeoCmd);
        }else{
            converterAddGeoCmd = "PotreeConverter.bat @param @inPath @outPath "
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
            buildModelCommandCmd = "bash /home/ubuntu/bin/Launcher.sh  @inPath"
                    .replace("@inPath", shellArg(inPath));
            CmdUtils.callLineSh(buildModelCommandCmd);
        }else{
            buildModelCommandCmd = "Launcher.bat @inPath"
                    .replace("@inPath", inPath);
            CmdUtils.callLineWin(buildModelCommandCmd);
        }
    }

    /**
     * 建模
     * @param inPath
     */
    public static void Build3dtilesModel(String inPath){
        String buildModelCommandCmd = "Obj2Tiles.bat @inPath"
                .replace("@inPath", inPath);
        CmdUtils.callLineWin(buildModelCommandCmd);
    }

    /**
     * kill建模程序
     */
    static void KillBuildModelCommand(){
        String buildModelCommandCmd = "";
        if(OS.isLinux()){
            buildModelCommandCmd = "ps -ef | grep MainLoader.exe | grep -v grep | awk '{print $2}' | xargs kill -9";
            CmdUtils.callLineSh(buildModelCommandCmd);
        }else{
            buildModelCommandCmd = "taskkill /f /im MainLoader.exe";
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
            tiledMapCmd = "bash /home/ubuntu/bin/Laser-Launcher.sh @inPath"
                    .replace("@inPath", shellArg(inPath));
            CmdUtils.callLineSh(tiledMapCmd);
        }else{
            tiledMapCmd = "Launcher.bat @inPath"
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
            lasToBinCmd = "bash  /home/ubuntu/bin/PotreeConverter.sh @inPath @outPath ''"
                    .replace("@inPath", shellArg(inPath))
                    .replace("@outPath", shellArg(outPath));
            CmdUtils.callLineSh(lasToBinCmd);
        }else{
            lasToBinCmd = "PotreeConverter.bat @inPath @outPath ''"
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
            checkLaserCmd = "bash  /home/ubuntu/bin/PotreeConverter.sh check @inPath @outPath"
                    .replace("@inPath", shellArg(inPath))
                    .replace("@outPath", shellArg(outPath));
            CmdUtils.callLineSh(checkLaserCmd);
        }else{
            checkLaserCmd = "PotreeConverter.bat check @inPath @outPath"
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
        String checkLaserCmd = "";
        if(OS.isLinux()){
            checkLaserCmd = "bash /home/ubuntu/bin/Obj2Tiles.sh @inPath".replace("@inPath", shellArg(inPath));
            CmdUtils.callLineSh(checkLaserCmd);
        }else{
            checkLaserCmd = "Obj2Tiles.bat @inPath".replace("@inPath", inPath);
            CmdUtils.callLineWin(checkLaserCmd);
        }
    }
}
