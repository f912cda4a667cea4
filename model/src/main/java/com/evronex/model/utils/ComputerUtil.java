/*
 * Runs the external modelling step for a working directory through CreateObjUtil, then checks the
 * results/upload.json it produces, whose "upload" array lists output files with a numeric "clazz".
 * computer only checks that this array exists. computerRebuildVideo and computerCalibration also
 * confirm that every listed file exists, then return a map from local result path to upload target
 * for the clazz values they handle. The other methods prepare inputs before a build (project.json,
 * data.json, extras files, a calibration capture folder), pick split and skybox type strings from
 * camera settings, and poll until upload.json appears.
 */
package com.evronex.model.utils;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.FileUtils;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.model.enums.ModelTypeEnums;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComputerUtil {

    private static Logger log = LoggerFactory.getLogger(ComputerUtil.class.getName());


    /**
     * 建模并校验计算结果 upload.json
     *
     * @param projectNum
     * @param path
     * @param buildType
     */
    public static void computer(String projectNum, String path, String buildType) throws Exception {
        // Only buildType "V2" (build3dModelOld) and "V3" (build3dModel) start a build; any other
        // value goes straight to checking whatever upload.json already sits in results.
        String uploadJsPath = "";
        // Doubled slashes are collapsed, so "/data//p1" becomes "/data/p1" before it serves as the
        // build directory and as the base of every derived path.
        path = path.replace("//","/");
        log.info("开始建模："+projectNum);

        if ("V2".equals(buildType)){
            CreateObjUtil.build3dModelOld(path,"");
        }

        if ("V3".equals(buildType)){
            CreateObjUtil.build3dModel(path,"");
        }

        log.info("建模完成转换数据："+projectNum);

        JSONArray array = null;
            uploadJsPath = path + File.separator + "results" +File.separator + "upload.json";
            String uploadData = FileUtils.readFile(uploadJsPath);
            log.info("upload.json 文件路径：{}, 内容：{}", uploadJsPath, uploadData);
            JSONObject uploadJson = null;

            if (uploadData != null) {
                uploadJson = JSONObject.parseObject(uploadData);
                array = uploadJson.getJSONArray("upload");
            }

        // Failure is reported through two marker files tagged with the contents of
        // /opt/hosts/hosts.txt: javaErrorNow.log at once and javaError.log after a ten-second
        // sleep. Only then is the exception thrown, so callers wait at least ten seconds on this
        // path.
        if (array == null){
            String instanceId = FileUtils.readFile("/opt/hosts/hosts.txt");
            FileUtils.writeFile(path + File.separator + "javaErrorNow.log",instanceId+":计算错误！");
            Thread.sleep(10*1000L);
            FileUtils.writeFile(path + File.separator + "javaError.log",instanceId+":计算错误！");
            throw new Exception("upload.json数据出错");
        }
    }

    public static Map<String, String> computerRebuildVideo(String projectNum, String path) throws Exception{
        // VIDEOS_VIEW_PATH is used as a format pattern filled with projectNum, and each video file
        // name is appended to the result below.
        String videosPath = String.format(UploadFilePath.VIDEOS_VIEW_PATH, projectNum);
        Map<String, String> map = new HashMap<>();
        path = path.replace("//","/");
        log.info("开始建模："+projectNum);
        // Unlike computer, this always runs the build3dModel variant and takes no buildType.
        CreateObjUtil.build3dModel(path,"");

        log.info("建模完成转换数据："+projectNum);
        JSONArray array = null;

        String uploadJsPath = path + File.separator + "results" +File.separator + "upload.json";
        String uploadData = FileUtils.readFile(uploadJsPath);
        JSONObject uploadJson = null;

        if (uploadData != null) {
            uploadJson = JSONObject.parseObject(uploadData);
            array = uploadJson.getJSONArray("upload");
        }

        if (array == null){
            String instanceId = FileUtils.readFile("/opt/hosts/hosts.txt");
            FileUtils.writeFile(path + File.separator + "javaErrorNow.log",instanceId+":计算错误！");
            Thread.sleep(10*1000L);
            FileUtils.writeFile(path + File.separator + "javaError.log",instanceId+":计算错误！");
            throw new Exception("upload.json数据出错");
        }
        JSONObject fileJson = null;
        String fileName = "";
        int len = array.size();
        // Every listed file must exist under results, or the whole call fails with that path in
        // the message; only clazz 20 entries are added to the returned map.
        for (int i = 0; i < len; i++) {
            fileJson = array.getJSONObject(i);
            fileName = fileJson.getString("file");
            if (!new File(path + File.separator + "results" + File.separator + fileName).exists()){
                throw new Exception(path + File.separator + "results" + File.separator + fileName+"文件不存在");
            }

            if (fileJson.getIntValue("clazz") == 20){
                if (fileName.contains(".flv")){
                    // Both puts use the same key, so the stored value comes from the second. For
                    // projectNum "P1" and file "videos/a.mp4", the key is
                    // path/results/videos/a.mp4 and the value is videosPath followed by "a.mp4".
                    map.put(path + File.separator + "results" +File.separator +fileName, "video/"+ "video"+projectNum+File.separator + fileName.replace("videos/",""));
                    map.put(path + File.separator + "results" +File.separator +fileName, videosPath + fileName.replace("videos/",""));
                }
                if (fileName.contains(".mp4")){
                    map.put(path + File.separator + "results" +File.separator +fileName, "video/"+ "video"+projectNum+File.separator + fileName.replace("videos/",""));
                    map.put(path + File.separator + "results" +File.separator +fileName, videosPath + fileName.replace("videos/",""));
                }
            }
        }
        log.info("准备上传文件到oss："+projectNum);
        return map;
    }


    /**
     * Runs build3dModel on path without collapsing doubled slashes. Unlike computer, it throws
     * without writing marker files when upload.json or its array is absent, and it returns only
     * files of clazz 13 or 14 after checking that every listed file exists.
     */
    public static Map<String, String> computerCalibration(String path) throws Exception{
        String uploadJsPath = "";
        Map<String, String> map = new HashMap<>();
        log.info("开始标定：");
        CreateObjUtil.build3dModel(path,"");

        log.info("标定完成转换数据：");

        JSONArray array = null;

        uploadJsPath = path + File.separator + "results" +File.separator + "upload.json";
        String uploadData = FileUtils.readFile(uploadJsPath);
        JSONObject uploadJson = null;

        if (uploadData != null) {
            uploadJson = JSONObject.parseObject(uploadData);
            array = uploadJson.getJSONArray("upload");
        }

        if (array == null){
            throw new Exception("upload.json数据出错");
        }
        JSONObject fileJson = null;
        String fileName = "";
        int len = array.size();
        for (int i = 0; i < len; i++) {
            fileJson = array.getJSONObject(i);
            fileName = fileJson.getString("file");
            if (!new File(path + File.separator + "results" + File.separator + fileName).exists()){
                throw new Exception(path + File.separator + "results" + File.separator + fileName+"文件不存在");
            }

            if (fileJson.getIntValue("clazz") == 13 || fileJson.getIntValue("clazz") == 14){ //标定计算
                // The target removes every occurrence of BUILD_MODEL_PATH from path. With path
                // equal to BUILD_MODEL_PATH + "cal1" and file "r.json", the value is "home/cal1" +
                // separator + "r.json".
                map.put(path + File.separator + "results" +File.separator +fileName, "home/"+path.replace(ConstantFilePath.BUILD_MODEL_PATH,"") + File.separator + fileName);
            }

        }
        return map;
    }

    /**
     * 创建project.json、data.json
     *
     * @param path
     * @param sceneNum
     * @param splitType
     * @param skyboxType
     * @param projectExtras
     * @param dataExtras
     */
    public static void createProjectAndDataFile(String path, String sceneNum, String splitType, String skyboxType,
                                                Map<String,Object> projectExtras, Map<String,Object> dataExtras ){

        // Extras are copied first, so the fixed keys written afterwards win on a clash: a
        // projectExtras entry named sceneNum is replaced by the sceneNum argument.
        JSONObject json = new JSONObject();
        if (!ObjectUtils.isEmpty(projectExtras)){
            json.putAll(projectExtras);
        }
        json.put("sceneNum", sceneNum);
        FileUtils.writeFile(path + File.separator + "project.json", json.toString());

        json = new JSONObject();
        if (!ObjectUtils.isEmpty(dataExtras)){
            json.putAll(dataExtras);
        }
        json.put("split_type", splitType);
        json.put("skybox_type", skyboxType);
        // Any extras entry supplied through dataExtras is replaced by null here, as are split_type
        // and skybox_type just above.
        json.put("extras",null);
        FileUtils.writeFile(path + File.separator + "data.json",json.toString());
    }


    /**
     * Writes the two strings unchanged into the extras subfolder: the hdr parameters go to
     * videos_hdr_param.json and the rebuild parameters to required_videos.json.
     */
    public static void createExtras(String rebuildParam, String hdrParam, String path) throws Exception{
        FileUtils.writeFile(path + File.separator + "extras"+File.separator + "videos_hdr_param.json",hdrParam);
        FileUtils.writeFile(path + File.separator + "extras"+File.separator + "required_videos.json",rebuildParam);
    }


    /**
     * This overload writes only image-ROI.json, holding the rebuildParam string.
     */
    public static void createExtras(String rebuildParam, String path) throws Exception{
        FileUtils.writeFile(path + File.separator + "extras"+File.separator + "image-ROI.json",rebuildParam);
    }


    /**
     *  创建标定计算项目，data.json以及捕获文件capture
     *
     * @param calPath  标定计算项目path
     * @param prefix  照片所在目录
     * @throws Exception
     */
    public static void createCalibrationData(String calPath, String prefix)throws Exception{
        //创建计算标定项目文件夹
        File file = new File(calPath);
        // mkdirs also creates any missing parent folders of calPath.
        if (!file.exists()){
            file.mkdirs();
        }

        //清除标定计算项目的results和capture
        FileUtils.deleteDirectory(calPath+"/capture");
        FileUtils.deleteDirectory(calPath+"/results");

        //将照片保存capture文件夹中
        File[] o_file = new File(prefix).listFiles();
        // prefix must name an existing directory, because listFiles returns null otherwise and
        // this loop would throw a NullPointerException. Subdirectories are handed to copyFile like
        // any other entry.
        for (File old:
                o_file) {
            FileUtils.copyFile(old.getAbsolutePath(), calPath+"/capture/"+old.getName(), true);
        }

        //创建标定计算的data.json文件
        JSONObject dataJson = new JSONObject();
        // The calibration project always uses the fixed pair SPLIT_V7 and SKYBOX_V5, whatever
        // getTypeString would choose.
        dataJson.put("split_type", "SPLIT_V7");
        dataJson.put("skybox_type", "SKYBOX_V5");
        FileUtils.writeFile(calPath+"/data.json", dataJson.toString());
    }


    /**
     * Returns splitType, skyboxType and dataDescribe for a camera. cameraType must be a decimal
     * integer string, since Integer.parseInt throws otherwise.
     */
    public static Map<String,String> getTypeString(String cameraType, String algorithm, String resolution, JSONObject fdageData){
        Map<String,String> map = new HashMap<>();
        String splitType = "";
        String skyboxType = "";
        String dataDescribe = "";
        // For cameraType 4 or more the defaults are SPLIT_V1, with SKYBOX_V7 when resolution is
        // "0" and SKYBOX_V1 otherwise; cameraType 4 itself keeps these defaults.
        if (Integer.parseInt(cameraType) >= 4){ //双目

            if("0".equals(resolution)){
                skyboxType = "SKYBOX_V7";
            }else {
                skyboxType = "SKYBOX_V1";
            }
                splitType = "SPLIT_V1";
                dataDescribe = "double spherical";
            // The exact-value checks replace both defaults but leave dataDescribe as "double
            // spherical"; for example, cameraType "5" gives SPLIT_V9 and SKYBOX_V1 whatever the
            // resolution.
            if(Integer.parseInt(cameraType) == 5){
                splitType = "SPLIT_V9";
                skyboxType = "SKYBOX_V1";
            }
            if(Integer.parseInt(cameraType) == 6){
                splitType = "SPLIT_V3";
                skyboxType = "SKYBOX_V7";
            }
            if(Integer.parseInt(cameraType) == 13){
                skyboxType = "SKYBOX_V6";
                splitType = "SPLIT_V12";
            }
            if(Integer.parseInt(cameraType) == 14){
                log.info("激光转台相机调用算法");
                skyboxType = "SKYBOX_V11";
                splitType = "SPLIT_V14";
                // OnlyExportMeshObj is checked after exportMeshObj and only for presence, so a map
                // holding both keys ends at SPLIT_V20 even when OnlyExportMeshObj is 0.
                if (!ObjectUtils.isEmpty(fdageData)) {
                    if (fdageData.containsKey("exportMeshObj") && fdageData.getIntValue("exportMeshObj") == 1) {
                        splitType = "SPLIT_V22";
                    }
                    if (fdageData.containsKey("OnlyExportMeshObj")) {
                        splitType = "SPLIT_V20";
                    }
                }
            }
        }else { //单目
            // Any algorithm other than "sfm", including null, takes the slam branch.
            if ("sfm".equals(algorithm)){
                splitType = "SPLIT_V2";
                skyboxType = "SKYBOX_V1";
                dataDescribe = "old sfm";
            }else {
                splitType = "SPLIT_V3";
                skyboxType = "SKYBOX_V1";
                dataDescribe = "old slam";
            }
        }

        // A "tile" modelType replaces the skybox chosen above. SKYBOX_V6, which only cameraType 13
        // produces, becomes SKYBOX_V14, and every other value becomes SKYBOX_V13; cameraType "14"
        // with modelType "tile" therefore ends with SKYBOX_V13.
        if(!ObjectUtils.isEmpty(fdageData)){
            if(!ObjectUtils.isEmpty(fdageData.getString("modelType"))){
                switch (fdageData.getString("modelType")){
                    case ModelTypeEnums.TILE_CODE:
                        if(skyboxType.equals("SKYBOX_V6")){
                            skyboxType = "SKYBOX_V14";
                        }else{
                            skyboxType = "SKYBOX_V13";
                        }
                        break;
                    default:
                        break;

                }
            }
        }

        map.put("splitType", splitType);
        map.put("skyboxType", skyboxType);
        map.put("dataDescribe", dataDescribe);
        return map;
    }


    /**
     * 轮询检查计算是否完成
     * @param uploadJsonPath upload
     * @param maxCheckTimes 最大检查次数
     * @param waitTime 检查间隔时间
     * @return
     */
    public static boolean checkComputeCompleted(String uploadJsonPath, int maxCheckTimes, long waitTime) throws Exception{
        // Checks only that the file exists, not what it contains. With maxCheckTimes 3 the file is
        // checked at most three times, and waitTime is slept after each miss including the last,
        // so a file that never appears costs three waits before false. The do-while makes one
        // check and one wait even when maxCheckTimes is 0 or negative.
        int checkTimes = 1;
        boolean exist = false;
        do{
            File uploadJsFile = new File(uploadJsonPath);
            if(uploadJsFile.exists()){
               exist = true;
                break;
            }else{
                Thread.sleep(waitTime);
                checkTimes++;
            }

        }while(checkTimes <= maxCheckTimes);
        return exist;
    }


    /**
     * 获取计算结果的数据upload
     * @param uploadJsonPath upload
     * @param maxCheckTimes 最大检查次数
     * @param waitTime 检查间隔时间
     */
    public static JSONArray getUploadArray(String uploadJsonPath, int maxCheckTimes, long waitTime) throws Exception{
        // 检查计算是否完成
        boolean buildCompeleted = checkComputeCompleted(uploadJsonPath, maxCheckTimes, waitTime);

        // A file that never appears and an "upload" array that is missing or empty both end in the
        // same FAILURE_CODE_7013 error; the file is read as UTF-8 through hutool.
        if(!buildCompeleted){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7013);
        }

        String uploadData = FileUtil.readUtf8String(uploadJsonPath);
        JSONArray array = null;
        if(StrUtil.isNotEmpty(uploadData)){
            JSONObject uploadJson = JSONObject.parseObject(uploadData);
            array = uploadJson.getJSONArray("upload");
        }


        if(CollUtil.isEmpty(array)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7013);
        }

        return array;
    }


}
