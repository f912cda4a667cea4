/*
 * Builds offline zip packages of a scene for two scene generations, v4 and v3, and uploads them to
 * object storage. An async entry point hands a task to a handler. The handler clears a per-scene
 * working directory and copies a fixed local resource tree into it. It then fetches the scene's
 * storage files, cutting some into face tiles through an image-processing URL, and writes an
 * adjusted scene description and a launcher script. Finally it zips the directory, uploads the
 * archive and deletes the local leftovers. Progress is kept as JSON in Redis under a per-version
 * key, driven by a shared AtomicInteger counted against a precomputed total, while a concurrent
 * key set stops a file or tile being written twice.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.ConcurrentHashSet;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.extra.spring.SpringUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.evronex.common.constant.CommonStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.SceneDownloadProgressStatus;
import com.evronex.common.constant.SceneKind;
import com.evronex.common.constant.ServerCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.FileUtils;
import com.evronex.model.constants.ConstantFileName;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.bean.CurrentDownloadNumUtil;
import com.evronex.web.bean.DownLoadProgressBean;
import com.evronex.scene.bean.DownLoadTaskBean;
import com.evronex.scene.bean.ImageType;
import com.evronex.scene.bean.ImageTypeDetail;
import com.evronex.scene.config.FdkkLaserConfig;
import com.evronex.scene.config.ServiceConfig;
import com.evronex.scene.entity.SceneDownloadLog;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.entity.ScenePro;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ISceneDownloadLogService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneProService;
import com.evronex.scene.vo.SceneEditControlsVO;
import com.evronex.scene.vo.SceneViewInfo;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class SceneDownloadHandlerServiceImpl{

    private static final Logger log = LoggerFactory.getLogger(SceneDownloadHandlerServiceImpl.class);

    /**
     * Storage prefixes for a v4 scene. Each is formatted with the scene number, and every key
     * listed under it, except processed-image variants, becomes a file to fetch.
     */
    private static final String[] prefixArr = new String[] {
            UploadFilePath.DATA_VIEW_PATH,
            UploadFilePath.VOICE_VIEW_PATH,
            UploadFilePath.VIDEOS_VIEW_PATH,
            UploadFilePath.IMG_VIEW_PATH,
            UploadFilePath.USER_VIEW_PATH
    };

    /**
     * Storage prefixes for a v3 scene, used the same way as prefixArr.
     */
    private static final String[] prefixArr4v3 = new String[] {
            ConstantFilePath.DATA_PATH_FORMAT,
            ConstantFilePath.IMAGE_PATH_FORMAT,
            "voice/voice%s/",
            ConstantFilePath.VIDEO_PATH_FORMAT
    };

    /**
     * Face tile sets cut from each cube-face image. The size is the width the source is resized
     * to, and the ranges are the x and y offsets of 512-pixel crops. A set with n ranges yields
     * n×n tiles, so 4k_face gives 64 and 512_face gives 1.
     */
    private static final List<ImageType> imageTypes = Lists.newArrayList();

    static{
        imageTypes.add(ImageType.builder().name("4k_face").size("4096")
                .ranges(new String[]{"0","512","1024","1536","2048","2560","3072","3584"}).build());
        imageTypes.add(ImageType.builder().name("2k_face").size("2048").ranges(new String[]{"0","512","1024","1536"}).build());
        imageTypes.add(ImageType.builder().name("1k_face").size("1024").ranges(new String[]{"0","512"}).build());
        imageTypes.add(ImageType.builder().name("512_face").size("512").ranges(new String[]{"0"}).build());

    }

    /**
     * Formatted with the scene number; the response must carry a success code and a data object,
     * or getInfo throws.
     */
    @Value("${url.v3.getInfo}")
    private String v3GetInfoUrl;

    @Value("${path.v4school}")
    private String v4localPath;

    @Value("${path.v3school}")
    private String v3localPath;

    /**
     * Formatted with the scene number to give the local archive path; the parent directory is
     * created on demand.
     */
    @Value("${path.zip-local}")
    private String zipLocalFormat;

    /**
     * Formatted with the scene number and a relative path. An empty relative path gives the
     * scene's working directory, which is deleted both before and after each build.
     */
    @Value("${path.source-local}")
    private String sourceLocal;

    /**
     * Formatted with the scene number to give the upload key, which also forms the URL stored on
     * success.
     */
    @Value("${path.zip-oss}")
    private String zipOssFormat;

    /**
     * Prefix inserted between the working directory and each storage key, so fetched files sit
     * under it inside the archive.
     */
    @Value("${path.zip-root}")
    private String wwwroot;

    /**
     * Thread count of the fresh pool that zipOssFiles creates for each build.
     */
    @Value("${zip.nThreads}")
    private int zipNthreads;

    /**
     * Read only by the v3 path; the v4 path takes the bucket from the scene's extension record.
     */
    @Value("${fyun.bucket:4dkankan}")
    private String bucket;

    /**
     * Base joined with a storage key and a resize-and-crop query to fetch individual tiles.
     */
    @Value("${download.config.resource-url}")
    private String resourceUrl;

    /**
     * Removed from the scene JSON and the getInfo text, so links in the package lose this base.
     */
    @Value("${download.config.public-url}")
    private String publicUrl;

    @Value("${download.config.exe-name}")
    private String exeName;

    /**
     * Formatted with the scene number and language to form the v4 launcher script, which is
     * written under exeName.
     */
    @Value("${download.config.exe-content}")
    private String exeContent;

    @Value("${download.config.exe-content-v3}")
    private String exeContentV3;

    @Autowired
    private RedisUtil redisUtil;

    @Resource
    private OssUtil ossUtil;

    @Autowired
    private IScenePlusService scenePlusService;

    @Autowired
    private IScenePlusExtService scenePlusExtService;

    @Autowired
    private ISceneProService sceneProService;

    @Autowired
    ISceneDownloadLogService sceneDownloadLogService;

    /**
     * Runs on the named async executor. Any exception is caught here, so callers never see it:
     * rows of the download log for this scene get status 2 and the trace is logged. The finally
     * block runs whether the build succeeded or not, and is skipped only when no number was read.
     * It releases the number from the in-memory tracker and removes one occurrence of it from the
     * Redis in-progress list.
     */
    @Async("sceneDownLoadExecutror")
    public void download(DownLoadTaskBean downLoadTaskBean){
        String num = null;
        try {
            num = downLoadTaskBean.getNum();
            log.info("场景下载开始 - num[{}] - threadName[{}]", num, Thread.currentThread().getName());
            long startTime = Calendar.getInstance().getTimeInMillis();
            downloadHandler(downLoadTaskBean);
            long consumeTime = Calendar.getInstance().getTimeInMillis() - startTime;
            log.info("场景下载结束 - num[{}] - threadName[{}] - consumeTime[{}]", num, Thread.currentThread().getName(), consumeTime);
        }catch (Exception e){
            sceneDownloadLogService.update(new LambdaUpdateWrapper<SceneDownloadLog>()
                    .eq(SceneDownloadLog::getSceneNum, num).set(SceneDownloadLog::getStatus,2));
            log.error(ExceptionUtil.stacktraceToString(e));
        }finally {
            if(StrUtil.isNotEmpty(num)){
                CurrentDownloadNumUtil.removeSceneNum(num, "v4");
                redisUtil.lRemove(RedisKey.SCENE_DOWNLOAD_ING,1,num);
            }
        }
    }

    /**
     * v3 counterpart of download, reading the number from getSceneNum. A failure is only logged.
     * The finally block releases the number from the v3 tracker and the v3 Redis list.
     */
    @Async("sceneDownLoadExecutror")
    public void downloadV3(DownLoadTaskBean downLoadTaskBean){
        String num = null;
        try {
            num = downLoadTaskBean.getSceneNum();
            log.info("v3场景下载开始 - num[{}] - threadName[{}]", num, Thread.currentThread().getName());
            long startTime = Calendar.getInstance().getTimeInMillis();
            downloadHandlerV3(downLoadTaskBean);
            long consumeTime = Calendar.getInstance().getTimeInMillis() - startTime;
            log.info("v3场景下载结束 - num[{}] - threadName[{}] - consumeTime[{}]", num, Thread.currentThread().getName(), consumeTime);
        }catch (Exception e){
            log.error(ExceptionUtil.stacktraceToString(e));
        }finally {
            if(StrUtil.isNotEmpty(num)){
                CurrentDownloadNumUtil.removeSceneNum(num, "v3");
                redisUtil.lRemove(RedisKey.SCENE_V3_DOWNLOAD_ING,1,num);
            }
        }
    }

    /**
     * Builds a v4 package in a fixed order. It reads the scene records, lists the files and
     * computes the progress total. It then copies local files, fetches storage files, and writes
     * scene.json and the launcher script. Last, it zips, uploads and marks success with the URL.
     * Any failure marks progress failed and rethrows so download can record it. The archive and
     * working directory are deleted in every case.
     */
    public void downloadHandler(DownLoadTaskBean downLoadTaskBean) throws Exception {
        String zipPath = null;
        String num = downLoadTaskBean.getNum();
        try {
            TimeInterval timer = DateUtil.timer();

            // Removes files left by an earlier run so they are not zipped again.
            FileUtil.del(String.format(sourceLocal, num, ""));

            ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
            if(Objects.isNull(scenePlus)){
                throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
            }

            ScenePlusExt scenePlusExt = scenePlusExtService
                    .getScenePlusExtByPlusId(scenePlus.getId());
            String bucket = scenePlusExt.getYunFileBucket();
            Set<String> set = new ConcurrentHashSet<>();

            Map<String, List<String>> allFiles = getAllFiles(num, v4localPath, bucket);
            List<String> ossFilePaths = allFiles.get("ossFilePaths");
            List<String> v4localFilePaths = allFiles.get("localFilePaths");

            // Denominator for per-file progress; directory marker keys are counted too, since
            // zipOssFilesHandler advances the count for them.
            int total = ossFilePaths.size() + v4localFilePaths.size();
            AtomicInteger count = new AtomicInteger(0);
            zipPath = String.format(zipLocalFormat, num);
            File zipFile = new File(zipPath);
            if(!zipFile.getParentFile().exists()){
                zipFile.getParentFile().mkdirs();
            }

            SceneViewInfo sceneViewInfo = getSceneJson(num, bucket);
            String resolution = sceneViewInfo.getSceneResolution();
            // For face scenes this value makes zipOssFilesHandler skip tile cutting, so face
            // images are copied as stored.
            if(SceneKind.FACE.code().equals(sceneViewInfo.getSceneKind())){
                resolution = "notNeadCut";
            }

            // Stays -1 when the scene JSON carries no version.
            int imagesVersion = -1;
            Integer version = sceneViewInfo.getVersion();
            if(Objects.nonNull(version)){
                imagesVersion = version;
            }

            //打包本地固定素材
            zipLocalFiles(v4localFilePaths, v4localPath, num, count, total, "v4");
            log.info("打包固定文件耗时, num:{}, time:{}", num, timer.intervalRestart());

            //下载oss文件到 sourceLocal
            zipOssFiles(bucket, ossFilePaths, num, count, total, resolution, imagesVersion, set, "v4");
            log.info("打包oss文件耗时, num:{}, time:{}", num, timer.intervalRestart());

            // Written after the storage files; processFiles skips the stored scene.json, so this
            // rewritten copy is the one packaged.
            zipSceneJson(num, sceneViewInfo);
            zipBat(num, "v4", downLoadTaskBean.getLang());

            //打包 sceneNum 文件夹
            ZipUtil.zip(String.format(sourceLocal, num, ""), zipPath, Charset.forName("GBK"), true);

            String uploadPath = String.format(zipOssFormat, num);
            ossUtil.uploadFile(bucket, uploadPath, zipPath, false);

            ServiceConfig serviceConfig = SpringUtil.getBean(ServiceConfig.class);

            // The timestamp query makes each published URL differ from earlier ones for the same
            // archive path.
            String url = "/" + uploadPath + "?t=" + Calendar.getInstance().getTimeInMillis();
            updateProgress(null, num, SceneDownloadProgressStatus.DOWNLOAD_SUCCESS.code(), url, "v4");
        }catch (Exception e){
            updateProgress(null, num, SceneDownloadProgressStatus.DOWNLOAD_FAILED.code(), null, "v4");
            throw e;
        }finally {
            FileUtil.del(zipPath);
            FileUtil.del(String.format(sourceLocal, num, ""));
        }
    }

    /**
     * Prefers the copy cached in Redis and falls back to reading the stored scene.json. The public
     * URL base is stripped before parsing, and the password is cleared so it is not packaged.
     * Missing floor-plan angle and compass become 0, and missing share, capture and
     * billboard-title flags become YES.
     */
    private SceneViewInfo getSceneJson(String num, String bucket) {
        String sceneJsonData = redisUtil.get(String.format(RedisKey.SCENE_JSON, num));
        if(StrUtil.isEmpty(sceneJsonData)){
            sceneJsonData = ossUtil.getFileContent(bucket, String.format(UploadFilePath.DATA_VIEW_PATH, num) + ConstantFileName.SCENE_JSON);
        }

        sceneJsonData = sceneJsonData.replace(publicUrl, "");
        SceneViewInfo sceneInfoVO = JSON.parseObject(sceneJsonData, SceneViewInfo.class);
        sceneInfoVO.setScenePassword(null);
        if(Objects.isNull(sceneInfoVO.getFloorPlanAngle())){
            sceneInfoVO.setFloorPlanAngle(0F);
        }

        if(Objects.isNull(sceneInfoVO.getFloorPlanCompass())){
            sceneInfoVO.setFloorPlanCompass(0F);
        }

        SceneEditControlsVO controls = sceneInfoVO.getControls();
        if(Objects.isNull(controls.getShowShare())){
            controls.setShowShare(CommonStatus.YES.code());
        }

        if(Objects.isNull(controls.getShowCapture())){
            controls.setShowCapture(CommonStatus.YES.code());
        }

        if(Objects.isNull(controls.getShowBillboardTitle())){
            controls.setShowBillboardTitle(CommonStatus.YES.code());
        }
        return sceneInfoVO;
    }

    /**
     * Same flow as downloadHandler with these differences. The scene is looked up in ScenePro and
     * the configured bucket is used. Files come from the v3 prefixes and local root. Resolution
     * and image version come from getInfo, getInfo.json replaces scene.json, and the zip uses
     * Hutool's default charset.
     */
    public void downloadHandlerV3(DownLoadTaskBean downLoadTaskBean) throws Exception {
        String zipPath = null;
        String num = downLoadTaskBean.getSceneNum();
        try {
            TimeInterval timer = DateUtil.timer();

            FileUtil.del(String.format(sourceLocal, num, ""));

            ScenePro scenePro = sceneProService.getByNum(num);
            if(Objects.isNull(scenePro)){
                throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
            }
            Set<String> set = new ConcurrentHashSet<>();

            Map<String, List<String>> allFiles = getAllFilesV3(num, v3localPath, bucket);
            List<String> ossFilePaths = allFiles.get("ossFilePaths");
            List<String> v3localFilePaths = allFiles.get("localFilePaths");

            int total = ossFilePaths.size() + v3localFilePaths.size();
            AtomicInteger count = new AtomicInteger(0);
            zipPath = String.format(zipLocalFormat, num);
            File zipFile = new File(zipPath);
            if(!zipFile.getParentFile().exists()){
                zipFile.getParentFile().mkdirs();
            }

            // These defaults are replaced below. sceneSource 3 or 4 selects 4k, which also lets
            // processImage cut the 4k_face set.
            int imagesVersion = 0;
            String resolution = "2k";

            JSONObject getInfoJson = getInfo(num);
            imagesVersion = getInfoJson.getInt("imagesVersion");
            if(getInfoJson.getInt("sceneSource") == 3 || getInfoJson.getInt("sceneSource") == 4){
                resolution = "4k";
            }
            // Restarts the timer so the logged local-copy time excludes the getInfo request.
            timer.intervalRestart();
            //打包本地固定素材
            zipLocalFiles(v3localFilePaths, v3localPath, num, count, total, "v3");
            log.info("打包固定文件耗时, num:{}, time:{}", num, timer.intervalRestart());

            //下载oss文件到 sourceLocal
            zipOssFiles(bucket, ossFilePaths, num, count, total, resolution, imagesVersion, set, "v3");
            log.info("打包oss文件耗时, num:{}, time:{}", num, timer.intervalRestart());

            zipGetInfoJson(num, getInfoJson);
            zipBat(num, "v3", downLoadTaskBean.getLang());

            //打包 sceneNum 文件夹
            ZipUtil.zip(String.format(sourceLocal, num, ""), zipPath);

            String uploadPath = String.format(zipOssFormat, num);
            ossUtil.uploadFile(bucket, uploadPath, zipPath, false);

            ServiceConfig serviceConfig = SpringUtil.getBean(ServiceConfig.class);

            String url = "/" + uploadPath + "?t=" + Calendar.getInstance().getTimeInMillis();
            updateProgress(null, num, SceneDownloadProgressStatus.DOWNLOAD_SUCCESS.code(), url, "v3");
        }catch (Exception e){
            updateProgress(null, num, SceneDownloadProgressStatus.DOWNLOAD_FAILED.code(), null, "v3");
            throw e;
        }finally {
            FileUtil.del(zipPath);
            FileUtil.del(String.format(sourceLocal, num, ""));
        }
    }

    /**
     * Fetches the formatted URL with a GET and throws a RuntimeException unless the response has a
     * success code and a data object. Only the data object is returned. Before that, sceneScheme
     * is forced to 3 for any sceneSource other than 2, needKey is set to 0 and sceneKey is
     * cleared.
     */
    private JSONObject getInfo(String num) {
        String url = String.format(v3GetInfoUrl, num);
        String getInfoResult = HttpUtil.get(url);
        JSONObject jsonObject = JSONUtil.parseObj(getInfoResult);
        if(Objects.isNull(jsonObject) || !ServerCode.SUCCESS.code().equals(jsonObject.getInt("code"))){
            throw new RuntimeException("获取getInfo信息失败,url=" + url);
        }

        if(Objects.isNull(jsonObject.getJSONObject("data"))){
            throw new RuntimeException("获取getInfo信息失败,url=" + url);
        }

        JSONObject data = jsonObject.getJSONObject("data");
        if(data.getInt("sceneSource") != 2){
            data.set("sceneScheme", 3);
        }
        data.set("needKey", 0);
        data.set("sceneKey", "");
        return data;
    }


    /**
     * Submits one task per key to a new fixed pool of zipNthreads threads, all sharing the counter
     * and the key set. It waits on every future even after one fails, logging each failure. It
     * then shuts the pool down and throws a single exception if any task failed. An empty list
     * returns before any pool is created.
     */
    private void zipOssFiles(String bucket, List<String> ossFilePaths, String num, AtomicInteger count, int total, String resolution, int imagesVersion, Set<String> cacheKeys, String version) throws Exception {
        if(CollUtil.isEmpty(ossFilePaths)){
            return;
        }
        String imageNumPath = String.format(UploadFilePath.IMG_VIEW_PATH, num);
        if("v3".equals(version)){
            imageNumPath = String.format(ConstantFilePath.IMAGE_PATH_FORMAT, num);
        }

        ExecutorService executorService = Executors.newFixedThreadPool(zipNthreads);
        List<Future> futureList = new ArrayList<>();
        for (String filePath : ossFilePaths) {
            // Effectively final copy, so the anonymous Callable can capture it.
            String finalImageNumPath = imageNumPath;
            Callable<Boolean> call = new Callable() {
                @Override
                public Boolean call() throws Exception {
                    zipOssFilesHandler(bucket, num, count, total, resolution, imagesVersion, cacheKeys, filePath, finalImageNumPath, version);
                    return true;
                }
            };
            Future<Boolean> future = executorService.submit(call);
            futureList.add(future);
        }

        Boolean zipSuccess = true;
        for (Future future : futureList) {
            try {
                future.get();
            } catch (Exception e) {
                log.error("打包oss文件失败", e);
                zipSuccess = false;
            }
        }
        executorService.shutdown();

        if(!zipSuccess){
            throw new Exception("打包oss文件失败");
        }
    }

    /**
     * Routes one storage key. Keys ending in "/" only advance progress, and keys under
     * panorama/panorama_edit/ are skipped without advancing it. Tile source images are cut by
     * processImage, and every other key is fetched as is by processFiles.
     */
    private void zipOssFilesHandler(String bucket, String num, AtomicInteger count, int total,
                                    String resolution, int imagesVersion, Set<String> cacheKeys,
                                    String filePath, String imageNumPath, String version) throws Exception {
        if(filePath.endsWith("/")){
            updateProgress(new BigDecimal(count.incrementAndGet()).divide(new BigDecimal(total), 6, RoundingMode.HALF_UP), num, SceneDownloadProgressStatus.DOWNLOADING.code(), null, version);
            return;
        }

        if(filePath.contains(imageNumPath + "panorama/panorama_edit/")){
            return;
        }

        // Because && binds before ||, a key is cut when resolution is not "notNeadCut" and either
        // it is under panorama/ with "tiles/<res>" in it, or it is under "<images>tiles/<res>/".
        // With 2k, "<images>tiles/2k/a_skybox0.jpg" is cut, while "<images>tiles/4k/..." is
        // fetched unchanged.
        if(!"notNeadCut".equals(resolution) && (filePath.contains(imageNumPath + "panorama/") && filePath.contains("tiles/" + resolution) || filePath.contains(imageNumPath + "tiles/" + resolution + "/"))){
            processImage(num, filePath, resolution, imagesVersion, cacheKeys);
            updateProgress(new BigDecimal(count.incrementAndGet()).divide(new BigDecimal(total), 6, RoundingMode.HALF_UP), num, SceneDownloadProgressStatus.DOWNLOADING.code(), null, version);
            return;
        }

        processFiles(bucket, num, filePath, wwwroot, cacheKeys);
        updateProgress(new BigDecimal(count.incrementAndGet()).divide(new BigDecimal(total), 6, RoundingMode.HALF_UP), num, SceneDownloadProgressStatus.DOWNLOADING.code(), null, version);
    }


    /**
     * Copies each file of the fixed tree into the working directory by replacing the configured v4
     * or v3 root in its path with the working directory path. Opening a stream first makes an
     * unreadable file throw before the copy, and the exception aborts the build. Progress is
     * reported with the compressing status. Afterwards code.txt, holding the scene number, is
     * written at the working directory root.
     */
    private void zipLocalFiles(List<String> localFilePaths, String localRootPath, String num, AtomicInteger count, int total, String version) throws Exception {
        String sourcePath = String.format(sourceLocal, num, "");
        String localPath = "v4".equals(version) ? this.v4localPath : this.v3localPath;
        for (String localFilePath : localFilePaths) {
            try(FileInputStream in = new FileInputStream(new File(localFilePath))) {
                FileUtil.copy(localFilePath, localFilePath.replace(localPath, sourcePath), true);
            }catch (Exception e){
                throw e;
            }

            updateProgress(new BigDecimal(count.incrementAndGet()).divide(new BigDecimal(total), 6, RoundingMode.HALF_UP), num, SceneDownloadProgressStatus.DOWNLOAD_COMPRESSING.code(), null, version);
        }

        FileUtil.writeUtf8String(num, String.format(sourceLocal, num, "code.txt"));
    }

    private void zipBat(String num, String version, String lang) throws Exception {
        String batContent = String.format(exeContent, num, lang);
        if("v3".equals(version)){
            batContent = String.format(exeContentV3, num, lang);
        }
        FileUtil.writeUtf8String(batContent, String.format(sourceLocal, num, exeName));

        // updateProgress multiplies by 0.8 and then 100, so 0.9/0.8 = 1.125 becomes 90 percent.
        updateProgress(new BigDecimal("0.9").divide(new BigDecimal("0.8"), 6, RoundingMode.HALF_UP), num, SceneDownloadProgressStatus.DOWNLOAD_COMPRESSING.code(), null, version);
    }

    /**
     * Lists every v4 prefix in the bucket, drops keys containing "x-oss-process" and concatenates
     * the rest. The local list comes from the whole local root. The two map keys are the ones
     * downloadHandler reads back.
     */
    private Map<String, List<String>> getAllFiles(String num, String v4localPath, String bucket) throws Exception {
        List<String> ossFilePaths = new ArrayList<>();
        for (String prefix : prefixArr) {
            prefix = String.format(prefix, num);
            List<String> keys = ossUtil.listFiles(bucket, prefix);
            if(!CollUtil.isEmpty(keys)){
                keys = keys.stream().filter(key -> {
                    if(key.contains("x-oss-process")){
                        return false;
                    }
                    return true;
                }).collect(Collectors.toList());
                ossFilePaths.addAll(keys);
            }
        }

        File file = new File(v4localPath);
        List<String> localFilePaths = FileUtils.list(file);

        Map<String, List<String>> map = new HashMap<>();
        map.put("ossFilePaths", ossFilePaths);
        map.put("localFilePaths", localFilePaths);
        return map;
    }

    /**
     * v3 twin of getAllFiles, walking prefixArr4v3 and the v3 local root.
     */
    private Map<String, List<String>> getAllFilesV3(String num, String v3localPath, String bucket) throws Exception {
        List<String> ossFilePaths = new ArrayList<>();
        for (String prefix : prefixArr4v3) {
            prefix = String.format(prefix, num);
            List<String> keys = ossUtil.listFiles(bucket, prefix);
            if(!CollUtil.isEmpty(keys)){
                keys = keys.stream().filter(key -> {
                    if(key.contains("x-oss-process")){
                        return false;
                    }
                    return true;
                }).collect(Collectors.toList());
                ossFilePaths.addAll(keys);
            }
        }

        File file = new File(v3localPath);
        List<String> localFilePaths = FileUtils.list(file);

        Map<String, List<String>> map = new HashMap<>();
        map.put("ossFilePaths", ossFilePaths);
        map.put("localFilePaths", localFilePaths);
        return map;
    }

    /**
     * Hides the lock control in the packaged copy. The file is written under wwwroot at the
     * scene's data path, with null strings as "" and null numbers as 0.
     */
    private void zipSceneJson(String num, SceneViewInfo sceneViewInfo) throws Exception {
        SceneEditControlsVO controls = sceneViewInfo.getControls();
        controls.setShowLock(CommonStatus.NO.code());
        String sceneJsonPath = String.format(UploadFilePath.DATA_VIEW_PATH, num) + ConstantFileName.SCENE_JSON;
        FileUtil.writeUtf8String(JSON.toJSONString(sceneViewInfo,
                SerializerFeature.WriteNullStringAsEmpty,SerializerFeature.WriteNullNumberAsZero),
                String.format(sourceLocal, num, wwwroot + sceneJsonPath));
    }

    /**
     * Writes the getInfo data, without the public URL base, as getInfo.json under the v3 data path
     * inside wwwroot.
     */
    private void zipGetInfoJson(String num, JSONObject getInfo) throws Exception {
        String getInfoKey = String.format(ConstantFilePath.DATA_PATH_FORMAT, num) + "getInfo.json";
        String getInfoStr = getInfo.toString().replace(publicUrl, "");
        FileUtil.writeUtf8String(getInfoStr, String.format(sourceLocal, num, wwwroot + getInfoKey));
    }


    /**
     * The file name runs from after the last slash up to the first dot and is split on "_skybox"
     * into face directory and face number, so "…/tiles/4k/room_skybox3.jpg" gives "room", "3" and
     * ".jpg". Each allowed tile set has every (i, j) crop fetched through resourceUrl. At 4k that
     * is 64+16+4+1 = 85 tiles per source image; otherwise 4k_face is skipped, giving 21.
     */
    private void processImage(String sceneNum, String key, String resolution, int imagesVersion, Set<String> imgKeys) throws Exception {
        if(key.contains("x-oss-process") || key.endsWith("/")){
            return;
        }

        String fileName = key.substring(key.lastIndexOf("/") + 1, key.indexOf("."));
        String ext = key.substring(key.lastIndexOf("."));
        String[] arr = fileName.split("_skybox");
        String dir = arr[0];
        String num = arr[1];
        if (StrUtil.isEmpty(fileName) || StrUtil.isEmpty(ext)
                || (".jpg".equals(ext) && ".png".equals(ext))
                || StrUtil.isEmpty(dir) || StrUtil.isEmpty(num)) {
            throw new Exception("本地下载图片资源不符合规则，key：" + key);
        }

        for (ImageType imageType : imageTypes) {
            //4k切图只在4k分辨率下生成
            if(imageType.getName().equals("4k_face") && !"4k".equals(resolution)){
                continue;
            }

            List<ImageTypeDetail> items = Lists.newArrayList();
            String[] ranges = imageType.getRanges();
            for (int i = 0; i < ranges.length; i++) {
                String x = ranges[i];
                for (int j = 0; j < ranges.length; j++) {
                    String y = ranges[j];
                    items.add(ImageTypeDetail.builder()
                            .i(String.valueOf(i)).j(String.valueOf(j))
                            .x(x).y(y)
                            .build());
                }
            }

            for (ImageTypeDetail item : items) {
                String par = "?x-oss-process=image/resize,m_lfit,w_" + imageType.getSize() + "/crop,w_512,h_512,x_" + item.getX() + ",y_" + item.getY();
                String url = resourceUrl + key + par;
                // The "/<res>/" part and everything after it is replaced by the face directory and
                // tile name. Key "a/tiles/4k/room_skybox3.jpg" with set 2k_face, i=1, j=2 gives
                // "a/tiles/room/2k_face3_1_2.jpg".
                String tileKey = key.split("/" + resolution + "/")[0] + "/" + dir + "/" + imageType.getName() + num + "_" + item.getI() + "_" + item.getJ() + ext;

                // The key set is shared across threads and source images, so a tile key produced
                // again is not fetched a second time.
                if(imgKeys.contains(tileKey)){
                    continue;
                }
                imgKeys.add(tileKey);
                downloadFile(url, String.format(sourceLocal, sceneNum, wwwroot + tileKey));
            }
        }
    }

    /**
     * Creates missing parent directories before HttpUtil writes the response body to the path.
     */
    public void downloadFile(String url, String path){
        File file = new File(path);
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        HttpUtil.downloadFile(url, path);
    }

    /**
     * Skips keys already handled, and the stored scene.json, which zipSceneJson replaces. Each key
     * is recorded before the download starts. The target is the working directory plus the prefix
     * plus the key with the bucket's profile part removed.
     */
    public void processFiles(String bucket, String num, String key, String prefix, Set<String> cacheKeys) throws Exception {

        if(cacheKeys.contains(key)){
            return;
        }

        if(key.equals(String.format(UploadFilePath.DATA_VIEW_PATH, num) + ConstantFileName.SCENE_JSON)){
            return;
        }

        cacheKeys.add(key);

        ossUtil.downloadFile(bucket, key, String.format(sourceLocal, num, prefix + key.replace(FdkkLaserConfig.getProfile(bucket), "")));
    }

    /**
     * Maps status to percent. Success gives 100, and failure gives 0, or the last stored percent
     * when a record exists. Any other status gives fraction × 80, so 50 of 200 files is 0.25 and
     * shows 20. File copying therefore fills 0–80 and the launcher step reaches 90. Status and URL
     * are overwritten on every call, and the record is read, changed and written back to Redis.
     */
    public void updateProgress(BigDecimal precent, String num, Integer status, String url, String version){
        SceneDownloadProgressStatus progressStatus = SceneDownloadProgressStatus.get(status);
        switch (progressStatus){
            case DOWNLOAD_SUCCESS:
                precent = new BigDecimal("100");
                break;
            case DOWNLOAD_FAILED:
                precent = new BigDecimal("0");
                break;
            default:
                precent = precent.multiply(new BigDecimal("0.8"))
                        .multiply(new BigDecimal("100"));
        }

        DownLoadProgressBean progress = null;
        // The v4 key is the default; v3 uses the older progress key prefix.
        String key = String.format(RedisKey.PREFIX_DOWNLOAD_PROGRESS_V4, num);
        if("v3".equals(version)){
            key = String.format(RedisKey.PREFIX_DOWNLOAD_PROGRESS, num);
        }
        String progressStr = redisUtil.get(key);
        if(StrUtil.isEmpty(progressStr)){
            progress = DownLoadProgressBean.builder()
                    .percent(precent.intValue())
                    .status(status)
                    .url(url)
                    .build();
        }else{
            progress = JSONUtil.toBean(progressStr, DownLoadProgressBean.class);
            // When a failure follows earlier progress, the last shown percent is kept instead of
            // dropping to 0.
            if(status == SceneDownloadProgressStatus.DOWNLOAD_FAILED.code()
                    && progress.getPercent() != null){
                precent = new BigDecimal(progress.getPercent());
            }
            progress.setPercent(precent.intValue());
            progress.setStatus(status);
            progress.setUrl(url);
        }
        redisUtil.set(key, JSONUtil.toJsonStr(progress));
    }

}
