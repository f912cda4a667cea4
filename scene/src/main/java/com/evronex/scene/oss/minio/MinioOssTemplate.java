/*
 * Implements OssOptions against a MinIO server through one lazily built client shared by all
 * calls. Each public call first resolves the bucket, falling back to the configured default, then
 * acts on the exact key, or treats key + "/" as a folder when objectExists finds no object with
 * that key. Byte, text and Base64 uploads go through uploadFileBytes, and image uploads go through
 * uploadFile. Checked SDK exceptions pass through unchecked via SneakyThrows. The *Cmd methods
 * fill CmdConstant command templates and run them through CmdUtils instead of using the client.
 */
package com.evronex.scene.oss.minio;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.evronex.scene.constant.CmdConstant;
import com.evronex.scene.oss.Consumer;
import com.evronex.scene.oss.OssOptions;
import com.evronex.scene.util.CmdUtils;

import io.minio.CopyObjectArgs;
import io.minio.CopySource;
import io.minio.DownloadObjectArgs;
import io.minio.GetObjectArgs;
import io.minio.GetObjectResponse;
import io.minio.ListObjectsArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;
import io.minio.RemoveObjectArgs;
import io.minio.Result;
import io.minio.StatObjectArgs;
import io.minio.UploadObjectArgs;
import io.minio.errors.ErrorResponseException;
import io.minio.messages.Item;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.Base64Utils;

/**
 * Storage on a MinIO server (bucket mode with fdkk.is-localization=true). Settings:
 * oss.minio.endpoint (URL of the server), oss.minio.key, oss.minio.secret and oss.minio.bucket
 * (the default bucket, used when a call names none). The client is made on first use, so the bean
 * starts without a reachable server. As in local mode, a key may name a single object or a folder
 * (every object under key + "/"); downloads give true when something was written. SDK errors
 * are passed on unchanged.
 */
@Slf4j
@Component
public class MinioOssTemplate implements OssOptions<Boolean> {

    /** Part size for streams of unknown length. */
    private static final long PART_SIZE = 10L * 1024 * 1024;

    /**
     * Full server URL including the scheme; calculateUrl drops one trailing "/" before adding the
     * bucket and key.
     */
    @Value("${oss.minio.endpoint:http://127.0.0.1:9000}")
    private String endpoint;

    @Value("${oss.minio.key:}")
    private String key;

    @Value("${oss.minio.secret:}")
    private String secret;

    /**
     * Default bucket for every call whose bucket argument is null or empty.
     */
    @Value("${oss.minio.bucket:4dkankan}")
    private String bucket;

    /**
     * Volatile so that the unlocked read in getClient sees either null or a fully built client.
     */
    private volatile MinioClient client;

