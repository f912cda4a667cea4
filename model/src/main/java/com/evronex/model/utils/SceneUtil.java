/*
 * Builds and takes apart scene storage paths and lists panorama images. getPath picks a build root
 * from the camera type and appends a folder derived from the camera name. getHomePath strips
 * either build root and prefixes "home/", and getPropertyFromDataSource splits that home path into
 * its segments. getPanoramaImageList reads a vision JSON file and returns one "<uuid>.jpg" name
 * for each sweep location.
 */
package com.evronex.model.utils;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evronex.model.constants.ConstantFilePath;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SceneUtil {


    /***
     * 获取4d全景数据路径
     * @param path
     * @param cameraName
     * @param fileId
     * @param cameraType
     * @param unicode
     * @return
     */
    public static String getPath(String path, String cameraName, String fileId, int cameraType, String unicode) {

        if(cameraType < 3){
            // Camera types below 3 keep the given path unchanged.
            return path;
        }

        // 相机名去掉前后缀后拼接fileId与unicode
        String localPath = cameraName.replace("4DKKPRO_", "")
                .replace("-fdage", "").toLowerCase() + File.separator + fileId + File.separator + unicode;


        if(cameraType == 5 || cameraType == 6){
            // Types 5 and 6 ignore the camera-derived folder and append only unicode to the root.
            path = ConstantFilePath.BUILD_MODEL_PATH + unicode;
        }else if(cameraType == 14){
            path = ConstantFilePath.BUILD_MODEL_LASER_PATH + localPath;
        } else {
            path = ConstantFilePath.BUILD_MODEL_PATH + localPath;
        }
        return path;
    }

    /**
     * 获取全景图集合
     * @param visionPath
     * @return
     */
    public static List<String> getPanoramaImageList(String visionPath) {
        String visionTxt = FileUtil.readString(visionPath, Charset.forName("UTF-8"));
        JSONObject visionObject  = JSON.parseObject(visionTxt);
        JSONArray sweepLocations = visionObject.getJSONArray("sweepLocations");
        // Although the stream is parallel, collecting to a list keeps the order of sweepLocations.
        return sweepLocations.parallelStream().map(o->{
            JSONObject item = (JSONObject) o;
            return item.getString("uuid") + ".jpg";
        }).collect(Collectors.toList());
    }

    /**
     * 获取场景home文件目录
     * @param dataSource
     * @return
     */
    public static String getHomePath(String dataSource){
        String homePath = "home/" + dataSource.replace(ConstantFilePath.BUILD_MODEL_PATH, "")
                .replace(ConstantFilePath.BUILD_MODEL_LASER_PATH, "");
        if(!homePath.endsWith("/")){
            // The trailing slash is guaranteed so that getPropertyFromDataSource can cut at the
            // last "/" and drop exactly this slash.
            homePath = homePath.concat("/");
        }
        return homePath;
    }

    /**
     * 通过场景路径获取场景信息
     * @param dataSource
     * @return
     */
    public static Map<String, String> getPropertyFromDataSource(String dataSource){

        if(StrUtil.isEmpty(dataSource)){
            // A null or empty data source yields null rather than a map.
            return null;
        }

        String homePath = getHomePath(dataSource);
        // Example: root + "abc/f1/u1" becomes "home/abc/f1/u1/" and then "home/abc/f1/u1", which
        // splits into snCode "abc", fileId "f1" and uuid "u1". Fewer than three segments after
        // "home" make the array too short and the index access throws.
        homePath = homePath.substring(0,  homePath.lastIndexOf("/"));

        String[] arr = homePath.split("/");
        Map<String, String> result = new HashMap<>();
        result.put("homePath", homePath);
        result.put("snCode", arr[1]);
        result.put("fileId", arr[2]);
        result.put("uuid", arr[3]);

        return result;
    }
    public static void main(String[] args) {
        String numberText= "27";
        int radix = 8;
        // Parses "27" as octal, which prints 23 in decimal and "17" in hex.
        System.out.println("10进制=" + Integer.parseInt(numberText, radix));
        System.out.println(Integer.toHexString(Integer.parseInt(numberText, radix)));
    }
}
