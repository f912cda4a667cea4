/*
 * Routes storage operations to one of three backends, chosen on each call from two static flags.
 * If FdkkLaserConfig.isBucket() and isLocalization() are both true, the MinIO template is used. If
 * only isBucket() is true, the Aliyun template is used. Otherwise the local filesystem is used,
 * rooted at FdkkLaserConfig.getProfile(prefix) joined to the key with File.separator. In local
 * mode an isLink flag makes some uploads create links through CmdBuildUtil instead of copying.
 * Several methods (uploadFileString, getFileContent, getFileContentloc, listFiles) never check the
 * flags and always use the local filesystem.
 */
package com.evronex.scene.oss;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.evronex.scene.config.FdkkLaserConfig;
import com.evronex.scene.config.ServiceConfig;
import com.evronex.scene.oss.aliyun.AliyunOssTemplate;
import com.evronex.scene.oss.minio.MinioOssTemplate;
import com.evronex.scene.util.CmdBuildUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Base64Utils;

@Slf4j
@Component
public class OssUtil {
    /**
     * Root for the dated keys built by getUploadTempFileKey.
     */
    public static final String tempBasePath = "download/temp/";

    /**
     * Both templates are injected, but each call uses at most one of them, depending on the flags.
     */
    @Autowired
    AliyunOssTemplate aliyunOssTemplate;

    @Autowired
    MinioOssTemplate minioOssTemplate;

    @Autowired
    FdkkLaserConfig fdkkLaserConfig;

    @Autowired
    ServiceConfig serviceConfig;

    /**
     * 获取场景相关路径
     */
    public String getPathKey(String sceneCode, String type, String fileName) {
        // Always joins with '/', and adds no profile root. Example: defaultFolder "scenes",
        // sceneCode "S1", type "img", fileName "a.jpg" gives "scenes/S1/temp/img/a.jpg".
        return fdkkLaserConfig.getDefaultFolder() + "/" + sceneCode + "/temp/" + type + "/" + fileName;
    }

    public void rmFileCmd(String prefix, String targetDir) {
		if(FdkkLaserConfig.isBucket()){
			if(FdkkLaserConfig.isLocalization()){
				minioOssTemplate.rmFileCmd(targetDir);
			} else {
				aliyunOssTemplate.rmFileCmd(targetDir);
			}
		} else {
			// quoteReplacement is needed because a backslash in a replacement string is special;
			// without it, replacing '/' with '\' on Windows would fail. Example: "a/b" becomes
			// "a\b" there.
			String removeFileDir = FdkkLaserConfig.getProfile(prefix) + File.separator + targetDir.replaceAll("/", Matcher.quoteReplacement(File.separator));
			FileUtil.del(removeFileDir);
		}
    }

