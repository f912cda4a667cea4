/*
 * Binds properties under the fdkk prefix into a Spring bean and exposes some of them as static
 * values, so any code can read the profile root and flags without injecting the bean. Spring
 * binding calls the instance setters, and those setters write static fields, so the static getters
 * return bound values only after the bean has been created.
 */
package com.evronex.scene.config;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import javax.annotation.PostConstruct;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "fdkk")
@Data
public class FdkkLaserConfig {

    /**
     * Static root directory, shared across the JVM and written only through setProfile.
     */
    private static String profile;

    private static boolean isLocalization;  //是否生成瓦片用于fdk分布转移  true-生成本地
    private static boolean isLink;      //否是走静态 测试环境下为true
    private static boolean isBucket;       //在线桶

    /**
     * 配置指令执行路径
     */
    public String binPath;

    public String defaultFolder;

    public String buildModelPath;

    public Integer laserPort;

    public Integer getLaserPort() {
        return laserPort;
    }

    public void setLaserPort(Integer laserPort) {
        this.laserPort = laserPort;
    }


    /**
     * Runs after property binding, so the bound profile directory is created at startup.
     */
    @PostConstruct
    private void init() {
        FileUtil.mkdir(profile);
    }


    /**
     * A non-empty prefix replaces the configured root entirely and is not joined to it:
     * getProfile("/mnt") gives "/mnt", while getProfile(null) or getProfile("") gives the bound
     * profile.
     */
    public static String getProfile(String prefix) {

        if (StrUtil.isNotEmpty(prefix)) {
            return prefix;
        }else {
            return FdkkLaserConfig.profile;
        }
    }

    public void setProfile(String profile) {
        FdkkLaserConfig.profile = profile;
    }

    public static boolean isLocalization() {
        return isLocalization;
    }

    public void setIsLocalization(boolean localization) {
        isLocalization = localization;
    }

    public static boolean isIsLink() {
        return isLink;
    }

    public void setIsLink(boolean isLink) {
        this.isLink = isLink;
    }

    public static boolean isBucket() {
        return isBucket;
    }

    public void setIsBucket(boolean isBucket) {
        this.isBucket = isBucket;
    }

    public static String getImportPath(String prefix){ return getProfile(prefix) + "/import";}
    public static String getAvatarPath(String prefix) {
        return  getProfile(prefix) + "/avatar";
    }
    public static String getDownloadPath(String prefix) {
        // Unlike the other path helpers, this one ends with a slash: with profile /data it gives
        // /data/download/.
        return  getProfile(prefix) + "/download/";
    }
    public static String getUploadPath(String prefix) {return getProfile(prefix) + "/upload";}


}
