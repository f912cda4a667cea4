/*
 * Manages scene records keyed by a scene number across five tables (the scene row, its ext row,
 * edit info, edit info ext and edit controls), plus files in object storage and counters in Redis.
 * Most single-scene methods start from getScenePlusByNum, and later steps reuse the id of the row
 * it returns. initScene is the main flow. It reads capture output from a local data directory,
 * upserts the five tables in order, rebuilds scene.json and floorplan.json in the bucket named on
 * the ext row, and drops the cached scene json. Deletion removes rows at once, then clears storage
 * and local capture data on a background thread.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;
import cn.hutool.extra.qrcode.QrConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.CommonStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.PayStatus;
import com.evronex.common.constant.SceneKind;
import com.evronex.common.constant.SceneStatus;
import com.evronex.common.constant.SceneType;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.FileUtils;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.model.utils.FloorPlanUserUtil;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.constant.RedisLockKey;
import com.evronex.redis.util.RedisLockUtil;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.bean.LaserSceneBean;
import com.evronex.scene.bean.SceneBean;
import com.evronex.scene.bean.SceneJsonBean;
import com.evronex.scene.config.FdkkLaserConfig;
import com.evronex.scene.constant.UserEditDataType;
import com.evronex.scene.entity.SceneDataDownload;
import com.evronex.scene.entity.SceneEditControls;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.entity.SceneEditInfoExt;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.entity.ScenePro;
import com.evronex.scene.mapper.IScenePlusMapper;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ICommonService;
import com.evronex.scene.service.ISceneDataDownloadService;
import com.evronex.scene.service.ISceneDelLogService;
import com.evronex.scene.service.ISceneEditControlsService;
import com.evronex.scene.service.ISceneEditInfoExtService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneProService;
import com.evronex.scene.vo.SceneCheckKeyParamVO;
import com.evronex.scene.vo.SceneDataDownloadVO;
import com.evronex.scene.vo.SceneEditControlsVO;
import com.evronex.web.response.ResultData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Registered as a Spring service; extending the MyBatis-Plus ServiceImpl gives getOne, update,
 * saveOrUpdate, list and baseMapper, all acting on the ScenePlus table.
 */
@Service
public class ScenePlusServiceImpl extends ServiceImpl<IScenePlusMapper, ScenePlus> implements IScenePlusService {

    private static final Logger log = LoggerFactory.getLogger(ScenePlusServiceImpl.class);

    /**
     * Base address for share QR codes; the link is this value, a slash, sceneProNewUrl and the
     * scene number.
     */
    @Value("${main.url}")
    private String mainUrl;

    /**
     * The scene number is appended directly after this value with no separator between them.
     */
    @Value("${scene.pro.new.url}")
    private String sceneProNewUrl;

    @Autowired
    private IScenePlusExtService scenePlusExtService;

    /**
     * Reference to this service obtained from the Spring container; checkKey, updateViewCount and
     * deleteByList call through it rather than through this.
     */
    @Autowired
    private IScenePlusService scenePlusService;

    @Autowired
    private ISceneEditInfoService sceneEditInfoService;

    @Autowired
    private ISceneDataDownloadService sceneDataDownloadService;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private RedisLockUtil redisLockUtil;

    @Autowired
    private ISceneEditInfoExtService sceneEditInfoExtService;

    @Autowired
    private ISceneEditControlsService sceneEditControlsService;

    @Autowired
    private OssUtil ossUtil;


    @Autowired
    FdkkLaserConfig fdkkLaserConfig;

    @Autowired
    private ISceneProService sceneProService;

    @Autowired
    private ISceneDelLogService sceneDelLogService;
    @Autowired
    private ICommonService commonService;


    /**
     * Single-row lookup by scene number; when nothing matches, the result is null, and callers
     * turn that into FAILURE_CODE_5005.
     */
    @Override
    public ScenePlus getScenePlusByNum(String num) {
        return getOne(new LambdaQueryWrapper<ScenePlus>().eq(ScenePlus::getNum, num));
    }

