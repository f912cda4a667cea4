/*
 * Holds the settings bound from properties under the "file.route" prefix: storage roots, a folder
 * name per media kind, an IP list, and the file extensions for images, documents, video and music.
 * Spring Boot fills the fields through the setters at startup, and other beans read them through
 * the getters. A field whose property is absent stays null. The getters hand back the arrays
 * themselves, so a caller that changes one changes it for every reader.
 */
package com.evronex.web.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "file.route")
public class FileRouteConfig {

    private String hardDisk;
    private String hardDiskLaser;
    private String imageFolder;
    private String documentFolder;
    private String videoFolder;
    private String musicFolder;

    //需要解析的IP地址
    private  String[] IPs;

    //图片扩展名
    private String [] imageType;

    //文档扩展名
    private String [] documentType;

    //视频扩展名
    private String [] videoType;

    //音频扩展名
    private String [] musicType;

    public String getHardDisk() {
        return hardDisk;
    }

    public String getHardDiskLaser() {
        return hardDiskLaser;
    }

    public String getImageFolder() {
        return imageFolder;
    }

    public String getDocumentFolder() {
        return documentFolder;
    }

    public String getVideoFolder() {
        return videoFolder;
    }

    public String getMusicFolder() {
        return musicFolder;
    }

    public String[] getIPs() {
        return IPs;
    }

    public String[] getImageType() {
        return imageType;
    }

    public String[] getDocumentType() {
        return documentType;
    }

    public String[] getVideoType() {
        return videoType;
    }

    public String[] getMusicType() {
        return musicType;
    }

    public void setHardDisk(String hardDisk) {
        this.hardDisk = hardDisk;
    }

    public void setHardDiskLaser(String hardDiskLaser) {
        this.hardDiskLaser = hardDiskLaser;
    }

    public void setImageFolder(String imageFolder) {
        this.imageFolder = imageFolder;
    }

    public void setDocumentFolder(String documentFolder) {
        this.documentFolder = documentFolder;
    }

    public void setVideoFolder(String videoFolder) {
        this.videoFolder = videoFolder;
    }

    public void setMusicFolder(String musicFolder) {
        this.musicFolder = musicFolder;
    }

    public void setIPs(String[] IPs) {
        this.IPs = IPs;
    }

    public void setImageType(String[] imageType) {
        this.imageType = imageType;
    }

    public void setDocumentType(String[] documentType) {
        this.documentType = documentType;
    }

    public void setVideoType(String[] videoType) {
        this.videoType = videoType;
    }

    public void setMusicType(String[] musicType) {
        this.musicType = musicType;
    }
}
