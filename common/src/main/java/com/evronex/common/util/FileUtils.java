package com.evronex.common.util;

import cn.hutool.core.io.FileUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地文件工具，文本一律按 UTF-8 读写
 */
public class FileUtils {

    private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

    /**
     * Reads the whole file as UTF-8. Returns null when the file is missing or cannot be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.error("读取文件失败:{}", path, e);
            return null;
        }
    }

    /**
     * Same as readFile: UTF-8 content, or null when the file is missing or unreadable.
     */
    public static String readUtf8String(String path) {
        return readFile(path);
    }

    /**
     * Parses the file as a JSON object.
     */
    public static JSONObject readJson(String path) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /**
     * Writes the content as UTF-8, creating missing parent folders and replacing an existing file.
     */
    public static void writeFile(String path, String content) {
        FileUtil.writeUtf8String(content, path);
    }

    /**
     * Deletes one file; a missing file is ignored.
     */
    public static void deleteFile(String path) {
        FileUtil.del(path);
    }

    /**
     * Deletes a file (the name the upload handlers use); a missing file is ignored.
     */
    public static void delFile(String path) {
        FileUtil.del(path);
    }

    /**
     * Deletes the folder with everything in it; a missing folder is ignored.
     */
    public static void deleteDirectory(String path) {
        FileUtil.del(path);
    }

    /**
     * Empties the folder but keeps the folder itself.
     */
    public static void delAllFile(String path) {
        FileUtil.clean(path);
    }

    /**
     * Copies a file, creating the target's parent folders. An existing target is replaced only
     * when overwrite is true.
     */
    public static void copyFile(String srcPath, String destPath, boolean overwrite) {
        FileUtil.copy(srcPath, destPath, overwrite);
    }

    /**
     * Copies a file over the target, creating the target's parent folders.
     */
    public static void copyFile(File src, File dest) {
        FileUtil.copy(src, dest, true);
    }

    /**
     * Absolute paths of all files under the folder, subfolders included. Empty when the folder is
     * missing.
     */
    public static List<String> getFileList(String dirPath) {
        return list(new File(dirPath));
    }

    /**
     * Absolute paths of all files under the folder, subfolders included. Empty when the folder is
     * missing.
     */
    public static List<String> list(File dir) {
        return FileUtil.loopFiles(dir).stream().map(File::getAbsolutePath).collect(Collectors.toList());
    }

    /**
     * True when size (in bytes) is at most limit in the given unit: "B", "K", "M" or "G".
     */
    public static boolean checkFileSizeIsLimit(long size, double limit, String unit) {
        double value;
        if ("B".equalsIgnoreCase(unit)) {
            value = size;
        } else if ("K".equalsIgnoreCase(unit)) {
            value = size / 1024d;
        } else if ("M".equalsIgnoreCase(unit)) {
            value = size / 1048576d;
        } else {
            value = size / 1073741824d;
        }
        return value <= limit;
    }
}
