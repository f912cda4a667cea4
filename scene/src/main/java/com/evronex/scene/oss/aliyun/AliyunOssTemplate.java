/*
 * Implements OssOptions against an OSS bucket through one shared SDK client. Each public call
 * first resolves the bucket, falling back to the configured default when none is given. It then
 * acts on the exact key, or, when no object has that key, treats key + "/" as a folder prefix and
 * works on each listed key. Byte, text and Base64 uploads all go through uploadFileStream, and
 * image uploads go through uploadFile. getClient builds the client lazily and destroy shuts it
 * down. The *Cmd methods do not use the client: they fill CmdConstant command templates and run
 * them through CmdUtils.
 */
package com.evronex.scene.oss.aliyun;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.ListObjectsV2Request;
import com.aliyun.oss.model.ListObjectsV2Result;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.OSSObjectSummary;
import com.evronex.scene.constant.CmdConstant;
import com.evronex.scene.oss.Consumer;
import com.evronex.scene.oss.OssOptions;
import com.evronex.scene.util.CmdUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.Base64Utils;

/**
 * Storage on Aliyun OSS (bucket mode with fdkk.is-localization=false). Settings: oss.aliyun.point
 * (endpoint), oss.aliyun.key, oss.aliyun.secret and oss.aliyun.bucket (the default bucket, used
 * when a call names none). The client is made on first use, so the bean starts without a
 * reachable server. As in local mode, a key may name a single object or a folder (every object
 * under key + "/"); downloads give true when something was written.
 */
@Slf4j
@Component
public class AliyunOssTemplate implements OssOptions<Boolean> {

    @Value("${oss.aliyun.point:oss-cn-shanghai.aliyuncs.com}")
    private String point;

    @Value("${oss.aliyun.key:}")
    private String key;

    @Value("${oss.aliyun.secret:}")
    private String secret;

    /**
     * Default bucket for every call whose bucket argument is null or empty; see bucket(String).
     */
    @Value("${oss.aliyun.bucket:4dkankan}")
    private String bucket;

    /**
     * Volatile so that a thread reading it outside the lock in getClient sees either null or a
     * fully built client, which the double-checked lock depends on.
     */
    private volatile OSS client;