    private MinioClient getClient() {
        // Double-checked locking: no lock once the client exists, and the inner check stops a
        // second build when two threads both saw null.
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = MinioClient.builder().endpoint(endpoint).credentials(key, secret).build();
                }
            }
        }
        return client;
    }

    private String bucket(String bucketName) {
        // Null and "" both select the default bucket; a blank string such as " " is kept.
        return StrUtil.isEmpty(bucketName) ? bucket : bucketName;
    }

    private static String folder(String keyName) {
        // "scene/a" and "scene/a/" both become "scene/a/", so a sibling such as "scene/ab" stays
        // out of folder operations.
        return keyName.endsWith("/") ? keyName : keyName + "/";
    }

    @SneakyThrows
    private List<String> listKeys(String bucketName, String prefix) {
        List<String> keys = new ArrayList<>();
        // recursive(true) lists keys at every depth below the prefix, not just the first level.
        // Each Result.get() rethrows any listing error, and SneakyThrows passes it on unchecked.
        for (Result<Item> result : getClient().listObjects(ListObjectsArgs.builder()
                .bucket(bucketName).prefix(prefix).recursive(true).build())) {
            keys.add(result.get().objectName());
        }
        return keys;
    }

    @SneakyThrows
    private boolean objectExists(String bucketName, String keyName) {
        try {
            // statObject succeeds only when the exact key exists. A NoSuchKey error response means
            // absent; any other error response is rethrown.
            getClient().statObject(StatObjectArgs.builder().bucket(bucketName).object(keyName).build());
            return true;
        } catch (ErrorResponseException e) {
            if ("NoSuchKey".equals(e.errorResponse().code())) {
                return false;
            }
            throw e;
        }
    }

    /**
     * Path-style URL of the key: <endpoint>/<bucket>/<key>.
     */
    public String calculateUrl(String bucketName, String keyName) {
        return StrUtil.removeSuffix(endpoint, "/") + "/" + bucket(bucketName) + "/" + keyName;
    }

    @Override
    public String uploadFile(String pathKey, String filePath) {
        return uploadFile(null, pathKey, filePath);
    }

    @Override
    @SneakyThrows
    public String uploadFile(String bucketName, String pathKey, String filePath) {
        // Writes to pathKey, replacing any object already there, and returns the key, not a URL.
        getClient().uploadObject(UploadObjectArgs.builder()
                .bucket(bucket(bucketName)).object(pathKey).filename(filePath).build());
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
    @SneakyThrows
    public String uploadFileBytes(String bucketName, String pathKey, byte[] bytes) {
        // The length is known, so a part size of -1 lets the SDK choose one.
        getClient().putObject(PutObjectArgs.builder().bucket(bucket(bucketName)).object(pathKey)
                .stream(new ByteArrayInputStream(bytes), bytes.length, -1).build());
        return pathKey;
    }

    @Override
    public String uploadFileStream(String pathKey, InputStream stream) {
        return uploadFileStream(null, pathKey, stream);
    }

    @Override
    @SneakyThrows
    public String uploadFileStream(String bucketName, String pathKey, InputStream stream) {
        // A size of -1 means the length is unknown, which the SDK accepts only with an explicit
        // part size, here PART_SIZE (10 MiB). This method does not close the stream.
        getClient().putObject(PutObjectArgs.builder().bucket(bucket(bucketName)).object(pathKey)
                .stream(stream, -1, PART_SIZE).build());
        return pathKey;
    }

    /**
     * The SDK sets the content type from the file name, so an image needs nothing more than a
     * file upload.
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
        // The temp file keeps the key's extension: "a/b.jpg" gives a name ending in ".jpg"; a key
        // with no extension passes a null suffix.
        File tmp = FileUtil.createTempFile("oss", StrUtil.isEmpty(extName) ? null : "." + extName, true);
        // The result is ignored, so the temp file is returned even when nothing was downloaded.
        downloadFile(bucketName, pathKey, tmp.getPath());
        return tmp;
    }

    @Override
    public Boolean downloadFile(String pathKey, String file) {
        return downloadFile(null, pathKey, file);
    }

    @Override
    @SneakyThrows
    public Boolean downloadFile(String bucketName, String pathKey, String file) {
        String b = bucket(bucketName);
        // The exact key is tried first; parent directories are created before the download writes
        // to the path.
        if (objectExists(b, pathKey)) {
            FileUtil.mkParentDirs(file);
            // overwrite(true) lets an existing local file be replaced. downloadFileTmp needs this
            // because its temp file already exists.
            getClient().downloadObject(DownloadObjectArgs.builder()
                    .bucket(b).object(pathKey).filename(file).overwrite(true).build());
            return true;
        }
        // Folder case: file is used as a directory. Example: pathKey "scene/a", key
        // "scene/a/img/1.jpg" and file "/tmp/x" give "/tmp/x/img/1.jpg".
        String prefix = folder(pathKey);
        List<String> keys = listKeys(b, prefix);
        for (String k : keys) {
            // A key ending in "/" has no file to write, so it is skipped.
            if (k.endsWith("/")) {
                continue;
            }
            File target = new File(file, k.substring(prefix.length()));
            FileUtil.mkParentDirs(target);
            getClient().downloadObject(DownloadObjectArgs.builder()
                    .bucket(b).object(k).filename(target.getPath()).overwrite(true).build());
        }
        // True when any key was listed, even if all were skipped "/" keys.
        return !keys.isEmpty();
    }

    @Override
    public Boolean downloadFile(String pathKey, Consumer<InputStream> handler) {
        return downloadFile(null, pathKey, handler);
    }

    @Override
    @SneakyThrows
    public Boolean downloadFile(String bucketName, String pathKey, Consumer<InputStream> handler) {
        // GetObjectResponse is itself the content stream. It is closed once the handler returns,
        // so the handler must read it fully before returning.
        try (GetObjectResponse stream = getClient().getObject(GetObjectArgs.builder()
                .bucket(bucket(bucketName)).object(pathKey).build())) {
            handler.accept(stream);
            return true;
        }
    }

    @Override
    public Boolean copyObject(String oldPath, String newPath) {
        return copyObject(null, oldPath, null, newPath);
    }

    @Override
    @SneakyThrows
    public Boolean copyObject(String oldBucket, String oldPath, String newBucket, String newPath) {
        String from = bucket(oldBucket);
        String to = bucket(newBucket);
        // A single object is copied as is. Otherwise key "a/x/1.json", with oldPath "a" and
        // newPath "b", becomes "b/x/1.json".
        if (objectExists(from, oldPath)) {
            copy(from, oldPath, to, newPath);
            return true;
        }
        String prefix = folder(oldPath);
        List<String> keys = listKeys(from, prefix);
        for (String k : keys) {
            copy(from, k, to, folder(newPath) + k.substring(prefix.length()));
        }
        // True when at least one key under the folder prefix was copied.
        return !keys.isEmpty();
    }

    @SneakyThrows
    private void copy(String fromBucket, String fromKey, String toBucket, String toKey) {
        // The copy runs on the server; the destination is set on the builder and the source is
        // given as a CopySource.
        getClient().copyObject(CopyObjectArgs.builder().bucket(toBucket).object(toKey)
                .source(CopySource.builder().bucket(fromBucket).object(fromKey).build()).build());
    }

    @Override
    public void deleteObject(String keyName) {
        deleteObject(null, keyName);
    }

    @Override
    @SneakyThrows
    public void deleteObject(String bucketName, String keyName) {
        String b = bucket(bucketName);
        // Removes the exact key, then every key under key + "/", with no existence check first.
        getClient().removeObject(RemoveObjectArgs.builder().bucket(b).object(keyName).build());
        for (String k : listKeys(b, folder(keyName))) {
            getClient().removeObject(RemoveObjectArgs.builder().bucket(b).object(k).build());
        }
    }

    @Override
    public List<String> getFileFolder(String keyName) {
        return getFileFolder(null, keyName);
    }

    @Override
    public List<String> getFileFolder(String bucketName, String keyName) {
        // Full keys at every depth below the folder, not names relative to it.
        return listKeys(bucket(bucketName), folder(keyName));
    }

    @Override
    public boolean doesObjectExist(String keyName) {
        return doesObjectExist(null, keyName);
    }

    @Override
    @SneakyThrows
    public boolean doesObjectExist(String bucketName, String keyName) {
        String b = bucket(bucketName);
        if (objectExists(b, keyName)) {
            return true;
        }
        // This listing is not recursive and asks for one entry. The loop returns on the first
        // item, after get() has surfaced any listing error.
        for (Result<Item> result : getClient().listObjects(ListObjectsArgs.builder()
                .bucket(b).prefix(folder(keyName)).maxKeys(1).build())) {
            result.get();
            return true;
        }
        return false;
    }

    @Override
    public void rmFileCmd(String targetDir) {
        // String.replace swaps every "@target" in the template for the directory.
        CmdUtils.ossDeleteDir(CmdConstant.MINIO_UTIL_RM_DIR.replace("@target", targetDir));
    }

    @Override
    public void uploadFileDirCmd(String uploadDir, String target) {
        // Fills the upload directory and target into the template's placeholders.
        CmdUtils.ossUploadDir(CmdConstant.MINIO_UTIL_UPLOAD_DIR
                .replace("@uploadDir", uploadDir)
                .replace("@target", target));
    }

    /**
     * The MinIO script takes no target name: the directory goes to
     * <defaultFolder>/<sceneCode>/data/<mergeCode>/.
     */
    @Override
    public void uploadFileChunkCmd(String defaultFolder, String sceneCode, String uploadDir, String targetDir, String mergeCode) {
        CmdUtils.ossUploadDir(CmdConstant.MINIO_OSSUTIL_UPLOAD_DIR_CHUNK
                .replace("@uploadDir", uploadDir)
                .replace("@defaultFolder", defaultFolder)
                .replace("@sceneCode", sceneCode)
                .replace("@mergeCode", mergeCode));
    }
}