    /**
     * Verifies a viewer password for a paid scene. A missing or unpaid scene and a missing edit
     * info row both give 5005, and a wrong password gives 5021.
     */
    @Override
    public ResultData checkKey(SceneCheckKeyParamVO param) throws Exception {

        ScenePlus scenePlus = scenePlusService.getOne(new LambdaQueryWrapper<ScenePlus>()
                .eq(ScenePlus::getNum, param.getNum()).eq(ScenePlus::getPayStatus, PayStatus.PAY.code()));
        if (Objects.isNull(scenePlus)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        if (Objects.isNull(sceneEditInfo)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        // Exact, case-sensitive comparison of the request value with the stored scene password.
        if (!param.getPassword().equals(sceneEditInfo.getScenePassword())) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5021);
        }
        return ResultData.ok();
    }


    /**
     * Reassigns the owner of every scene shot by any camera in the list in one UPDATE; the result
     * is ok however many rows changed.
     */
    @Override
    public ResultData updateScenePlusUserIdByCameraId(List<Long> cameraIdList, Long userId) {
        LambdaUpdateWrapper<ScenePlus> wrapper = new LambdaUpdateWrapper<ScenePlus>()
                .set(ScenePlus::getUserId,userId)
                .in(ScenePlus::getCameraId,cameraIdList);
        update(wrapper);
        return ResultData.ok();
    }

    /**
     * Moves the listed scenes to a new camera and owner in one UPDATE, setting both columns
     * together.
     */
    @Override
    public ResultData moveScene(List<String> numList, Long cameraId, Long userId) {
        LambdaUpdateWrapper<ScenePlus> wrapper = new LambdaUpdateWrapper<ScenePlus>()
                .set(ScenePlus::getUserId,userId)
                .set(ScenePlus::getCameraId,cameraId)
                .in(ScenePlus::getNum,numList);
        update(wrapper);
        return ResultData.ok();
    }

    /**
     * Returns the download record of a scene with a version tag: v4 when the number is in the
     * ScenePlus table, v3 when it is found only through sceneProService.
     */
    @Override
    public ResultData downLoadZSData(String num) throws Exception {
        if(StrUtil.isEmpty(num)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_3001);
        }
        String version = "v4";

        ScenePlus scenePlus = getScenePlusByNum(num);
        ScenePro scenePro = null;
        // Fallback lookup. For example, a number found only in the pro table gives v3, and one
        // found in neither throws 5005 before the download table is queried.
        if (Objects.isNull(scenePlus)) {
            scenePro = sceneProService.getByNum(num);
            version = "v3";
            if (Objects.isNull(scenePro)) {
                throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
            }
        }

        // The download record is looked up by number for both versions; no record gives 5025.
        SceneDataDownload sceneDataDownload = sceneDataDownloadService.findBySceneNum(num);

