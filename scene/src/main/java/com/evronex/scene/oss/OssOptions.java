/*
 * Storage contract for a backend that can upload, download, copy, delete and check objects. Most
 * operations come as a pair of overloads, one with an explicit bucket and one without. Upload
 * methods return a String, copies report a Boolean, and downloads return the type parameter T.
 * Downloads can go to a named file, to a temp File, or to a Consumer of the InputStream.
 */
package com.evronex.scene.oss;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * T is only used as the return type of the downloadFile overloads, so each implementation chooses
 * what a finished download reports.
 */
public interface OssOptions<T> {
    String uploadFile(String pathKey, String filePath);

    String uploadFile(String bucket, String pathKey, String filePath);

    String uploadFileText(String bucket, String pathKey, String text);

    String uploadFileText(String pathKey, String text);

    String uploadFileBase64Image(String pathKey, String base64);

    String uploadFileBase64Image(String bucket, String pathKey, String base64);

    String uploadFileBytes(String pathKey, byte[] bytes);

    String uploadFileBytes(String bucket, String pathKey, byte[] bytes);

    String uploadFileStream(String pathKey, InputStream stream);

    String uploadFileStream(String bucket, String pathKey, InputStream stream);

    String uploadFileImage(String pathKey, String filePath);

    String uploadFileImage(String bucket, String pathKey, String filePath);

    File downloadFileTmp(String pathKey);

    File downloadFileTmp(String bucket, String pathKey);

    T downloadFile(String pathKey, String file);

    T downloadFile(String bucket, String pathKey, String file);

    /**
     * The handler receives the object's InputStream instead of a local file path.
     */
    T downloadFile(String pathKey, Consumer<InputStream> handler);

    T downloadFile(String bucket, String pathKey, Consumer<InputStream> handler);

    Boolean copyObject(String oldPath, String newPath);

    Boolean copyObject(String oldBucket, String oldPath, String newBucket, String newPath);

    void deleteObject(String keyName);

    void deleteObject(String bucketName, String keyName);

    List<String> getFileFolder(String keyName);

    List<String> getFileFolder(String bucketName, String keyName);

    boolean doesObjectExist(String keyName);

    boolean doesObjectExist(String bucketName, String keyName);

    /**
     * The three Cmd methods take directory paths rather than single keys and have no bucket
     * overload.
     */
    void rmFileCmd(String targetDir);

    void uploadFileDirCmd(String uploadDir, String target);

    void uploadFileChunkCmd(String defaultFolder, String sceneCode, String uploadDir, String targetDir, String mergeCode);
}