    private OSS getClient() {
        // Double-checked locking: the outer check avoids taking the lock once the client exists,
        // and the inner check stops two threads that both saw null from each building a client.
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = new OSSClientBuilder().build(point, key, secret);
                }
            }
        }
        return client;
    }

    @PreDestroy
    public void destroy() {
        // When no call ever needed the client, nothing was built and nothing needs shutting down.
        if (client != null) {
            client.shutdown();
        }
    }

    private String bucket(String bucketName) {
        // Hutool isEmpty is true for null and "", so both pick the default bucket; a blank string
        // such as " " is passed on as given.
        return StrUtil.isEmpty(bucketName) ? bucket : bucketName;
    }

    private static String folder(String keyName) {
        // Gives the prefix that names a folder: "scene/a" and "scene/a/" both become "scene/a/",
        // so a sibling key such as "scene/ab" is not matched.
        return keyName.endsWith("/") ? keyName : keyName + "/";
    }

    private List<String> listKeys(String bucketName, String prefix) {
        List<String> keys = new ArrayList<>();
        String token = null;
        ListObjectsV2Result result;
        // Pages through the listing up to 1000 keys per request, handing each page's continuation
        // token to the next request; the first request sends a null token. Every page's keys end
        // up in one list, including any key ending in "/".
        do {
            result = getClient().listObjectsV2(new ListObjectsV2Request(bucketName).withPrefix(prefix)
                    .withMaxKeys(1000).withContinuationToken(token));
            for (OSSObjectSummary summary : result.getObjectSummaries()) {
                keys.add(summary.getKey());
            }
            token = result.getNextContinuationToken();
        } while (result.isTruncated());
        return keys;
    }

    /**
     * URL of the key in the bucket, e.g. https://<bucket>.<point>/<key>.
     */
    public String calculateUrl(String bucketName, String keyName) {
        String scheme = point.startsWith("http://") ? "http://" : "https://";
        String host = point.replaceFirst("^https?://", "");
        return scheme + bucket(bucketName) + "." + host + "/" + keyName;
    }

    @Override
    public String uploadFile(String pathKey, String filePath) {
        return uploadFile(null, pathKey, filePath);
    }

    @Override
    public String uploadFile(String bucketName, String pathKey, String filePath) {
        // Writes to pathKey, replacing any object already there, and returns the key rather than a
        // URL (see calculateUrl for that).
        getClient().putObject(bucket(bucketName), pathKey, new File(filePath));
        return pathKey;
    }

    @Override
    public String uploadFileText(String bucketName, String pathKey, String text) {
        // Text is stored as its UTF-8 bytes.
        return uploadFileBytes(bucketName, pathKey, text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String uploadFileText(String pathKey, String text) {
        return uploadFileText(null, pathKey, text);
    }

    @Override
    public String uploadFileBase64Image(String pathKey, String base64) {
        return uploadFileBase64Image(null, pathKey, base64);
    }

    @Override
    public String uploadFileBase64Image(String bucketName, String pathKey, String base64) {
        // The argument must be bare Base64; the decoded bytes are stored unchanged.
        return uploadFileBytes(bucketName, pathKey, Base64Utils.decodeFromString(base64));
    }

    @Override
    public String uploadFileBytes(String pathKey, byte[] bytes) {
        return uploadFileBytes(null, pathKey, bytes);
    }

    @Override
    public String uploadFileBytes(String bucketName, String pathKey, byte[] bytes) {
        // Wraps the array in a stream so that every in-memory upload goes through the same put
        // call.
        return uploadFileStream(bucketName, pathKey, new ByteArrayInputStream(bytes));
    }

    @Override
    public String uploadFileStream(String pathKey, InputStream stream) {
        return uploadFileStream(null, pathKey, stream);
    }

    @Override
    public String uploadFileStream(String bucketName, String pathKey, InputStream stream) {
        // This method does not close the stream; that is left to the caller.
        getClient().putObject(bucket(bucketName), pathKey, stream);
        return pathKey;
    }

    /**
     * The SDK sets the content type from the file extension, so an image needs nothing more than
     * a file upload.
     */
    @Override
    public String uploadFileImage(String pathKey, String filePath) {
        return uploadFile(null, pathKey, filePath);
    }

    @Override
    public String uploadFileImage(String bucketName, String pathKey, String filePath) {
        return uploadFile(bucketName, pathKey, filePath);
    }

    @Override
    public File downloadFileTmp(String pathKey) {
        return downloadFileTmp(null, pathKey);
    }

    @Override
    public File downloadFileTmp(String bucketName, String pathKey) {
        String extName = FileUtil.extName(pathKey);
        // The temp file keeps the key's extension, so "a/b.jpg" gives a name ending in ".jpg"; a
        // key with no extension passes a null suffix.
        File tmp = FileUtil.createTempFile("oss", StrUtil.isEmpty(extName) ? null : "." + extName, true);
        // The download result is ignored, so the temp file is returned even when nothing was found
        // under the key.
        downloadFile(bucketName, pathKey, tmp.getPath());
        return tmp;
    }

    @Override
    public Boolean downloadFile(String pathKey, String file) {
        return downloadFile(null, pathKey, file);
    }

    @Override
    public Boolean downloadFile(String bucketName, String pathKey, String file) {
        String b = bucket(bucketName);
        // The exact key is tried first. Parent directories are created before getObject writes to
        // the path.
        if (getClient().doesObjectExist(b, pathKey)) {
            FileUtil.mkParentDirs(file);
            getClient().getObject(new GetObjectRequest(b, pathKey), new File(file));
            return true;
        }
        // Folder case: file is used as a directory, and each object's path below the prefix is
        // rebuilt under it. Example: pathKey "scene/a", key "scene/a/img/1.jpg" and file "/tmp/x"
        // give "/tmp/x/img/1.jpg".
        String prefix = folder(pathKey);
        List<String> keys = listKeys(b, prefix);
        for (String k : keys) {
            // A key ending in "/" holds no file to write, so it is skipped.
            if (k.endsWith("/")) {
                continue;
            }
            File target = new File(file, k.substring(prefix.length()));
            FileUtil.mkParentDirs(target);
            getClient().getObject(new GetObjectRequest(b, k), target);
        }
        // True when the prefix listed any key, even if every one was a skipped "/" key; false
        // means neither an object nor a folder was found.
        return !keys.isEmpty();
    }

    @Override
    public Boolean downloadFile(String pathKey, Consumer<InputStream> handler) {
        return downloadFile(null, pathKey, handler);
    }

    @Override
    public Boolean downloadFile(String bucketName, String pathKey, Consumer<InputStream> handler) {
        // Only the exact key is read; there is no folder fallback. try-with-resources closes the
        // object once the handler returns, so the handler must finish reading before it returns.
        // An IOException from closing is rethrown unchecked.
        try (OSSObject object = getClient().getObject(bucket(bucketName), pathKey)) {
            handler.accept(object.getObjectContent());
            return true;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Boolean copyObject(String oldPath, String newPath) {
        return copyObject(null, oldPath, null, newPath);
    }

    @Override
    public Boolean copyObject(String oldBucket, String oldPath, String newBucket, String newPath) {
        String from = bucket(oldBucket);
        String to = bucket(newBucket);
        // A single object is copied as is. Otherwise each key under oldPath + "/" is copied to
        // newPath + "/" followed by its relative part. Example: oldPath "a", newPath "b", key
        // "a/x/1.json" becomes "b/x/1.json".
        if (getClient().doesObjectExist(from, oldPath)) {
            getClient().copyObject(from, oldPath, to, newPath);
            return true;
        }
        String prefix = folder(oldPath);
        List<String> keys = listKeys(from, prefix);
        for (String k : keys) {
            getClient().copyObject(from, k, to, folder(newPath) + k.substring(prefix.length()));
        }
        // True when at least one key was listed, and so copied, under the folder prefix.
        return !keys.isEmpty();
    }

    @Override
    public void deleteObject(String keyName) {
        deleteObject(null, keyName);
    }

    @Override
    public void deleteObject(String bucketName, String keyName) {
        String b = bucket(bucketName);
        // Deletes the exact key and then everything under key + "/", with no existence check
        // first; a name that is both an object and a folder loses both.
        getClient().deleteObject(b, keyName);
        for (String k : listKeys(b, folder(keyName))) {
            getClient().deleteObject(b, k);
        }
    }

    @Override
    public List<String> getFileFolder(String keyName) {
        return getFileFolder(null, keyName);
    }

    @Override
    public List<String> getFileFolder(String bucketName, String keyName) {
        // Returns full keys rather than names relative to the folder, at every depth, including
        // any key ending in "/".
        return listKeys(bucket(bucketName), folder(keyName));
    }

    @Override
    public boolean doesObjectExist(String keyName) {
        return doesObjectExist(null, keyName);
    }

    @Override
    public boolean doesObjectExist(String bucketName, String keyName) {
        String b = bucket(bucketName);
        if (getClient().doesObjectExist(b, keyName)) {
            return true;
        }
        // The folder check asks for at most one key under key + "/"; a key count above zero means
        // the folder exists.
        return getClient().listObjectsV2(new ListObjectsV2Request(b).withPrefix(folder(keyName)).withMaxKeys(1))
                .getKeyCount() > 0;
    }

    @Override
    public void rmFileCmd(String targetDir) {
        // String.replace swaps every "@target" in the template for the directory.
        CmdUtils.ossDeleteDir(CmdConstant.OSSUTIL_RM_DIR.replace("@target", targetDir));
    }

    @Override
    public void uploadFileDirCmd(String uploadDir, String target) {
        CmdUtils.ossUploadDir(CmdConstant.OSSUTIL_UPLOAD_DIR
                .replace("@uploadDir", uploadDir)
                .replace("@target", target));
    }

    @Override
    public void uploadFileChunkCmd(String defaultFolder, String sceneCode, String uploadDir, String targetDir, String mergeCode) {
        // Fills each placeholder of the chunk template; targetDir goes into @target.
        CmdUtils.ossUploadDir(CmdConstant.OSSUTIL_UPLOAD_DIR_CHUNK
                .replace("@uploadDir", uploadDir)
                .replace("@defaultFolder", defaultFolder)
                .replace("@sceneCode", sceneCode)
                .replace("@mergeCode", mergeCode)
                .replace("@target", targetDir));
    }
}