        if(sceneDataDownload == null){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5025);
        }

        // Matching properties are copied into a VO, so the entity itself is not returned.
        SceneDataDownloadVO sceneDataDownloadVO = BeanUtil.copyProperties(sceneDataDownload, SceneDataDownloadVO.class);

        sceneDataDownloadVO.setVersion(version);

        return ResultData.ok(sceneDataDownloadVO);
    }

    /**
     * Returns the scene only if it exists (else 5005), is in SUCCESS or NO_DISPLAY status (else
     * 5033) and is paid (else 5034).
     */
    @Override
    public ScenePlus checkSceneAvail(String num) {

        ScenePlus scenePlus = getScenePlusByNum(num);
        if (Objects.isNull(scenePlus)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        //只有正常状态和隐藏的场景可浏览
        if (!SceneStatus.SUCCESS.code().equals(scenePlus.getSceneStatus())
                && !SceneStatus.NO_DISPLAY.code().equals(scenePlus.getSceneStatus())) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5033);
        }
        // The status check runs first. A hidden but unpaid scene fails with 5034, and a scene in
        // any other status fails with 5033 whatever its pay status.
        if (!PayStatus.PAY.code().equals(scenePlus.getPayStatus())) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5034);
        }
        return scenePlus;
    }

    /**
     * Counts a visit in a Redis hash keyed by scene number. When the field is missing, it is first
     * seeded from the ext row's view count under a per-scene lock; then every counted call adds
     * one.
     */
    @Override
    public ResultData updateViewCount(String sceneNum) {

        String key = RedisKey.SCENE_VISIT_CNT;
        //判断key是否存在
        if (!redisUtil.hHasKey(key, sceneNum)) {
            // Per-scene lock key with a random value, which is passed again to unlockLua to
            // release it; the lock expires after ten minutes if it is never released.
            String lockKey = String.format(RedisLockKey.LOCK_SCENE_VISIT_CNT, sceneNum);
            String lockVal = UUID.randomUUID().toString();
            boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_10_MINUTE);
            // If another request holds the lock, this visit is not counted and the call still
            // returns ok.
            if (!lock) {
                return ResultData.ok();
            }
            try {
                // The field is read again after taking the lock because an earlier lock holder may
                // already have seeded it. Seeding again would overwrite increments made in the
                // meantime.
                String cnt = redisUtil.hget(key, sceneNum);
                if (StrUtil.isEmpty(cnt)) {
                    Integer viewCount = null;
                    ScenePlus scenePlus = scenePlusService.getScenePlusByNum(sceneNum);
                    ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
                    viewCount = scenePlusExt.getViewCount();
                    // A null stored count seeds 0. For example, a view count of 12 on the ext row
                    // seeds 12, and the increment below makes it 13.
                    redisUtil.hset(key, sceneNum, Objects.isNull(viewCount) ? "0" : String.valueOf(viewCount));
                }
            } finally {
                redisLockUtil.unlockLua(lockKey, lockVal);
            }
        }
        // Also runs when the field already existed; Redis applies hash increments atomically, so
        // concurrent visits each add one.
        redisUtil.hincr(key, sceneNum, 1D);
        return ResultData.ok();
    }

    /**
     * Regenerates the scene's default and English share QR codes with the uploaded image as a
     * centre logo. It uploads the logo and both codes to the scene bucket, records the logo key on
     * the edit info ext row and deletes the local copies.
     */
    @Override
    public ResultData uploadShareLogo(String num, MultipartFile file) throws Exception {

        ScenePlus scenePlus = getScenePlusByNum(num);
        if (Objects.isNull(scenePlus)) {
            // Unlike most lookups here, a missing scene returns an error result instead of
            // throwing.
            return ResultData.error(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());

        String bucket = scenePlusExt.getYunFileBucket();

        String fileName = file.getOriginalFilename();
        // Keeps the extension with its dot, e.g. logo.png gives .png; it is reused for the temp
        // file and the storage key.
        String extName = fileName.substring(fileName.lastIndexOf("."));
        // Temporary local copy, so the QR generator and the uploader can read the image by path.
        File newFile = File.createTempFile(java.util.UUID.randomUUID().toString(), extName);
        //保存到本地
        file.transferTo(newFile);
        String logoPath = newFile.getPath();
        String outPathZh = ConstantFilePath.BASE_PATH + File.separator + "sceneQRcode/" + num + ".png";
        String outPathEn = ConstantFilePath.BASE_PATH + File.separator + "sceneQRcode/" + num + "_en" + ".png";
        // For example, main url M, new url P and num A1 give M/PA1; the English code uses the same
        // link with &lang=en appended.
        String webSize = mainUrl + "/" + sceneProNewUrl + num;
        // 带logo
        QrCodeUtil.generate(webSize,
                QrConfig.create().setImg(logoPath).setWidth(1024).setHeight(1024), FileUtil.file(outPathZh));
        QrCodeUtil.generate(webSize + "&lang=en",
                QrConfig.create().setImg(logoPath).setWidth(1024).setHeight(1024), FileUtil.file(outPathEn));


        // 上传oss，oss的file 和本地的file 必须全路径
        String ossLogoPath = String.format(UploadFilePath.DOWNLOADS_QRCODE, num) + "shareLogo" + extName;
        // Uploads in order: logo, default code, English code. All three keys share the
        // DOWNLOADS_QRCODE prefix for this number.
        ossUtil.uploadFile(bucket, ossLogoPath, logoPath, false);
        ossUtil.uploadFile(bucket, String.format(UploadFilePath.DOWNLOADS_QRCODE, num) + num + ".png", outPathZh, false);
        ossUtil.uploadFile(bucket, String.format(UploadFilePath.DOWNLOADS_QRCODE, num) + num + "_en.png", outPathEn, false);

        //更新数据库
        sceneEditInfoExt.setShareLogoImg(ossLogoPath);
        // Only the logo key is stored on the row; the QR code keys can be rebuilt from the number.
        sceneEditInfoExtService.updateById(sceneEditInfoExt);

        //删除本地文件
        FileUtil.del(newFile);
        FileUtil.del(new File(outPathEn));
        FileUtil.del(new File(outPathZh));

        return ResultData.ok();
    }

    /**
     * Creates or refreshes every record for a scene from its capture directory. Each step reloads
     * rows by id, so later steps see the ids assigned by saveOrUpdate.
     */
    @Override
    public ResultData initScene(String bucket, String num, String title, String des, Integer sceneSource, String dataSource, Integer sceneScheme, String sceneResolution, String sceneFrom, String modelKind, Date algorithmTime, String orientation) {
        ScenePlus scenePlus = getScenePlusByNum(num);
        // Reads the capture's data file as JSON. If the read returns null, getFdageData gives an
        // empty object, so info, pwd and videoVersion come back null.
        JSONObject fdageData = getFdageData(dataSource + File.separator + "capture" + File.separator + "data.fdage");
        Integer videoVersion = fdageData.getInteger("videoVersion");

        //cameraType默认10，sceneSource为4或5时为14
        int cameraType = 10;
        // For example, sceneSource 4 gives cameraType 14 and sceneSource 3 keeps 10; the value is
        // only passed on to getVideosJson.
        if (sceneSource == 4 || sceneSource == 5) {
            cameraType = 14;
        }
        // 1. 台账
        if (Objects.isNull(scenePlus)) {
            scenePlus = new ScenePlus();
        }
        // On every init the row is set to a successful, paid state, whatever it held before.
        scenePlus.setNum(num);
        scenePlus.setSceneStatus(SceneStatus.SUCCESS.code());
        scenePlus.setSceneSource(sceneSource);
        scenePlus.setPayStatus(PayStatus.PAY.code());
        scenePlus.setSceneType(SceneType.OTHER.code());
        scenePlus.setTitle(title);
        // The description is the data file's info field wrapped in a paragraph tag; the same
        // string is written to the edit info below.
        scenePlus.setDescription("<p>"+fdageData.getString("info")+"</p>");
        // 方法会根据主键id是否存在, 然后决定是 insert 还是 update
        saveOrUpdate(scenePlus);

        // 2. 场景信息拓展表
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        if (Objects.isNull(scenePlusExt)) {
            scenePlusExt = new ScenePlusExt();
        }
        scenePlusExt.setPlusId(scenePlus.getId());
        scenePlusExt.setDataSource(dataSource);//采集目录
        scenePlusExt.setSceneScheme(sceneScheme);//算法参数
        scenePlusExt.setSceneResolution(sceneResolution);//算法参数
        scenePlusExt.setSceneFrom(sceneFrom);//算法参数
        scenePlusExt.setModelKind(modelKind);//模型类型
        scenePlusExt.setSceneKind(SceneKind.FACE.code());
        scenePlusExt.setYunFileBucket(bucket);//分到哪个存储
        scenePlusExt.setAlgorithmTime(Calendar.getInstance().getTime());//默认当前时间
        // The video list is built from the capture's results folder and stored as a JSON string.
        scenePlusExt.setVideos(getVideosJson(dataSource, videoVersion, num, cameraType).toJSONString());
        if (Objects.nonNull(algorithmTime)) {
            scenePlusExt.setAlgorithmTime(algorithmTime);//算法时间
        }
        scenePlusExt.setOrientation(orientation);

        scenePlusExtService.saveOrUpdate(scenePlusExt);

        //设置null 需要单独处理
        if(StrUtil.isEmpty(orientation)){
            // Runs after the upsert and also turns an empty string written by it into NULL.
            // MyBatis-Plus updates skip null fields by default.
            scenePlusExtService.update(new LambdaUpdateWrapper<ScenePlusExt>().eq(ScenePlusExt::getId,scenePlusExt.getId())
                    .setSql("orientation = null"));
        }

        // 3. 场景编辑信息表(总表)

        String pwd = fdageData.getString("pwd");
        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        if (Objects.isNull(sceneEditInfo)) {
            sceneEditInfo = new SceneEditInfo();
        } else {
            // An existing edit info has its version raised by one on each re-init, e.g. 3 becomes
            // 4.
            sceneEditInfo.setVersion(sceneEditInfo.getVersion() + 1);
        }
        sceneEditInfo.setScenePlusId(scenePlus.getId());
        sceneEditInfo.setTitle(title);
        sceneEditInfo.setDescription("<p>"+fdageData.getString("info")+"</p>");
        //密码
        if(StrUtil.isEmpty(sceneEditInfo.getScenePassword())){
            sceneEditInfo.setScenePassword(fdageData.getString("pwd"));
        }
        sceneEditInfoService.saveOrUpdate(sceneEditInfo);

        // Reloaded so that the id and values written by saveOrUpdate are used below.
        sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());

        // 4. 场景编辑信息ext (拓展表)
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByEditInfoId(sceneEditInfo.getId());
        if (Objects.isNull(sceneEditInfoExt)) {
            sceneEditInfoExt = new SceneEditInfoExt();
        }
        sceneEditInfoExt.setScenePlusId(scenePlus.getId());
        sceneEditInfoExt.setEditInfoId(sceneEditInfo.getId());
        // Links is YES when any field of the scene's link data hash in Redis holds a non-empty
        // value.
        sceneEditInfoExt.setLinks(checkIsExistLinks(num) ? CommonStatus.YES.code().intValue() : CommonStatus.NO.code().intValue());

        sceneEditInfoExtService.saveOrUpdate(sceneEditInfoExt);
        sceneEditInfoExt = sceneEditInfoExtService.getByEditInfoId(sceneEditInfo.getId());

        // 5. 场景控制表
        SceneEditControls sceneEditControls = sceneEditControlsService.getBySceneEditId(sceneEditInfo.getId());
        if (Objects.isNull(sceneEditControls)) {
            sceneEditControls = new SceneEditControls();
        }
        sceneEditControls.setEditInfoId(sceneEditInfo.getId());
        // 默认不展示地图
        sceneEditControls.setShowMap(0);
        // The lock is shown when the data file carries a password. Without one, an existing
        // showLock value is left as it was.
        if(StrUtil.isNotEmpty(pwd)){
            sceneEditControls.setShowLock(CommonStatus.YES.code().intValue());
        }
        sceneEditControlsService.saveOrUpdate(sceneEditControls);
        sceneEditControls = sceneEditControlsService.getBySceneEditId(sceneEditInfo.getId());

        // 6. 户型图/盒子模型
        Set<String> bizs = new HashSet<>();
        bizs.add(UserEditDataType.BOX_MODEL.message());
        bizs.add(UserEditDataType.FLOORPLAN.message());
        commonService.initUserEditData(num, bizs, null);

        sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        sceneEditInfoExt = sceneEditInfoExtService.getByEditInfoId(sceneEditInfo.getId());

        // 7. 初始化 scene.json
        String sceneJsonPath = String.format(ConstantFilePath.SCENE_VIEW_DATA_DATA_SCENEJSON, num);
        // The old scene.json is read before it is overwritten below, while its content is still
        // available.
        String oldSceneJson = ossUtil.getFileContent(bucket, sceneJsonPath);

        SceneJsonBean sceneJson = new SceneJsonBean();
        // Copy order matters: edit info is copied after edit info ext, so for properties both
        // carry, the edit info value wins.
        BeanUtil.copyProperties(sceneEditInfoExt, sceneJson);
        BeanUtil.copyProperties(sceneEditInfo, sceneJson);
        SceneEditControlsVO vo = BeanUtil.copyProperties(sceneEditControls, SceneEditControlsVO.class);
        sceneJson.setControls(vo);
        sceneJson.setNum(num);
        sceneJson.setCreateTime(scenePlus.getCreateTime());
        sceneJson.setSceneResolution(scenePlusExt.getSceneResolution());
        sceneJson.setSceneFrom(scenePlusExt.getSceneFrom());
        sceneJson.setSceneKind(scenePlusExt.getSceneKind());
        // Videos are set only when non-empty; otherwise the bean keeps its own value.
        if (StrUtil.isNotEmpty(scenePlusExt.getVideos())) {
            sceneJson.setVideos(scenePlusExt.getVideos());
        }
        sceneJson.setModelKind(scenePlusExt.getModelKind());
        // 保留原scene.json中的mosaicList
        if(StrUtil.isNotEmpty(oldSceneJson)){
            List<JSONObject> mosaicList = JSON.parseObject(oldSceneJson, SceneJsonBean.class).getMosaicList();
            sceneJson.setMosaicList(mosaicList);
        }
        // Replaces the whole file with the UTF-8 bytes of the serialised bean.
        ossUtil.uploadFileBytes(bucket, sceneJsonPath, JSON.toJSONString(sceneJson).getBytes(StandardCharsets.UTF_8));

        //8、根据采集目录\results下的floorplan_cad.json生成floorplan.json
        String floorPlanCardFilePath = dataSource + File.separator + "results" + "/floorplan_cad.json";
        // floorplan.json is written only when the CAD file exists and conversion returns non-null;
        // otherwise any floorplan.json already in the bucket is left untouched.
        if (new File(floorPlanCardFilePath).exists()) {
            JSONObject json = FloorPlanUserUtil.createFloorPlanUserJson(floorPlanCardFilePath);
            if (!Objects.isNull(json)) {
                String hourseTypeJsonPath = String.format(UploadFilePath.DATA_VIEW_PATH, num)
                        + "floorplan.json";
                //上传OSS
                ossUtil.uploadFileBytes(bucket, hourseTypeJsonPath, json.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        }

        //9. 删除scenejson缓存
        redisUtil.del(String.format(RedisKey.SCENE_JSON,num));
        // Always returns ok; failures in the steps above surface as exceptions.
        return ResultData.ok();
    }

    /**
     * Scans the fields of the link data hash and stops at the first non-empty value; an empty hash
     * gives false.
     */
    private boolean checkIsExistLinks(String num){
        String key = String.format(RedisKey.SCENE_LINKPAN_DATA, num);
        Map<String, String> linksMap = redisUtil.hmget(key);
        boolean hasLinks = false;
        for (Map.Entry<String, String> tagMap : linksMap.entrySet()) {
            if (!StrUtil.isEmpty(tagMap.getValue())) {
                hasLinks = true;
                break;
            }
        }
        return hasLinks;
    }

    /**
     * Reads a JSON file and parses it. A null read gives an empty JSONObject, so callers get null
     * fields instead of a null object.
     */
    private JSONObject getFdageData(String dataFdagePath){
        log.info("dataFdagePath 文件路径 ：{}", dataFdagePath);
        String data = FileUtils.readFile(dataFdagePath);
        JSONObject dataJson = new JSONObject();
        if (data != null) {
            dataJson = JSONObject.parseObject(data);
        }
        return dataJson;
    }

    /**
     * Builds the videos descriptor. Its data lists each qualifying mp4 with id, ts size, hdr value
     * and blend fov, its version is fixed at 3, and upPath points at Up.txt under the scene's view
     * data path.
     */
    private JSONObject getVideosJson(String path, Integer videoVersion, String projectNum,int cameraType) {
        Map<String, Object> videoMap = new HashMap<>();
        //视频封面的hdr参数
        String videosHdr = FileUtils.readFile(path + File.separator + "results" + "/videos/videos_hdr_param.json");
        JSONArray videoArray = null;
        if (StringUtils.isNotEmpty(videosHdr)) {
            videoArray = JSONObject.parseObject(videosHdr).getJSONArray("hdr_param");
        }
        if (videoArray != null) {
            int len = videoArray.size();
            for (int i = 0; i < len; i++) {
                // For example, an entry with name v1, value 0.5 and fov 9 maps v1 to 0.5 and
                // v1_fov to 9; a later entry with the same name overwrites both.
                videoMap.put(videoArray.getJSONObject(i).getString("name"),
                        videoArray.getJSONObject((i)).getString("value"));
                if (videoArray.getJSONObject(i).containsKey("fov")) {
                    videoMap.put(videoArray.getJSONObject(i).getString("name") + "_fov",
                            videoArray.getJSONObject((i)).getString("fov"));
                }
            }
        }
        // upload.json lists the produced files; without it the array stays empty and data is an
        // empty list.
        String uploadData = FileUtils.readFile(path + File.separator + "results" + File.separator + "upload.json");
        JSONObject uploadJson = null;
        JSONArray array = new JSONArray();
        if (uploadData != null) {
            uploadJson = JSONObject.parseObject(uploadData);
            array = uploadJson.getJSONArray("upload");
        }
        JSONObject fileJson = null;
        String fileName = "";
        JSONArray jsonArray = new JSONArray();
        JSONObject videoJson = null;
        JSONObject videosJson = new JSONObject();
        long videoSize = 0L;
        int len = array.size();
        for (int i = 0; i < len; i++) {
            fileJson = array.getJSONObject(i);
            fileName = fileJson.getString("file");
            // Only class 11 entries whose file name contains .mp4 but not -ios.mp4 become videos.
            if (fileJson.getIntValue("clazz") ==11  && fileName.contains(".mp4") && !fileName.contains("-ios.mp4")){
                videoJson = new JSONObject();
                //视频ID,即封面ID 视频名称
                videoJson.put("id", fileName.substring(0, fileName.lastIndexOf(".")).replace("videos/", ""));
                //H5端视频所需ts大小
                if (new File(path + File.separator + "results" + File.separator + fileName.replace(".mp4", ".ts")).exists()) {
                    videoSize = new File(path + File.separator + "results" + File.separator + fileName.replace(".mp4", ".ts")).length();
                    videoJson.put("tsSize", videoSize);
                }
                //是否存在hdr参数
                if (videoMap.containsKey(videoJson.get("id"))) {
                    videoJson.put("value", videoMap.get(videoJson.get("id")));
                }
                // blend_fov takes the hdr file's fov string for this id and falls back to the
                // integer 7 when there is none.
                if (videoMap.containsKey(videoJson.get("id")+"_fov")) {
                    videoJson.put("blend_fov", videoMap.get(videoJson.get("id")+"_fov"));
                }else{
                    videoJson.put("blend_fov", 7);
                }
                jsonArray.add(videoJson);
            }
        }
        videosJson.put("data", jsonArray);
        videosJson.put("version", 3);
        videosJson.put("upPath", String.format(UploadFilePath.DATA_VIEW_PATH, projectNum) + "Up.txt");
        return videosJson;
    }

    /**
     * Updates the title and, when given, the thumbnail. The thumb path is resolved under the
     * bucket's local profile directory, checked to stay inside it, stored on the ext row and
     * copied over the scene's user thumb-1k.jpg.
     */
    @Override
    public ResultData editScene(LaserSceneBean param) {

        ScenePlus scenePlus = getScenePlusByNum(param.getNum());
        if (Objects.isNull(scenePlus)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        sceneEditInfo.setTitle(param.getTitle());
        // An empty entry is replaced with an empty JSON object before the update.
        if(StrUtil.isEmpty(sceneEditInfo.getEntry())){
            sceneEditInfo.setEntry("{}");
        }
        sceneEditInfoService.updateById(sceneEditInfo);

        if(StrUtil.isNotBlank(param.getThumb())){
            ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
            String bucket = scenePlusExt.getYunFileBucket();

            // Profile root for the bucket, ending in a separator so that the relative thumb path
            // is appended beneath it.
            String profile = FdkkLaserConfig.getProfile(bucket) + File.separator;
            File sourceFile = FileUtil.file(profile + param.getThumb());
            // Rejects with 3001 any thumb that resolves outside the profile, before anything is
            // written. For example, ../x normalises to the profile's parent and fails the check.
            if (!isInsideProfile(profile, sourceFile)) {
                throw new BusinessException(ErrorCode.FAILURE_CODE_3001);
            }

            // The ext row keeps the thumb path as given, relative to the profile.
            scenePlusExt.setThumb(param.getThumb());
            scenePlusExtService.updateById(scenePlusExt);

            log.info("sourceFile,-{}",sourceFile.getAbsoluteFile());

            // The target is thumb-1k.jpg under the number's user edit path in the same profile.
            File targetFile = FileUtil.file(profile + String.format(UploadFilePath.USER_EDIT_PATH, param.getNum()) + File.separator+"thumb-1k.jpg");
            log.info("targetFile,-{}",targetFile.getAbsoluteFile());

            //覆盖user文件下的thumb-1k.jpg文件
            FileUtils.copyFile(sourceFile, targetFile);

        }

        return ResultData.ok();
    }



    /**
     * Compares normalised absolute paths by whole name segments, so /data/ab does not count as
     * inside /data/a. A null profile is treated as empty, which resolves to the working directory.
     */
    private static boolean isInsideProfile(String profile, File file) {
        String prefix = profile == null ? "" : profile;
        Path base = Paths.get(prefix).toAbsolutePath().normalize();
        // Without a trailing separator, the prefix is read as a file-name prefix and its parent
        // becomes the base, e.g. /data/p gives the base /data.
        if (!prefix.isEmpty() && !prefix.endsWith("/") && !prefix.endsWith(File.separator) && base.getParent() != null) {
            base = base.getParent();
        }
        Path target = file.toPath().toAbsolutePath().normalize();
        return target.startsWith(base);
    }

    /**
     * For example, cleanOrigMonth 3 gives the start of the same calendar day three months back,
     * which is passed to the mapper's clean-orig query.
     */
    @Override
    public List<SceneBean> listCleanOrigScene(int cleanOrigMonth) {
        Date time = Calendar.getInstance().getTime();
        time = DateUtil.beginOfDay(DateUtil.offset(time, DateField.MONTH, -cleanOrigMonth));

        return baseMapper.selectCleanOrigScene(time);
    }

    /**
     * IN query on numbers; numbers with no row are simply absent from the result.
     */
    @Override
    public List<ScenePlus> getListByNums(List<String> numList) {
        LambdaQueryWrapper<ScenePlus> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(ScenePlus::getNum, numList);
        return list(wrapper);
    }

    /**
     * Deletes scene rows and their ext rows, then clears storage in a background task. Edit files
     * are always removed. View files are removed in full when reserve is empty; otherwise the user
     * view files go, along with every view key that contains none of the reserve strings.
     */
    @Override
    public void deleteByList(List<ScenePlus> plusList, List<String> reserve,boolean reserveSource) throws FileSystemException {
        if (CollUtil.isEmpty(plusList)) {
            return;
        }

        List<Long> plusIds = plusList.parallelStream().map(ScenePlus::getId).collect(Collectors.toList());
        // Ext rows are loaded before removal because the background task still needs their buckets
        // and data source paths after the rows are gone.
        HashMap<Long, ScenePlusExt> plusMap = scenePlusExtService.getByPlusIds(plusIds);
        scenePlusService.removeByIds(plusIds);
        scenePlusExtService.removeByPlusIds(plusIds);
        // Runs asynchronously, so the method returns as soon as the rows are deleted; storage
        // failures are only logged.
        ThreadUtil.execAsync(() -> {
            for (ScenePlus plus : plusList) {
                try {
                    ScenePlusExt scenePlusExt = plusMap.get(plus.getId());
                    String bucket = scenePlusExt.getYunFileBucket();
                    ossUtil.deleteObject(bucket, String.format(UploadFilePath.EDIT_PATH, plus.getNum()));
                    // With reserve empty, the whole view prefix is deleted and the loop moves to
                    // the next scene.
                    if (CollUtil.isEmpty(reserve)) {
                        ossUtil.deleteObject(bucket, String.format(UploadFilePath.VIEW_PATH, plus.getNum()));
                        continue;
                    }
                    ossUtil.deleteObject(bucket, String.format(UploadFilePath.USER_VIEW_PATH, plus.getNum()));
                    List<String> viewFiles = ossUtil.listFiles(bucket, String.format(UploadFilePath.VIEW_PATH, plus.getNum()));
                    // For example, with reserve holding json, a view key containing json is kept
                    // and others are deleted; a failed delete is logged and the loop goes on.
                    viewFiles.stream().forEach(key -> {
                        if (reserve.stream().noneMatch(path -> key.contains(path))) {
                            try {
                                ossUtil.deleteObject(bucket, key);
                            } catch (FileSystemException e) {
                                log.info("删除失败,key:{}",key);
                            }
                        }
                    });
                } catch (FileSystemException e) {
                    log.error("删除场景展示数据失败, num:{}", plus.getNum(), e);
                }
            }
            // Local capture directories are deleted unless reserveSource is set; an empty path, or
            // one of five characters or fewer, is skipped.
            if (!reserveSource) {
                // Iterates the ext map, so only scenes that had an ext row reach this step.
                for (Long key : plusMap.keySet()) {
                    ScenePlusExt ext = plusMap.get(key);
                    if (StrUtil.isNotEmpty(ext.getDataSource()) &&ext.getDataSource().length() > 5) {
                        FileUtil.del(ext.getDataSource());
                    }
                }
            }
        });
    }



}