    public String getHostByBucket(String bucket) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                // An empty key makes calculateUrl return the bucket's base address.
                return minioOssTemplate.calculateUrl(bucket, "");
            } else {
                return aliyunOssTemplate.calculateUrl(bucket, "");
            }
        } else {
            // Plain concatenation: there is a separator before "profile" only if baseUrl ends with
            // one.
            return serviceConfig.getBaseUrl() + "profile";
        }
    }

    public void uploadFileChunkCmd(String prefix, String defaultFolder, String sceneCode, String uploadDir, String targetDir, String mergeCode, boolean isLink) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                minioOssTemplate.uploadFileChunkCmd(defaultFolder, sceneCode, uploadDir, targetDir, mergeCode);
            } else {
                aliyunOssTemplate.uploadFileChunkCmd(defaultFolder, sceneCode, uploadDir, targetDir, mergeCode);
            }
        } else {
            if (isLink) {
                // The link is placed at <profile>/defaultFolder/sceneCode/data/mergeCode/targetDir
                // and points at the absolute path of uploadDir.
                String uploadFileDir = FdkkLaserConfig.getProfile(prefix) + File.separator + defaultFolder + File.separator + sceneCode + File.separator +
                        "data" + File.separator + mergeCode;
                String fileCopyDir = uploadFileDir + File.separator + targetDir;
                if (!FileUtil.exist(uploadFileDir)) {
                    FileUtil.mkdir(uploadFileDir);
                }
                // An existing entry at the link path is removed first, so the link is created at a
                // free path rather than over leftover content.
                if (FileUtil.exist(fileCopyDir)) {
                    FileUtil.del(fileCopyDir);
                }
                CmdBuildUtil.MkLinkDir(fileCopyDir, FileUtil.file(uploadDir).getAbsolutePath());
            } else {
                // The copy branch targets data/mergeCode itself and ignores targetDir. If
                // uploadDir is missing, nothing happens and no error is raised.
                String uploadFileDir = FdkkLaserConfig.getProfile(prefix)+ File.separator + defaultFolder + File.separator + sceneCode + File.separator +
                        "data" + File.separator + mergeCode;
                if (FileUtil.exist(FileUtil.file(uploadDir))) {
                    FileUtil.copy(FileUtil.file(uploadDir), FileUtil.file(uploadFileDir), true);
                }
            }
        }
    }

    public void uploadFileDirCmd(String prefix, String uploadDir, String target, Boolean isLink) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                minioOssTemplate.uploadFileDirCmd(uploadDir, target);
            } else {
                aliyunOssTemplate.uploadFileDirCmd(uploadDir, target);
            }
        } else {
            if (isLink) {
                String uploadFileDir = FdkkLaserConfig.getProfile(prefix) + File.separator + target;
                File folder = FileUtil.file(uploadFileDir);
                // 创建目录
                if (!FileUtil.exist(folder.getParent())) {
                    FileUtil.mkdir(folder.getParent());
                }
                CmdBuildUtil.MkLinkDir(folder.getAbsolutePath(), FileUtil.file(uploadDir).getAbsolutePath());
            } else {
                // Each top-level entry of uploadDir is copied, so the contents of uploadDir land
                // under target rather than the directory itself.
                File[] ls = FileUtil.ls(uploadDir);
                FileUtil.mkdir(FdkkLaserConfig.getProfile(prefix) + File.separator + target);
                for (File l : ls) {
                    FileUtil.copy(FileUtil.file(l), FileUtil.file(FdkkLaserConfig.getProfile(prefix) + File.separator + target), true);
                }
            }
        }
    }

    /**
     * In bucket mode, prefix and isLink are ignored and the template result is returned. In local
     * mode, pathKey is returned unchanged.
     */
    public String uploadFile(String prefix, String pathKey, String filePath, boolean isLink) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.uploadFile(pathKey, filePath);
            } else {
                return aliyunOssTemplate.uploadFile(pathKey, filePath);
            }
        } else {
            if (isLink) {
                File file = FileUtil.file(filePath);
                // The source file's parent is created too, so the link points into an existing
                // directory even when the file is not there yet.
                if (!FileUtil.exist(file.getParent())) {
                    FileUtil.mkdir(file.getParent());
                }
                File pathKeyFile = FileUtil.file(FdkkLaserConfig.getProfile(prefix) + File.separator + pathKey);
                if (!FileUtil.exist(pathKeyFile.getParent())) {
                    FileUtil.mkdir(pathKeyFile.getParent());
                }
                // Both paths are made absolute, so the link does not depend on the working
                // directory.
                CmdBuildUtil.MkLinkFile(pathKeyFile.getAbsolutePath(), file.getAbsolutePath());
            } else {
                // The final true overwrites any existing file at the destination.
                FileUtil.copy(filePath, FdkkLaserConfig.getProfile(prefix) + File.separator + pathKey, true);
            }
        }
        return pathKey;
    }

    public String uploadFileText(String bucket, String pathKey, String text) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.uploadFileText(bucket, pathKey, text);
            } else {
                return aliyunOssTemplate.uploadFileText(bucket, pathKey, text);
            }
        } else {
            // Text is written as UTF-8 bytes directly under the bucket's profile root.
            FileUtil.writeBytes(text.getBytes(StandardCharsets.UTF_8), FdkkLaserConfig.getProfile(bucket) + File.separator + pathKey);
        }
        return pathKey;
    }

    public String uploadFileBase64Image(String bucket, String pathKey, String base64) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.uploadFileBase64Image(bucket, pathKey, base64);
            } else {
                return aliyunOssTemplate.uploadFileBase64Image(bucket, pathKey, base64);
            }
        } else {
            // The string is decoded as is, so it must be plain Base64 with no data-URI header.
            byte[] bytes = Base64Utils.decodeFromString(base64);
            FileUtil.writeBytes(bytes, FdkkLaserConfig.getProfile(bucket) + File.separator + pathKey);
        }
        return pathKey;
    }

    public String uploadFileBytes(String bucket, String pathKey, byte[] bytes) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.uploadFileBytes(bucket, pathKey, bytes);
            } else {
                return aliyunOssTemplate.uploadFileBytes(bucket, pathKey, bytes);
            }
        } else {
            FileUtil.writeBytes(bytes, FdkkLaserConfig.getProfile(bucket) + File.separator + pathKey);
        }
        return pathKey;
    }

    /**
     * Writes to the local profile root even when bucket mode is on.
     */
    public String uploadFileString(String bucket, String pathKey, String content) {
        FileUtil.writeUtf8String(content, FdkkLaserConfig.getProfile(bucket) + File.separator + pathKey);
        return pathKey;
    }

    public String uploadFileStream(String bucket, String pathKey, InputStream stream) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.uploadFileStream(bucket, pathKey, stream);
            } else {
                return aliyunOssTemplate.uploadFileStream(bucket, pathKey, stream);
            }
        } else {
            FileUtil.writeFromStream(stream, FdkkLaserConfig.getProfile(bucket) + File.separator + pathKey);
        }
        return pathKey;
    }

    public String uploadFileImage(String prefix, String pathKey, String filePath, boolean isLink) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.uploadFileImage(pathKey, filePath);
            } else {
                return aliyunOssTemplate.uploadFileImage(pathKey, filePath);
            }
        } else {
            if (isLink) {
                File file = FileUtil.file(filePath);
                if (!FileUtil.exist(file.getParent())) {
                    FileUtil.mkdir(file.getParent());
                }
                File pathKeyFile = FileUtil.file(FdkkLaserConfig.getProfile(prefix) + File.separator + pathKey);
                if (!FileUtil.exist(pathKeyFile.getParent())) {
                    FileUtil.mkdir(pathKeyFile.getParent());
                }
                CmdBuildUtil.MkLinkFile(pathKeyFile.getAbsolutePath(), file.getAbsolutePath());
            } else {
                FileUtil.copy(filePath, FdkkLaserConfig.getProfile(prefix) + File.separator + pathKey, true);
            }
        }
        return pathKey;
    }

    public File downloadFileTmp(String pathKey) {
        if(!FdkkLaserConfig.isBucket()){
            // Local mode delegates with a null bucket, and that null becomes the prefix passed to
            // getProfile.
            return downloadFileTmp(null, pathKey);
        }
        if(FdkkLaserConfig.isLocalization()){
            return minioOssTemplate.downloadFileTmp(pathKey);
        } else {
            return aliyunOssTemplate.downloadFileTmp(pathKey);
        }
    }

    public File downloadFileTmp(String bucket, String pathKey) {
        if(!FdkkLaserConfig.isBucket()){
            // In local mode the file is copied from the profile directory into a temp file.
            String extName = FileUtil.extName(pathKey);
            // The suffix keeps the key's extension. Example: "a/b.json" gives extName "json", so
            // the temp file ends in ".json". With no extension, null is passed and the default
            // temp suffix applies.
            File tmp = FileUtil.createTempFile("oss", StrUtil.isEmpty(extName) ? null : "." + extName, true);
            // The result of downloadFile is ignored; tmp is returned whether or not the copy
            // succeeded.
            downloadFile(bucket, pathKey, tmp.getPath());
            return tmp;
        }
        if(FdkkLaserConfig.isLocalization()){
            return minioOssTemplate.downloadFileTmp(bucket, pathKey);
        } else {
            return aliyunOssTemplate.downloadFileTmp(bucket, pathKey);
        }
    }

    public Object downloadFile(String prefix, String pathKey, String file) {
        String copyPath = "";
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.downloadFile(pathKey, file);
            } else {
                return aliyunOssTemplate.downloadFile(pathKey, file);
            }
        } else {
            // A pathKey that already contains the profile root is used as is. Example with profile
            // "/p": "/p/a.txt" stays "/p/a.txt", while "a.txt" becomes "/p/a.txt".
            if (pathKey.contains(FdkkLaserConfig.getProfile(prefix))) {
                copyPath = pathKey;
            } else {
                copyPath = FdkkLaserConfig.getProfile(prefix) + File.separator + pathKey;
            }
            // The Boolean from exists() is returned as an Object, matching the Object returned by
            // the bucket branches.
            File copy = FileUtil.copy(new File(copyPath), new File(file), true);
            return copy.exists();
        }
    }

    public Boolean copyObject(String prefix, String oldPath, String newPath) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.copyObject(oldPath, newPath);
            } else {
                return aliyunOssTemplate.copyObject(oldPath, newPath);
            }
        } else {
            File copy = FileUtil.copy(FdkkLaserConfig.getProfile(prefix) + File.separator + oldPath, FdkkLaserConfig.getProfile(prefix) + File.separator + newPath, true);
            return copy.exists();
        }
    }

    /**
     * In bucket mode this is the same object copy as copyObject. In local mode it copies the
     * contents of the oldPath directory into newPath, and returns false when oldPath does not
     * exist.
     */
    public Boolean copyDir(String prefix, String oldPath, String newPath) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.copyObject(oldPath, newPath);
            } else {
                return aliyunOssTemplate.copyObject(oldPath, newPath);
            }
        } else {
            if (new File(FdkkLaserConfig.getProfile(prefix) + File.separator + oldPath).exists()) {
                File copy = FileUtil.copyContent(new File(FdkkLaserConfig.getProfile(prefix) + File.separator + oldPath), new File(FdkkLaserConfig.getProfile(prefix) + File.separator + newPath), true);
                return copy.exists();
            } else {
                return false;
            }
        }
    }

    public Boolean copyObject(String bucket, String oldPath, String toBucket, String newPath) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.copyObject(bucket, oldPath, toBucket, newPath);
            } else {
                return aliyunOssTemplate.copyObject(bucket, oldPath, toBucket, newPath);
            }
        } else {
            // The source and destination can be under different profile roots, picked by bucket
            // and toBucket.
            File copy = FileUtil.copy(FdkkLaserConfig.getProfile(bucket) + File.separator + oldPath, FdkkLaserConfig.getProfile(toBucket) + File.separator + newPath, true);
            return copy.exists();
        }
    }

    public void deleteObject(String prefix, String keyName) throws FileSystemException {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                // In bucket mode, prefix is ignored and only keyName reaches the template.
                minioOssTemplate.deleteObject(keyName);
            } else {
                aliyunOssTemplate.deleteObject(keyName);
            }
        } else {
            // FileUtil.del also removes directories recursively, so a key that names a folder
            // deletes everything under it.
            FileUtil.del(FdkkLaserConfig.getProfile(prefix) + File.separator + keyName);
        }
    }

    public List<String> getFileFolder(String keyName) {
        return null;
    }

    public List<String> getFileFolder(String bucket, String keyName) {
        return null;
    }

    public boolean doesObjectExist(String prefix, String keyName) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return minioOssTemplate.doesObjectExist(keyName);
            } else {
                return aliyunOssTemplate.doesObjectExist(keyName);
            }
        } else {
            // Checks only that the path exists; a directory also counts as existing.
            return FileUtil.exist(FdkkLaserConfig.getProfile(prefix) + File.separator + keyName);
        }
    }

    public Object downloadFile(String bucket, String pathKey, Consumer handler) {
        return null;
    }

    public Object downloadFile(String pathKey, Consumer handler) {
        return null;
    }

    /**
     * In both bucket branches the key is returned unchanged. In local mode the result is a
     * filesystem path, not a URL.
     */
    public String calculateUrl(String prefix, String keyName) {
        if(FdkkLaserConfig.isBucket()){
            if(FdkkLaserConfig.isLocalization()){
                return keyName;
            } else {
                return keyName;
            }
        } else {
            return FdkkLaserConfig.getProfile(prefix) + File.separator + keyName;
        }
    }

    public String getFileContent(String prefix, String pathKey) {
        // Returns null for a missing file instead of throwing.
        if (!FileUtil.exist(FdkkLaserConfig.getProfile(prefix) + File.separator + pathKey)) {
            return null;
        }
        return FileUtil.readUtf8String(FdkkLaserConfig.getProfile(prefix) + File.separator + pathKey);
    }

    public String getFileContentloc(String pathKey) {
        // The key is rooted at the filesystem root, not at a profile. Example: "data/x.json" is
        // read from "/data/x.json" on Unix.
        return FileUtil.readUtf8String(File.separator + pathKey);
    }

    public List<String> listFiles(String prefix, String pathKey) {
        // loopFiles walks the tree recursively and returns only files. Removing
        // "<profile><separator>" turns each absolute path into a relative key. Example with
        // profile "/p": "/p/s/a.txt" becomes "s/a.txt".
        return FileUtil.loopFiles(FdkkLaserConfig.getProfile(prefix) + File.separator + pathKey).stream()
                .map(file -> file.getAbsolutePath().replace(FdkkLaserConfig.getProfile(prefix) + File.separator, ""))
                .collect(Collectors.toList());
    }

    /**
     * Each map key is a source file path and its value is the destination pathKey. Files are
     * always copied (isLink false), and the backend is chosen inside uploadFile.
     */
    public void uploadMulFiles(String prefix, Map<String, String> files) {
        files.keySet().stream().forEach(key -> {
            this.uploadFile(prefix, files.get(key), key, false);
        });
    }

    public static String getUploadTempFileKey(String prefix, String extName) {
        // Here prefix is a file name, not a profile root. When it is empty, a random UUID is used
        // instead.
        String fileName = StrUtil.isNotEmpty(prefix)? prefix : UUID.randomUUID().toString();
        if(StrUtil.isNotEmpty(extName)) {
            fileName = fileName + "." + extName;
        }
        // Example: prefix "cover" and extName "png" give "download/temp/<yyyyMMdd>/cover.png". The
        // same prefix on the same day yields the same key.
        return tempBasePath + DateUtil.format(new Date(), "yyyyMMdd") + "/" + fileName;
    }
}
