/*
 * Manages a scene's edit settings and publishes them for viewing, with each scene found by its
 * number through ScenePlus and ScenePlusExt. The settings live in a SceneEditInfo row, its
 * SceneEditInfoExt row and a SceneEditControls row. Editable collections (hot spots, link scenes
 * and their styles, mosaics, filters, billboards) are kept in Redis hashes or lists. They are
 * seeded lazily from JSON files in the scene's user directory under a short Redis lock, and
 * written back to those files on save. Publishing writes each collection as a JSON file into the
 * OSS edit user directory, copies that directory to the view location, and stores the assembled
 * scene.json locally, on OSS and in Redis. Panorama uploads run an external build command, poll
 * for results/upload.json, upload the files it lists, and raise version and imgVersion both in the
 * database and in scene.json.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IORuntimeException;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.CommonOperStatus;
import com.evronex.common.constant.CommonStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.FileBizType;
import com.evronex.common.constant.FileSizeUnitType;
import com.evronex.common.constant.OperationType;
import com.evronex.common.constant.SceneAsynFuncType;
import com.evronex.common.constant.SceneAsynModuleType;
import com.evronex.common.constant.SceneAsynOperType;
import com.evronex.common.constant.SceneFrom;
import com.evronex.common.constant.SceneInfoReqType;
import com.evronex.common.constant.SceneResolution;
import com.evronex.common.constant.ServerCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.FileSizeUtil;
import com.evronex.common.util.FileUtils;
import com.evronex.model.constants.ConstantFileName;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.model.utils.ComputerUtil;
import com.evronex.model.utils.CreateHouseJsonUtil;
import com.evronex.model.utils.SceneUtil;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.constant.RedisLockKey;
import com.evronex.redis.util.RedisLockUtil;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.bean.BoxPhotoBean;
import com.evronex.scene.bean.LaserSceneBean;
import com.evronex.model.bean.PointBean;
import com.evronex.scene.bean.SceneJsonBean;
import com.evronex.model.bean.SegmentBean;
import com.evronex.scene.bean.StyleBean;
import com.evronex.scene.bean.TagBean;
import com.evronex.model.bean.VertexBean;
import com.evronex.model.bean.WallBean;
import com.evronex.scene.config.FdkkLaserConfig;
import com.evronex.scene.constant.ConstantFileLocPath;
import com.evronex.scene.entity.Scene;
import com.evronex.scene.entity.SceneAsynOperLog;
import com.evronex.scene.entity.SceneEditControls;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.entity.SceneEditInfoExt;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.mapper.ISceneEditInfoMapper;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ICommonService;
import com.evronex.scene.service.ICutModelService;
import com.evronex.scene.service.ILaserService;
import com.evronex.scene.service.ISceneAsynOperLogService;
import com.evronex.scene.service.ISceneDataDownloadService;
import com.evronex.scene.service.ISceneDrawService;
import com.evronex.scene.service.ISceneEditControlsService;
import com.evronex.scene.service.ISceneEditInfoExtService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneProService;
import com.evronex.scene.service.ISceneService;
import com.evronex.scene.service.ISceneUploadService;
import com.evronex.scene.service.ISurveillanceService;
import com.evronex.scene.util.CmdBuildUtil;
import com.evronex.scene.util.MergeVideoUtil;
import com.evronex.model.utils.CreateObjUtil;
import com.evronex.scene.vo.BallScreenVideoParamVO;
import com.evronex.scene.vo.BaseDataParamVO;
import com.evronex.scene.vo.BaseFileParamVO;
import com.evronex.scene.vo.BaseSceneParamVO;
import com.evronex.scene.vo.DeleteFileParamVO;
import com.evronex.scene.vo.DeleteLinkPanParamVO;
import com.evronex.scene.vo.DeleteMosaicParamVO;
import com.evronex.scene.vo.DeleteSidParamVO;
import com.evronex.scene.vo.DeleteStylesParamVO;
import com.evronex.scene.vo.DownloadVO;
import com.evronex.scene.vo.FileNameAndDataParamVO;
import com.evronex.scene.vo.FileParamVO;
import com.evronex.scene.vo.RenameCadParamVO;
import com.evronex.scene.vo.SaveFiltersParamVO;
import com.evronex.scene.vo.SaveLinkPanParamVO;
import com.evronex.scene.vo.SceneCheckKeyParamVO;
import com.evronex.scene.vo.SceneEditControlsVO;
import com.evronex.scene.vo.SceneEditInfoParamVO;
import com.evronex.scene.vo.SceneEditInfoVO;
import com.evronex.scene.vo.SceneInfoParamVO;
import com.evronex.scene.vo.SceneInfoVO;
import com.evronex.scene.vo.SurveillanceVO;
import com.evronex.scene.vo.UploadPanoramaVO;
import com.evronex.web.response.ResultData;
import com.google.common.collect.Lists;
import com.google.errorprone.annotations.Var;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Service
public class SceneEditInfoServiceImpl extends ServiceImpl<ISceneEditInfoMapper, SceneEditInfo> implements ISceneEditInfoService {

    /**
     * How many times the build output (results/upload.json) is polled before a panorama upload is
     * treated as failed; 20 when the property is absent. Passed together with waitTime to the
     * ComputerUtil polling helpers.
     */
    @Value("${ecs.checkFile.maxTimes:20}")
    private int maxCheckTimes;
    /**
     * Pause between two polls for the build output, passed to ComputerUtil together with
     * maxCheckTimes; 1000 when the property is absent, so the defaults give 20 tries one pause
     * apart.
     */
    @Value("${ecs.checkFile.waitTime:1000}")
    private int waitTime;

    @Autowired
    private ISceneEditControlsService sceneEditControlsService;

    @Autowired
    private ISceneProService sceneProService;

    /**
     * Holds the Redis hashes and lists (hot data, link scenes, styles, mosaics, filters,
     * billboards) and the cached scene.json string read by the view path.
     */
    @Autowired
    RedisUtil redisUtil;

    /**
     * Provides the per-scene locks taken around file writes and around seeding Redis from files;
     * each lock is acquired with a one-minute expiry.
     */
    @Autowired
    private RedisLockUtil redisLockUtil;

    @Autowired
    ISceneDataDownloadService sceneDataDownloadService;

    @Autowired
    private ISceneEditInfoExtService sceneEditInfoExtService;

    @Autowired
    IScenePlusService scenePlusService;

    @Autowired
    IScenePlusExtService scenePlusExtService;

    @Autowired
    private ISceneUploadService sceneUploadService;

    @Autowired
    private OssUtil ossUtil;

    @Autowired
    private ILaserService laserService;

    @Autowired
    private ISurveillanceService surveillanceService;

    @Autowired
    private ISceneAsynOperLogService sceneAsynOperLogService;

    @Autowired
    private ISceneService sceneService;

    @Autowired
    private ICutModelService cutModelService;

    @Autowired
    private ICommonService commonService;

    @Autowired
    private ISceneDrawService sceneDrawService;

    /**
     * Saves the editor's settings without publishing. The incoming param is copied into a fresh
     * SceneEditInfo, so every column the param carries replaces the stored one. Inserts are used
     * when no rows exist yet, and the laser service is told the new title.
     */
    @Transactional
    @Override
    public SceneEditInfoVO saveScene(SceneEditInfoParamVO param) {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        // The stored edit row is read first so that an update can reuse its id and derive the next
        // version from it.
        SceneEditInfo sceneEditInfoDb = getByScenePlusId(scenePlus.getId());
        SceneEditControls sceneEditControlsDb = null;
        if(Objects.nonNull(sceneEditInfoDb)){
            // Controls are looked up only through an existing edit row; with no edit row, any
            // controls in the param are inserted as a new row further down.
            sceneEditControlsDb = sceneEditControlsService.getBySceneEditId(sceneEditInfoDb.getId());
        }

        // Runs before the bean copy so that the stored music names already carry a lower-case
        // extension.
        lowercaseExtName(param);

        SceneEditInfo sceneEditInfo = BeanUtil.copyProperties(param, SceneEditInfo.class);
        sceneEditInfo.setScenePlusId(scenePlus.getId());
        if(Objects.isNull(sceneEditInfoDb)){
            save(sceneEditInfo);
        }else{
            sceneEditInfo.setId(sceneEditInfoDb.getId());
            // The version comes from the stored row, not from the param; a stored version of 4 is
            // written as 5.
            sceneEditInfo.setVersion(sceneEditInfoDb.getVersion()+1);
            updateById(sceneEditInfo);
        }
        // The id is known here in both branches: either copied from the stored row or filled in by
        // save() on insert.
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByEditInfoId(sceneEditInfo.getId());
        if(Objects.isNull(sceneEditInfoExt)){
            sceneEditInfoExt = new SceneEditInfoExt();
            sceneEditInfoExt.setScenePlusId(scenePlus.getId());
            sceneEditInfoExt.setEditInfoId(sceneEditInfo.getId());
        }
        // sns and started are stored as JSON text and overwritten only when the param carries
        // them, so a missing value keeps the previous one; floorLogoType below is assigned
        // whatever the param holds.
        if(Objects.nonNull(param.getSns())){
            sceneEditInfoExt.setSnsInfo(JSON.toJSONString(param.getSns()));
        }
        if(Objects.nonNull(param.getStarted())){
            sceneEditInfoExt.setStarted(JSON.toJSONString(param.getStarted()));
        }
        sceneEditInfoExt.setFloorLogoType(param.getFloorLogoType());
        sceneEditInfoExtService.saveOrUpdate(sceneEditInfoExt);

        // Controls are touched only when the param includes them; otherwise the stored controls
        // row stays as it is.
        if(Objects.nonNull(param.getControls())){
            SceneEditControls sceneEditControls = BeanUtil.copyProperties(param.getControls(), SceneEditControls.class);
            sceneEditControls.setEditInfoId(sceneEditInfo.getId());

            if(Objects.isNull(sceneEditControlsDb)){
                sceneEditControlsService.save(sceneEditControls);
            }else{
                sceneEditControls.setId(sceneEditControlsDb.getId());
                sceneEditControlsService.updateById(sceneEditControls);
            }
        }

        // Only the title is pushed to the laser service, taken from the entity that was just
        // saved.
        laserService.editScene(param.getNum(), LaserSceneBean.builder().title(sceneEditInfo.getTitle()).build());
        // The response is built from the request itself; createTime is read from the entity built
        // above, which is not reloaded from the database after saving.
        SceneEditInfoVO result = BeanUtil.copyProperties(param, SceneEditInfoVO.class);
        result.setCreateTime(sceneEditInfo.getCreateTime());
        return result;
    }

    /**
     * Lower-cases the file extension of music and musicFile. String.replace changes every
     * occurrence of the extension text, so "a.MP3" becomes "a.mp3", and any other "MP3" in the
     * name is lower-cased as well. Empty names and names without an extension are left untouched.
     */
    private void lowercaseExtName(SceneEditInfoParamVO sceneEditInfo){
        if(StrUtil.isNotEmpty(sceneEditInfo.getMusic())){
            String extName = FileUtil.extName(sceneEditInfo.getMusic());
            if(StrUtil.isNotEmpty(extName)) {
                sceneEditInfo.setMusic(sceneEditInfo.getMusic().replace(extName, extName.toLowerCase()));
            }
        }
        if(StrUtil.isNotEmpty(sceneEditInfo.getMusicFile())){
            String extName = FileUtil.extName(sceneEditInfo.getMusicFile());
            if(StrUtil.isNotEmpty(extName)) {
                sceneEditInfo.setMusicFile(sceneEditInfo.getMusicFile().replace(extName, extName.toLowerCase()));
            }
        }
    }

    @Override
    public SceneEditInfo getBySceneProId(long sceneProId) {
        // getOne expects at most one edit row per sceneProId; with several matching rows
        // MyBatis-Plus throws rather than picking one.
        return getOne(new LambdaQueryWrapper<SceneEditInfo>().eq(SceneEditInfo::getSceneProId, sceneProId));
    }

    @Override
    public SceneEditInfo getByScenePlusId(long scenePlusId) {
        // The lookup used by nearly every method here to go from a ScenePlus id to its edit row;
        // it returns null when the scene has never been edited.
        return getOne(new LambdaQueryWrapper<SceneEditInfo>().eq(SceneEditInfo::getScenePlusId, scenePlusId));
    }

    /**
     * Publishes the scene. It assembles scene.json from the database rows, writes each editable
     * collection as a JSON file into the OSS edit user directory, then replaces the view data with
     * it. The order matters: feature files must exist in the edit directory before that directory
     * is copied to the view location. The database rows are saved last.
     */
    @Transactional
    @Override
    public ResultData publicScene(SceneEditInfoParamVO param) throws Exception {

        String num = param.getNum();
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());
        SceneEditInfoExt sceneEditInfoExt = null;
        SceneEditControls sceneEditControls = null;

        // A scene with no edit row still publishes; the new entity stays unsaved until the end,
        // where save() gives it an id.
        if(sceneEditInfo==null){
            sceneEditInfo = new SceneEditInfo();
            sceneEditInfo.setScenePlusId(scenePlus.getId());
        }else {
            sceneEditControls = sceneEditControlsService.getBySceneEditId(sceneEditInfo.getId());
            sceneEditInfoExt = sceneEditInfoExtService.getByEditInfoId(sceneEditInfo.getId());
        }

        // A missing Ext row is given zero angle and compass and filters switched off. With filters
        // off, publicFilterData deletes filter.json instead of uploading one.
        if(sceneEditInfoExt==null){
            sceneEditInfoExt = new SceneEditInfoExt();
            sceneEditInfoExt.setFloorPlanAngle(0.0f);
            sceneEditInfoExt.setFloorPlanCompass(0.0f);
            sceneEditInfoExt.setFilters(CommonStatus.NO.code().intValue());
        }

        // Every OSS write during this publish goes to the scene's own bucket.
        String bucket = scenePlusExt.getYunFileBucket();

        SceneJsonBean sceneJson = new SceneJsonBean();

        // "started" is excluded because the Ext row holds it as JSON text while scene.json holds
        // an object; it is parsed separately further down. The edit row is copied second, so its
        // values win for any property both rows share.
        BeanUtil.copyProperties(sceneEditInfoExt, sceneJson, "started");
        BeanUtil.copyProperties(sceneEditInfo, sceneJson);
        // floorPlanUpload is stored as JSON text and placed into scene.json as an array.
        sceneJson.setFloorPlanUpload(JSON.parseArray(sceneEditInfo.getFloorPlanUpload()));
        SceneEditControlsVO sceneEditControlsVO = BeanUtil.copyProperties(sceneEditControls, SceneEditControlsVO.class);
        sceneJson.setControls(sceneEditControlsVO);
        sceneJson.setNum(num);
        sceneJson.setCreateTime(scenePlus.getCreateTime());
        sceneJson.setSceneResolution(scenePlusExt.getSceneResolution());
        sceneJson.setSceneFrom(scenePlusExt.getSceneFrom());
        sceneJson.setSceneKind(scenePlusExt.getSceneKind());
        sceneJson.setModelKind(scenePlusExt.getModelKind());
        sceneJson.setOrientation(scenePlusExt.getOrientation());
        // The videos value is set only when non-empty, leaving the bean's own default otherwise.
        if(StrUtil.isNotEmpty(scenePlusExt.getVideos())){
            sceneJson.setVideos(scenePlusExt.getVideos());
        }

        // getMosaicList seeds Redis from mosaic.json first, so mosaics saved before Redis held
        // them are still published.
        sceneJson.setMosaicList(getMosaicList(num));
        sceneJson.setSns(JSON.parseObject(sceneEditInfoExt.getSnsInfo()));
        sceneJson.setStarted(JSON.parseObject(sceneEditInfoExt.getStarted()));

        //热点数据
        publicHotData(num, bucket);
        //链接场景
        publicLinkSceneData(num, bucket);
        //滤镜
        publicFilterData(num, sceneEditInfoExt.getFilters(), bucket);
        //摄像头数据
        publicSurveillance(num, sceneEditInfoExt.getSurveillances(), bucket);
        //告示牌
        publicBillboardData(num, bucket);
        //剖切
        cutModelService.publicCutModel(num, bucket);
        //公开绘制资源
        sceneDrawService.publicSceneDraw(num, bucket);

        //保存在本地
        String localSceneJsonPath = String.format(scenePlusExt.getDataSource() + ConstantFileLocPath.SCENE_DATA_PATH_V4, num) + ConstantFileName.SCENE_JSON;
        // The feature files written just above sit in the OSS edit user directory and are carried
        // over by the copy below. scene.json itself is written to the local data path built from
        // the scene's dataSource and number.
        FileUtils.writeFile(localSceneJsonPath, JSON.toJSONString(sceneJson));

        //传到oss上面
        String sceneJsonPath = String.format(ConstantFilePath.SCENE_VIEW_DATA_DATA_SCENEJSON, num);
        // The same JSON text is uploaded as UTF-8 bytes to the view data path on OSS.
        ossUtil.uploadFileBytes(bucket, sceneJsonPath, JSON.toJSONString(sceneJson).getBytes(StandardCharsets.UTF_8));

        //删除历史浏览数据
        String publicUserPath = String.format(UploadFilePath.USER_VIEW_PATH, num);
        // The old view user data is removed first so that files deleted in the edit directory (for
        // example filter.json once filters are off) do not remain visible. A file-in-use
        // IORuntimeException, recognised by its message text, becomes FAILURE_CODE_5071; any other
        // one is rethrown unchanged.
        try {
            ossUtil.deleteObject(bucket, publicUserPath);
        }catch (IORuntimeException e){
            if(StrUtil.contains(e.getMessage(), "另一个程序正在使用此文件，进程无法访问")){
                throw new BusinessException(ErrorCode.FAILURE_CODE_5071);
            }
            throw e;
        }

        //将edit的user目录公开到view目录
        String editPath = String.format(UploadFilePath.USER_EDIT_PATH, param.getNum());
        // The copy target is the formatted view user path with every "user/" segment removed, so
        // it is not the same string as the path deleted above.
        String viewPath = String.format(UploadFilePath.USER_VIEW_PATH, param.getNum()).replace("user/", "");
        ossUtil.copyObject(bucket, editPath, viewPath);

        //线上redis也跟着更新
        String key = String.format(RedisKey.SCENE_JSON, num);
        // Refreshing the Redis copy lets getSceneInfo4View and checkKey serve the new scene.json
        // without reading OSS.
        redisUtil.set(key, JSON.toJSONString(sceneJson));

        // The edit row is persisted after the files, so a new row only gets its id here; the Ext
        // row below depends on that id.
        if(sceneEditInfo.getId()==null){
            save(sceneEditInfo);
        }else{
            updateById(sceneEditInfo);
        }

        // Both links are set on every publish so that an Ext row created above for a new scene
        // points at the right rows.
        sceneEditInfoExt.setScenePlusId(scenePlus.getId());
        sceneEditInfoExt.setEditInfoId(sceneEditInfo.getId());
        sceneEditInfoExtService.saveOrUpdate(sceneEditInfoExt);

        // The published title and description are mirrored onto ScenePlus.
        scenePlus.setTitle(sceneEditInfo.getTitle());
        scenePlus.setDescription(sceneEditInfo.getDescription());
        scenePlusService.updateById(scenePlus);

        return ResultData.ok();
    }

    /**
     * 摄像头数据公开
     * @param num 场景编码
     * @param surveillances 摄像头状态
     * @param bucket oss
     */
    private void publicSurveillance(String num, Integer surveillances, String bucket) throws IOException {
        //oss编辑目录的surveillance.json文件
        String surveillanceJsonPath = String.format(UploadFilePath.USER_EDIT_PATH, num) + "surveillance.json";
        //如果没有开启
        if(surveillances.intValue()==CommonStatus.NO.code().intValue()){
            // When surveillance is switched off, the edit-directory surveillance.json is deleted
            // so the publish copy does not carry old camera data. Otherwise the current camera
            // list is serialised and uploaded in its place.
            ossUtil.deleteObject(bucket, surveillanceJsonPath);
            return;
        }

        List<SurveillanceVO> surveillanceList
                = surveillanceService.listSurveillance(num);

        ossUtil.uploadFileBytes(bucket, surveillanceJsonPath, JSON.toJSONString(surveillanceList).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 公开滤镜
     * @param num 场景编码
     * @param filters 滤镜开关状态
     * @param bucket oss
     */
    private void publicFilterData(String num, int filters, String bucket) throws IOException {
        //oss编辑目录user
        String userEditPath = String.format(UploadFilePath.USER_EDIT_PATH, num);
        //如果没有开启
        if(filters==CommonStatus.NO.code()){
            // With filters off, filter.json is deleted from the edit directory and nothing is read
            // from Redis.
            ossUtil.deleteObject(bucket, userEditPath + "filter.json");
            return;
        }

        String key = String.format(RedisKey.SCENE_FILTER_DATA, num);
        // LRANGE 0..-1 returns the whole list in push order. Each stored string is parsed into an
        // object, so the uploaded file is an array of objects, unlike the local file from
        // writeFilter, which holds the raw strings.
        List<String> list = redisUtil.lGet(key, 0L, -1L);
        JSONArray jsonArray = new JSONArray();
        list.stream().forEach(str -> {
            jsonArray.add(JSON.parseObject(str));
        });

        ossUtil.uploadFileBytes(bucket, userEditPath + "filter.json", JSON.toJSONBytes(jsonArray));
    }

    /**
     * 链接场景公开
     * @param num 场景编码
     * @param bucket oss
     */
    public void publicLinkSceneData(String num, String bucket) throws IOException {
        //oss编辑目录images
        String imgEditPath = String.format(UploadFilePath.IMG_EDIT_PATH, num);
        //oss编辑目录user
        String userEditPath = String.format(UploadFilePath.USER_EDIT_PATH, num);
        //oss公开目录images
        String imgViewPath = String.format(UploadFilePath.IMG_VIEW_PATH, num);

        //删除链接全景图目录
        if (ossUtil.doesObjectExist(bucket, imgViewPath + "panorama")) {
            // The view panoramas are cleared up front, so an empty link set also ends with no
            // published link panoramas.
            ossUtil.deleteObject(bucket, imgViewPath + "panorama");
        }
        //获取全部链接场景数据
        String linkPanKey = String.format(RedisKey.SCENE_LINKPAN_DATA, num);
        Map<String, String> linkPanMap = redisUtil.hmget(linkPanKey);
        if (CollUtil.isEmpty(linkPanMap)) {
            ossUtil.deleteObject(bucket, userEditPath + "links.json");
            return;
        }
        List<JSONObject> tags = Lists.newArrayList();
        List<TagBean> tagBeanList = new ArrayList<>();
        if (CollUtil.isNotEmpty(linkPanMap)) {
            // Each hash value is a link-scene JSON whose createTime is used only for ordering.
            linkPanMap.entrySet().stream().forEach(entry -> {
                JSONObject jsonObject = JSON.parseObject(entry.getValue());
                tagBeanList.add(TagBean.builder()
                        .createTime(jsonObject.getLong("createTime"))
                        .tag(jsonObject).build());
            });
            //根据时间降序，取出标签
            tagBeanList.sort(Comparator.comparingLong(TagBean::getCreateTime).reversed());
            tags = tagBeanList.stream().map(tagBean -> {
                JSONObject tag = tagBean.getTag();
                // createTime is removed only from the parsed copy; the Redis value keeps it.
                tag.remove("createTime");
                return tag;
            }).collect(Collectors.toList());
        }
        String linkScenePath = userEditPath + "links.json";
        //上传links.json,给前端直接使用的
        ossUtil.uploadFileBytes(bucket, linkScenePath, JSON.toJSONString(tags).getBytes(StandardCharsets.UTF_8));
        // The view panorama directory is deleted again right before the copy, so the view ends up
        // with exactly the edit directory's contents.
        ossUtil.deleteObject(bucket, imgViewPath + "panorama");
        ossUtil.copyDir(bucket, imgEditPath + "panorama", imgViewPath + "panorama");

    }

    /**
     * Uploads the hot-spot hash as an array sorted newest first by createTime. Unlike link scenes,
     * createTime stays in each tag, and an empty hash still uploads an empty array "[]" rather
     * than deleting the file.
     */
    private void publicHotData(String sceneNum, String bucket) throws IOException {
        String hotDataKey = String.format(RedisKey.SCENE_HOT_DATA, sceneNum);
        Map<String, String> hotMap = redisUtil.hmget(hotDataKey);

        JSONArray tags = new JSONArray();
        if (CollUtil.isNotEmpty(hotMap)) {
            List<TagBean> tagBeanList = hotMap.entrySet().stream().map(entry -> {
                JSONObject jsonObject = JSON.parseObject(entry.getValue());
                return TagBean.builder().createTime(jsonObject.getLong("createTime"))
                        .tag(jsonObject).build();
            }).collect(Collectors.toList());

            //降序，取出标签
            tagBeanList.sort(Comparator.comparingLong(TagBean::getCreateTime).reversed());
            tagBeanList.stream().forEach(tagBean -> tags.add(tagBean.getTag()));
        }
        //将编辑场景的热点数据上传到编辑场景的user目录
        String hotJsonPath = String.format(UploadFilePath.USER_EDIT_PATH, sceneNum) + ConstantFileName.HOT_DATAFILE;
        ossUtil.uploadFileBytes(bucket, hotJsonPath, tags.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Publishes billboards: with no entries the edit-directory billboards.json is deleted;
     * otherwise every hash value is parsed and uploaded as one array. Order follows Redis hash
     * iteration, not creation time.
     */
    private void publicBillboardData(String sceneNum, String bucket) throws IOException {
        String key = String.format(RedisKey.SCENE_BILLBOARDS, sceneNum);
        String userEditPath = String.format(UploadFilePath.USER_EDIT_PATH, sceneNum) +"billboards.json";
        List<String> list = redisUtil.hgetValues(key);
        if(CollUtil.isEmpty(list)){
            ossUtil.deleteObject(bucket,userEditPath );
            return;
        }
        List<JSONObject> collect = list.stream().map(str -> JSON.parseObject(str)).collect(Collectors.toList());
        ossUtil.uploadFileString(bucket, userEditPath, JSON.toJSONString(collect));
    }


    /**
     * Dispatches on the request type: EDIT reads from the database, VIEW from the published
     * scene.json. Any other type that SceneInfoReqType.get maps returns null.
     */
    @Override
    public SceneInfoVO getSceneInfo(@Var SceneInfoParamVO param) throws Exception {
        SceneInfoReqType sceneInfoReqType = SceneInfoReqType.get(param.getReqType());
        switch (sceneInfoReqType){
            case EDIT:
                return getSceneInfo4Edit(param.getNum());
            case VIEW:
                return getSceneInfo4View(param.getNum());
            default:
                return null;
        }
    }

    /**
     * Builds the editor's view straight from the database, so unpublished changes are visible. It
     * fails with 5005 when either the ScenePlus or its edit row is missing.
     */
    private SceneInfoVO getSceneInfo4Edit(String num) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if (Objects.isNull(scenePlus)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        Scene scene = sceneService.getBySceneCode(num);
        // The mapping stored on the Scene record is returned to the caller in the VO's bucket
        // field.
        String mappping=scene.getMapping();

        SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());
        if (Objects.isNull(sceneEditInfo)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByEditInfoId(sceneEditInfo.getId());
        SceneEditControls sceneEditControls = sceneEditControlsService.getBySceneEditId(sceneEditInfo.getId());

        SceneInfoVO sceneInfoVO = new SceneInfoVO();
        // Same copy order as publishScene: the Ext values first, without "started", then the edit
        // row on top.
        BeanUtil.copyProperties(sceneEditInfoExt, sceneInfoVO, "started");
        BeanUtil.copyProperties(sceneEditInfo, sceneInfoVO);
        sceneInfoVO.setFloorPlanUpload(JSON.parseArray(sceneEditInfo.getFloorPlanUpload()));
        // Null angle and compass are defaulted to 0 so the client always receives numbers.
        if(Objects.isNull(sceneInfoVO.getFloorPlanAngle())){
            sceneInfoVO.setFloorPlanAngle(0.0f);
        }
        if(Objects.isNull(sceneInfoVO.getFloorPlanCompass())){
            sceneInfoVO.setFloorPlanCompass(0.0f);
        }
        sceneInfoVO.setControls(BeanUtil.copyProperties(sceneEditControls, SceneEditControlsVO.class));
        sceneInfoVO.setNum(num);
        // In the edit view, createTime is the scene's algorithm time, whereas publishScene writes
        // the ScenePlus creation time.
        sceneInfoVO.setCreateTime(scenePlusExt.getAlgorithmTime());
        sceneInfoVO.setSceneResolution(scenePlusExt.getSceneResolution());
        sceneInfoVO.setSceneFrom(scenePlusExt.getSceneFrom());
        sceneInfoVO.setSceneKind(scenePlusExt.getSceneKind());
        sceneInfoVO.setModelKind(scenePlusExt.getModelKind());
        sceneInfoVO.setVideos(scenePlusExt.getVideos());
        // Mosaics are loaded only when the Ext mosaic flag is YES, which updateMosaicFlag keeps in
        // step with the Redis hash.
        if (CommonStatus.YES.code().intValue() == sceneEditInfoExt.getMosaic().intValue()) {
            sceneInfoVO.setMosaicList(getMosaicList(num));
        }
        // Stored space is converted to MB for display.
        sceneInfoVO.setSpace(FileSizeUtil.convert(scenePlusExt.getSpace(), FileSizeUnitType.MB.code()));
        sceneInfoVO.setSns(JSON.parseObject(sceneEditInfoExt.getSnsInfo()));
        sceneInfoVO.setStarted(JSON.parseObject(sceneEditInfoExt.getStarted()));
        sceneInfoVO.setOrientation(scenePlusExt.getOrientation());

        sceneInfoVO.setBucket(mappping);

        sortBoxVideos(sceneInfoVO);
        return sceneInfoVO;
    }

        public static void main(String[] args) {
     String test="";
            JSONObject jsonObject= JSON.parseObject(test);
            System.out.println(jsonObject);
    }

    /**
     * Reorders the boxVideos JSON newest first and strips createTime from each entry before
     * writing it back to the VO. Items created at 5 and 9 come out as 9 then 5. Empty text or an
     * empty array leaves the field untouched.
     */
    private void sortBoxVideos(SceneInfoVO sceneInfoVO) {
        String boxVideos = sceneInfoVO.getBoxVideos();
        if (StrUtil.isEmpty(boxVideos)) {
            return;
        }
        JSONArray boxVideoArr = JSON.parseArray(boxVideos);
        if (CollUtil.isEmpty(boxVideoArr)) {
            return;
        }
        List<TagBean> tagBeanList = boxVideoArr.stream().map(o -> {
            JSONObject item = (JSONObject) o;
            return TagBean.builder().createTime(item.getLong("createTime"))
                    .tag(item).build();
        }).collect(Collectors.toList());

        tagBeanList.sort(Comparator.comparingLong(TagBean::getCreateTime).reversed());
        List<JSONObject> boxVideoList = tagBeanList.stream().map(tagBean -> {
            JSONObject tag = tagBean.getTag();
            tag.remove("createTime");
            return tag;
        }).collect(Collectors.toList());

        sceneInfoVO.setBoxVideos(JSON.toJSONString(boxVideoList));
    }

    /**
     * 展示用户观看场景信息
     * @param num
     */
    private SceneInfoVO getSceneInfo4View(String num) throws Exception {
        // Serves viewers. checkSceneAvail supplies the scene, and the view count is raised before
        // reading. scene.json comes from Redis when cached, otherwise from OSS, and that copy is
        // cached back into Redis. Missing fields get defaults before the result is returned.
        ScenePlus scenePlus = scenePlusService.checkSceneAvail(num);
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();

        scenePlusService.updateViewCount(num);
        String key = String.format(RedisKey.SCENE_JSON, num);
        String sceneJson = redisUtil.get(key);
        SceneInfoVO sceneInfoVO = null;
        if(StrUtil.isEmpty(sceneJson)){
            String objectName = String.format(ConstantFilePath.SCENE_VIEW_DATA_DATA_SCENEJSON, num);
            sceneJson = ossUtil.getFileContent(bucket, objectName);
            // The OSS copy is written into Redis so the next viewer is served from the cache.
            redisUtil.set(key, sceneJson);

        }
        sceneInfoVO = JSON.parseObject(sceneJson, SceneInfoVO.class);
        // The access password is never sent to viewers; checkKey compares it server-side.
        sceneInfoVO.setScenePassword(null);
        if(Objects.isNull(sceneInfoVO.getFloorPlanAngle())){
            sceneInfoVO.setFloorPlanAngle(0.0f);
        }
        if(Objects.isNull(sceneInfoVO.getFloorPlanCompass())){
            sceneInfoVO.setFloorPlanCompass(0.0f);
        }
        // Defaults applied for scene.json files lacking these fields: angle and compass 0, floor
        // logo type 1, and every listed control flag YES.
        if(Objects.isNull(sceneInfoVO.getFloorLogoType())){
            sceneInfoVO.setFloorLogoType(1);
        }
        SceneEditControlsVO controls = sceneInfoVO.getControls();
        if(Objects.isNull(controls)){
            controls = new SceneEditControlsVO();
            sceneInfoVO.setControls(controls);
        }
        if(Objects.isNull(controls.getShowShare())){
            controls.setShowShare(CommonStatus.YES.code().intValue());
        }
        if(Objects.isNull(controls.getShowCapture())){
            controls.setShowCapture(CommonStatus.YES.code().intValue());
        }
        if(Objects.isNull(controls.getShowBillboardTitle())){
            controls.setShowBillboardTitle(CommonStatus.YES.code().intValue());
        }
        if(Objects.isNull(controls.getShowDrawTitle())){
            controls.setShowDrawTitle(CommonStatus.YES.code().intValue());
        }
        if(Objects.isNull(controls.getShowSurveilScope())){
            controls.setShowSurveilScope(CommonStatus.YES.code().intValue());
        }
        // Payment status is read live from ScenePlus rather than from the cached JSON.
        sceneInfoVO.setPayStatus(scenePlus.getPayStatus());
        return sceneInfoVO;
    }

    /**
     * Saves the user-edited floor plan. The floorJsonData text is written locally as
     * floorplan_user.json and uploaded as the edit floorplan.json. When it is non-empty,
     * houseType.json is also rebuilt and the edit row is flagged as having a user floor plan.
     * Angle and compass found in the JSON update the Ext row.
     */
    @Override
    public ResultData saveCad(BaseDataParamVO param) throws Exception {

        String num = param.getNum();
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();
        String editUserPath = String.format(UploadFilePath.USER_EDIT_PATH, num);
        String localDataPath = String.format(scenePlusExt.getDataSource() + ConstantFileLocPath.SCENE_DATA_PATH_V4, num);


        JSONObject fileInfoJson = JSON.parseObject(param.getData());
        // These stay null unless floorJsonData is non-blank and holds "angle" and "compass"; null
        // values leave the stored Ext fields unchanged.
        Float angel = null, compass = null;
        String floorJsonData = fileInfoJson.getString("floorJsonData");
        if(StrUtil.isNotBlank(floorJsonData)){
            JSONObject jsonObject = JSON.parseObject(floorJsonData);
            angel = jsonObject.getFloat("angle");
            compass = jsonObject.getFloat("compass");
        }

        //返回用户最终编辑的图，写入到本地并上传到oss上面
        FileUtils.writeFile(localDataPath + "floorplan_user.json", floorJsonData);
        ossUtil.uploadFile(bucket, editUserPath + "floorplan.json", localDataPath + "floorplan_user.json", false);
        Byte floorPlanUser = null;

        // houseType.json is rebuilt from the just-written local file and uploaded only when the
        // generator returns a result.
        if(StrUtil.isNotEmpty(floorJsonData)) {
            //生成houseType.json,该文件用于全屏编辑时候的编辑回显数据
            JSONObject houseTypeJson = CreateHouseJsonUtil.createHouseTypeJsonByUser(localDataPath + "floorplan_user.json");
            if (Objects.nonNull(houseTypeJson)) {
                ossUtil.uploadFileBytes(bucket, editUserPath + "houseType.json",
                        houseTypeJson.toJSONString().getBytes(StandardCharsets.UTF_8));
            }

            floorPlanUser = CommonStatus.YES.code();
        }

        SceneEditInfo sceneEditInfoDb = getByScenePlusId(scenePlus.getId());
        if(Objects.nonNull(sceneEditInfoDb)) {
            // The version is raised in SQL; floorPlanUser is set only when floor data was
            // supplied, so an empty save keeps the previous flag.
            LambdaUpdateWrapper<SceneEditInfo> updateWrapper = new LambdaUpdateWrapper<SceneEditInfo>()
                    .setSql("version=version+1")
                    .eq(SceneEditInfo::getId, sceneEditInfoDb.getId());
            if(floorPlanUser!=null){
                updateWrapper.set(SceneEditInfo::getFloorPlanUser, floorPlanUser);
            }
            update(updateWrapper);
        }else{
            // With no edit row, one is inserted with the flag (null when no floor data was sent).
            sceneEditInfoDb = new SceneEditInfo();
            sceneEditInfoDb.setScenePlusId(scenePlus.getId());
            sceneEditInfoDb.setFloorPlanUser(floorPlanUser);
            save(sceneEditInfoDb);
        }

        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByEditInfoId(sceneEditInfoDb.getId());
        if(Objects.isNull(sceneEditInfoExt)){
            sceneEditInfoExt = new SceneEditInfoExt();
            sceneEditInfoExt.setScenePlusId(scenePlus.getId());
            sceneEditInfoExt.setEditInfoId(sceneEditInfoDb.getId());
        }

        if (Objects.nonNull(angel)) {
            sceneEditInfoExt.setFloorPlanAngle(angel);
        }
        if (Objects.nonNull(compass)) {
            sceneEditInfoExt.setFloorPlanCompass(compass);
        }
        sceneEditInfoExtService.saveOrUpdate(sceneEditInfoExt);
        return ResultData.ok();
    }

    @Override
    public ResultData resetCad(String num) throws IOException {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();

        // If floorplan_cad.json cannot be read, uploadHouseTypeJson only logs a warning, and the
        // database reset below still happens.
        uploadHouseTypeJson(num, bucket);

        SceneEditInfo sceneEditInfoDb = getByScenePlusId(scenePlus.getId());
        SceneEditInfoExt sceneEditInfoExt = null;

        if(Objects.nonNull(sceneEditInfoDb)) {
            LambdaUpdateWrapper<SceneEditInfo> updateWrapper = new LambdaUpdateWrapper<SceneEditInfo>()
                    .setSql("version=version+1")
                    .set(SceneEditInfo::getFloorPlanUser, CommonStatus.NO.code())
                    .eq(SceneEditInfo::getId, sceneEditInfoDb.getId());
            update(updateWrapper);
            // The Ext row is looked up only for an existing edit row; a freshly inserted edit row
            // always gets a new Ext row below.
            sceneEditInfoExt = sceneEditInfoExtService.getByEditInfoId(sceneEditInfoDb.getId());
        }else{
            sceneEditInfoDb = new SceneEditInfo();
            sceneEditInfoDb.setScenePlusId(scenePlus.getId());
            sceneEditInfoDb.setFloorPlanUser(CommonStatus.NO.code());
            save(sceneEditInfoDb);
        }


        if(Objects.isNull(sceneEditInfoExt)){
            sceneEditInfoExt = new SceneEditInfoExt();
            sceneEditInfoExt.setScenePlusId(scenePlus.getId());
            sceneEditInfoExt.setEditInfoId(sceneEditInfoDb.getId());
        }

        sceneEditInfoExt.setFloorPlanAngle(0.0f);
        sceneEditInfoExt.setFloorPlanCompass(0.0f);
        sceneEditInfoExtService.saveOrUpdate(sceneEditInfoExt);

        return ResultData.ok();
    }

    /**
     * Converts the view-data floorplan_cad.json into houseType.json in the edit user directory.
     * The output carries fixed name and version fields plus, per floor, the points and walls from
     * createHouseTypeJsonHandler. Floors keep their input order.
     */
    private void uploadHouseTypeJson(String num, String bucket) throws IOException {
        JSONObject result = new JSONObject();
        result.put("name", "houseType.json");
        result.put("version", "2.1");
        String floorplanCadPath = String.format(UploadFilePath.DATA_VIEW_PATH, num) + "floorplan_cad.json";
        String floorcadStr = null;
        try{
            // requireNonNull turns a missing file (null content) into an exception, so both a
            // missing file and a read error end in the warning and an early return with nothing
            // uploaded.
            floorcadStr = Objects.requireNonNull(ossUtil.getFileContent(bucket, floorplanCadPath));
        }catch (Exception e){
            log.warn("场景没有生成floorplan_cad.json, num:{}", num);
            return;
        }

        JSONObject floorcadObj = JSON.parseObject(floorcadStr);
        JSONArray floors = floorcadObj.getJSONArray("floors");
        JSONArray targetFloors = new JSONArray();
        result.put("floors", targetFloors);
        for (int i = 0; i < floors.size(); i++) {
            JSONObject floor = (JSONObject) floors.get(i);
            JSONArray[] pointsAndWalls = createHouseTypeJsonHandler(floor);
            JSONArray points = pointsAndWalls[0];
            JSONArray walls = pointsAndWalls[1];
            JSONObject targetFloor = new JSONObject();
            targetFloor.put("points", points);
            targetFloor.put("walls", walls);
            targetFloors.add(targetFloor);
        }

        String hourseTypeJsonPath = String.format(UploadFilePath.USER_EDIT_PATH, num) + "houseType.json";
        ossUtil.uploadFileBytes(bucket, hourseTypeJsonPath, result.toJSONString().getBytes(StandardCharsets.UTF_8));

    }

    /**
     * 将floorplan_cad的楼层数据转成houseType的点和墙
     * @param floor
     * @return 第一个元素为点数组，第二个元素为墙数组
     */
    private JSONArray[] createHouseTypeJsonHandler(JSONObject floor) {
        // Turns one floor of floorplan_cad data into houseType points and walls. Each "vertex-xy"
        // entry becomes "Point"+index, named by its array position rather than its vertex id, and
        // each "segment" becomes "Wall"+index from point a to point b, with width 0.2 and no
        // children. Each point's parent map names the wall starting at it and the wall ending at
        // it. For example, vertices 7 and 9 and a segment a=7, b=9 give Wall0 from Point0 to
        // Point1.
        JSONArray[] result = new JSONArray[2];
        //矢量数据
        Map<Integer, VertexBean> vertexMap = new HashMap<>();
        Map<String, PointBean> pointMap = new HashMap<>();
        Map<Integer, String> vpMap = new HashMap<>();
        JSONArray vertexArr = floor.getJSONArray("vertex-xy");
        for (int i = 0; i < vertexArr.size(); i++) {
            Object o = vertexArr.get(i);
            VertexBean vertexBean = JSON.parseObject(JSON.toJSONString(o), VertexBean.class);
            Integer vertexId = vertexBean.getId();
            vertexMap.put(vertexId, vertexBean);


            //pointMap
            String pointId = "Point" + i;
            pointMap.put(pointId, PointBean.builder()
                    .vectorId(pointId)
                    .x(vertexBean.getX())
                    .y(vertexBean.getY())
                    .build());
            //顶点id和点id映射的map
            vpMap.put(vertexId, pointId);
        }

        Map<Integer, SegmentBean> segmentMap = new HashMap<>();
        Map<String, WallBean> wallMap = new HashMap<>();
        Map<Integer, String> swMap = new HashMap<>();
        JSONArray  segmentArr = floor.getJSONArray("segment");
        Map<String, String> startMap = new HashMap<>();
        Map<String, String> endMap = new HashMap<>();
        for (int i = 0; i < segmentArr.size(); i++) {
            Object o = segmentArr.get(i);
            SegmentBean segmentBean = JSON.parseObject(JSON.toJSONString(o), SegmentBean.class);

            //将segment的a和b，转成segment的startPointId和endPointId
            String startPointId = vpMap.get(segmentBean.getA());
            String endPointId = vpMap.get(segmentBean.getB());
            segmentBean.setStartPointId(startPointId);
            segmentBean.setEndPointId(endPointId);

            Integer segmentId = segmentBean.getId();
            segmentMap.put(segmentId, segmentBean);

            String wallId = "Wall"+i;
            //wallMap
            WallBean wallBean = WallBean.builder()
                    .vectorId(wallId)
                    .start(segmentBean.getStartPointId())
                    .end(segmentBean.getEndPointId())
                    .children(new String[]{})
                    .width(0.2)
                    .build();
            wallMap.put(wallId, wallBean);
            // HashMap.put keeps only the last wall per point, so a point where two walls start
            // records just the later one.
            startMap.put(wallBean.getStart(), wallBean.getVectorId());
            endMap.put(wallBean.getEnd(), wallBean.getVectorId());

            swMap.put(segmentId, wallId);
        }

        // Points and walls come from HashMaps, so the output order follows hash iteration, not
        // input order.
        Collection<PointBean> pointBeans = pointMap.values();
        for (PointBean pointBean : pointBeans) {
            Map<String, String> parent = new HashMap<>();
            String startParent = startMap.get(pointBean.getVectorId());
            String endParent = endMap.get(pointBean.getVectorId());
            // A point with no starting or no ending wall gets a null key in its parent map
            // (HashMap allows one); in the Wall0 example, Point0's parent is {Wall0: start, null:
            // end}.
            parent.put(startParent, "start");
            parent.put(endParent, "end");
            pointBean.setParent(parent);
        }
        result[0] = JSON.parseArray(JSON.toJSONString(pointBeans));
        result[1] = JSON.parseArray(JSON.toJSONString(wallMap.values()));
        return result;
    }


    @Override
    public ResultData renameCad(RenameCadParamVO param) throws IOException {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();
        //oss user目录的floorplan.json
        String key = String.format(UploadFilePath.USER_EDIT_PATH, param.getNum()) + "floorplan.json";
        //读入内容
        String floorplanJson = ossUtil.getFileContent(bucket, key);
        if(StrUtil.isEmpty(floorplanJson)){
            return ResultData.ok();
        }
        //楼层重命名的映射
        Map<Integer, String> renameMap = new HashMap<>();
        // When two requested floors share a subgroup, the later name wins.
        param.getFloors().stream().forEach(floor -> renameMap.put(floor.getSubgroup(), floor.getName()));
        JSONObject jsonObject = JSON.parseObject(floorplanJson);
        if(Objects.isNull(jsonObject)){
            return ResultData.ok();
        }
        JSONArray floorArr = jsonObject.getJSONArray("floors");
        if(CollUtil.isEmpty(floorArr)){
            return ResultData.ok();
        }

        //修改原始数据中的楼层名称
        for (Object o : floorArr) {
            JSONObject item = (JSONObject) o;
            // getIntValue yields 0 for a missing subgroup, so such a floor takes the name
            // requested for subgroup 0.
            int subgroup = item.getIntValue("subgroup");
            String name = renameMap.get(subgroup);
            if(StrUtil.isEmpty(name)){
                continue;
            }
            item.put("name", name);
        }

        //写入oss
        ossUtil.uploadFileBytes(bucket, key, jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8));
        return ResultData.ok();
    }

    /**
     * Copies floor names from a JSON array of source floors into the target document's "floors" by
     * matching "id". Every target is compared with every source, so the last matching source name
     * wins. Missing ids read as 0.
     */
    private JSONObject updateFloorName(String sourceFloors, String targeFloors) {
        JSONArray sourceFloorsJson = JSON.parseArray(sourceFloors);
        JSONObject targeFloorsJson = JSONObject.parseObject(targeFloors);
        JSONArray array = targeFloorsJson.getJSONArray("floors");
        for (int i = 0; i < array.size(); i++) {
            JSONObject targetFloor = array.getJSONObject(i);
            int targetId = targetFloor.getIntValue("id");
            for (int j = 0; j < sourceFloorsJson.size(); j++) {
                JSONObject floor = sourceFloorsJson.getJSONObject(j);
                int id = floor.getIntValue("id");
                String name = floor.getString("name");
                if (targetId == id) {
                    targetFloor.put("name", name);
                }
            }
        }
        return targeFloorsJson;
    }

    @Override
    public void upgradeVersionById(Long id) {
        // The increment happens inside the SQL statement, so concurrent callers each add one
        // instead of overwriting each other's read value.
        update(new LambdaUpdateWrapper<SceneEditInfo>()
                .setSql("version=version+1")
                .eq(SceneEditInfo::getId, id));
    }

    @Override
    public void upgradeVersionAndImgVersionById(Long id){
        // Raises version and img_version together in one statement; uploadPanoramaHandler relies
        // on both advancing by exactly one.
        update(new LambdaUpdateWrapper<SceneEditInfo>()
                .setSql("version=version + 1")
                .setSql("img_version=img_version + 1")
                .eq(SceneEditInfo::getId, id));
    }

    @Override
    public void upgradeSceneJsonVersion(String num, int version, Integer imgVersion, String bucket) throws IOException {
        String key = String.format(RedisKey.SCENE_JSON, num);
        String sceneJson = redisUtil.get(key);
        if (StrUtil.isNotEmpty(sceneJson)) {
            //修改redis数据
            SceneJsonBean sceneJsonBean = JSON.parseObject(sceneJson, SceneJsonBean.class);
            if (Objects.nonNull(version)) {
                sceneJsonBean.setVersion(version);
            }
            if (Objects.nonNull(imgVersion)) {
                sceneJsonBean.setImgVersion(imgVersion);
            }
            redisUtil.set(key, JSON.toJSONString(sceneJsonBean));
        }

        //修改oss数据
        String sceneJsonPath = String.format(UploadFilePath.DATA_VIEW_PATH, num) + ConstantFileName.SCENE_JSON;
        sceneJson = ossUtil.getFileContent(bucket, sceneJsonPath);
        if (StrUtil.isNotEmpty(sceneJson)) {
            SceneJsonBean sceneJsonBean = JSON.parseObject(sceneJson, SceneJsonBean.class);
            if (Objects.nonNull(version)) {
                sceneJsonBean.setVersion(version);
            }
            if (Objects.nonNull(imgVersion)) {
                sceneJsonBean.setImgVersion(imgVersion);
            }
            ossUtil.uploadFileBytes(bucket, sceneJsonPath, JSON.toJSONString(sceneJsonBean).getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public ResultData uploadPanorama(String num, MultipartFile file) throws Exception {

        // The extension check is case-sensitive and only looks at the original file name; ".JPG"
        // is rejected.
        if(!file.getOriginalFilename().endsWith(".zip")&&!file.getOriginalFilename().endsWith(".jpg")){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7007, "jpg或者zip");
        }

        //判断场景是否存在
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(scenePlus==null){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        // The existing async-operation check runs first; the previous upload/download log for
        // panoramas is then cleared so the new result can be recorded.
        sceneAsynOperLogService.checkSceneAsynOper(num, null,
                SceneAsynModuleType.UPLOAD_DOWNLOAD.code(),
                SceneAsynFuncType.PANORAMIC_IMAGE.code());
        sceneAsynOperLogService.cleanLog(num, SceneAsynModuleType.UPLOAD_DOWNLOAD.code(),
                SceneAsynFuncType.PANORAMIC_IMAGE.code());

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        //BUCKET空间
        String bucket = scenePlusExt.getYunFileBucket();

        //数据目录
        String path = sceneService.getDataSource(num, scenePlus.getSceneSource(), scenePlusExt.getDataSource());

        // The build directory sits next to the data directory. With a Unix data path "/data/abc/",
        // the text before the last separator is "/data/abc", giving "/data/abc_images".
        String target = path.substring(0, path.lastIndexOf(File.separator)) + "_images";

        //图片上传目录
        String targetImagesPath = target+"/extras/images/";
        String zipTargetFilePath = targetImagesPath + FileUtil.getName(file.getOriginalFilename());

        // The images folder is emptied first so earlier uploads do not mix with this one.
        FileUtils.deleteDirectory(targetImagesPath);

        File targetFile = new File(zipTargetFilePath);
        if(!targetFile.getParentFile().exists()){
            targetFile.getParentFile().mkdirs();
        }

        //保存上传文件
        file.transferTo(targetFile);

        int async = CommonStatus.NO.code();
        // Zips switch the handler to async mode; they are extracted in place using GBK for entry
        // names, then the archive itself is deleted.
        if(file.getOriginalFilename().endsWith(".zip")) {
            async = CommonStatus.YES.code();
            //解压文件,解压后删除
            ZipUtil.unzip(zipTargetFilePath, targetImagesPath, CharsetUtil.CHARSET_GBK);
            FileUtils.delFile(zipTargetFilePath);
        }

        File[] files = new File(targetImagesPath).listFiles();
        // The images folder must be flat; any subdirectory, for example from a zip with folders,
        // fails with 7018.
        Arrays.stream(files).forEach(item -> {
            if(item.isDirectory()){
                throw new BusinessException(ErrorCode.FAILURE_CODE_7018);
            }
        });

        //所有上传文件列表
        List<String> uploadFileList = FileUtils.getFileList(targetImagesPath);
        // At least one .jpg must remain; otherwise 5062.
        if(CollUtil.isEmpty(uploadFileList)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5062);
        }else{
            boolean existJpg = false;
            if(CollUtil.isNotEmpty(uploadFileList)){
                existJpg = uploadFileList.stream().anyMatch(str->{
                    if(str.endsWith(".jpg")){
                        return true;
                    }
                    return false;
                });
            }

            if(!existJpg){
                throw new BusinessException(ErrorCode.FAILURE_CODE_5062);
            }
        }
        //获取全景点信息
        String ossVisionPath = String.format(UploadFilePath.IMG_VIEW_PATH, num) + "vision.txt";
        String visionPath = String.format(ConstantFilePath.SCENE_DATA_PATH_V4, num) + "vision.txt";
        ossUtil.downloadFile(bucket, ossVisionPath, visionPath);

        // vision.txt, downloaded from the view image path, lists the panorama names the scene
        // knows.
        List<String> panoramaImageList = SceneUtil.getPanoramaImageList(visionPath);
        //不在vision内的全景图片
        List<String> notExistFileList = uploadFileList.stream().filter(filePath -> {
            filePath = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
            // If vision.txt lists nothing, no file is rejected; otherwise any name not in the
            // list, such as "extra.jpg", is removed locally and reported back.
            if (CollUtil.isEmpty(panoramaImageList) || panoramaImageList.contains(filePath)) {
                return false;
            }
            return true;
        }).collect(Collectors.toList());
        //删除本地多余的图片
        if (CollUtil.isNotEmpty(notExistFileList)) {
            notExistFileList.parallelStream().forEach(filePath -> {
                FileUtils.deleteFile(filePath);
            });
        }

        // The folder is listed again after the deletions; when nothing is left, the call returns
        // at once with zero counts and the bare names of the rejected files.
        uploadFileList = FileUtils.getFileList(targetImagesPath);
        if(CollUtil.isEmpty(uploadFileList)){
            //如果所有点都不存在,立即返回
            if(CollUtil.isNotEmpty(notExistFileList)){
                notExistFileList = notExistFileList.stream().map(filePath -> filePath.substring(filePath.lastIndexOf(File.separator) + 1))
                        .collect(Collectors.toList());
            }
            return ResultData.ok(new UploadPanoramaVO(0, 0, notExistFileList));
        }

        String imgViewPath = String.format(UploadFilePath.IMG_VIEW_PATH, num);
        // The build expects vision.txt under extras; it is produced from the view path's
        // vision.modeldata.
        ossUtil.downloadFile(bucket,imgViewPath + "vision.modeldata", target + File.separator+"extras" + File.separator+"vision.modeldata");
        CreateObjUtil.convertVisionmodeldataToTxt(target + File.separator+"extras" + File.separator+"vision.modeldata",
                target + File.separator+"extras" + File.separator+"vision.txt");
        //从数据目录拷贝data.json、project.json
        String ossResultPath = sceneService.getDataSource(num, scenePlus.getSceneSource(), scenePlusExt.getDataSource());
        FileUtil.copy(ossResultPath + "data.json", target + File.separator + "data.json", true);
        FileUtil.copy(ossResultPath + "project.json", target + File.separator + "project.json", true);

        //修改data.json
        String data = FileUtils.readFile(target + File.separator + "data.json");
        if (data != null) {
            JSONObject extrasJson = new JSONObject();
            extrasJson.put("has_source_images", true);
            extrasJson.put("has_vision_txt", true);

            JSONObject dataJson = JSONObject.parseObject(data);
            dataJson.put("extras", extrasJson);
            dataJson.put("split_type", "SPLIT_V8");

            String skyboxType = "SKYBOX_V6";
            // The scheme check and the resolution check both set skyboxType, and the resolution
            // check runs last, so the stored value is always SKYBOX_V14 for 4K scenes and
            // SKYBOX_V13 otherwise.
            if (scenePlusExt.getSceneScheme() == 11) {
                skyboxType = "SKYBOX_V7";
            }

            //新计算逻辑
            if(SceneResolution.four_K.code().equals(scenePlusExt.getSceneResolution())){
                skyboxType = "SKYBOX_V14";
            }else{
                skyboxType = "SKYBOX_V13";
            }

            dataJson.put("skybox_type", skyboxType);
            FileUtils.writeFile(target + File.separator + "data.json", new String(dataJson.toString().getBytes(), "UTF-8"));
        }

        //清理capture和results目录
        if(new File(target + File.separator + "capture").exists()){
            new File(target + File.separator + "capture").delete();
        }
        if(new File(target + File.separator + "results").exists()) {
            FileUtils.delAllFile(target + File.separator + "results");
        }

        //拷贝ecs采集数据到本地
        FileUtil.copy(path.concat(File.separator).concat("capture").concat(File.separator).concat("data.fdage"),
                target.concat(File.separator).concat("capture").concat(File.separator).concat("data.fdage"), true);

        // Rejected files are reduced to bare names for the response and the async log.
        if (CollUtil.isNotEmpty(notExistFileList)) {
            notExistFileList = notExistFileList.stream().map(filePath -> filePath.substring(filePath.lastIndexOf(File.separator) + 1))
                    .collect(Collectors.toList());
        }
        UploadPanoramaVO uploadPanoramaVO = new UploadPanoramaVO();
        uploadPanoramaVO.setAsyn(async);
        // In async mode the log row is saved before the work starts and updated with SUCCESS or
        // FAILD afterwards. Callers must read the outcome from that log, as the response only says
        // the job is async.
        if(async==CommonStatus.YES.code()){
            List<String> finalUploadFileList = uploadFileList;
            List<String> finalNotExistFileList = notExistFileList;
            CompletableFuture.runAsync(()->{
                SceneAsynOperLog sceneAsynOperLog = new SceneAsynOperLog();
                sceneAsynOperLog.setNum(num);
                sceneAsynOperLog.setOperType(SceneAsynOperType.UPLOAD.code());
                sceneAsynOperLog.setModule(SceneAsynModuleType.UPLOAD_DOWNLOAD.code());
                sceneAsynOperLog.setFunc(SceneAsynFuncType.PANORAMIC_IMAGE.code());
                if(CollUtil.isNotEmpty(finalNotExistFileList)){
                    Map<String, Object> extData = new HashMap<>();
                    extData.put("successCnt", finalUploadFileList.size());
                    extData.put("failList", finalNotExistFileList);
                    sceneAsynOperLog.setExtData(JSON.toJSONString(extData));
                }
                sceneAsynOperLogService.save(sceneAsynOperLog);

                try {
                    uploadPanoramaHandler(num, bucket, target, imgViewPath, finalUploadFileList, targetImagesPath);
                    sceneAsynOperLog.setState(CommonOperStatus.SUCCESS.code());
                } catch (Exception e) {
                    log.error("上传全景图报错,num:" + num, e);
                    sceneAsynOperLog.setState(CommonOperStatus.FAILD.code());
                }
                sceneAsynOperLogService.updateById(sceneAsynOperLog);
            });
        }else{
            // The single-jpg path runs the build in the request thread, so any build failure
            // reaches the caller.
            uploadPanoramaHandler(num, bucket, target, imgViewPath, uploadFileList, targetImagesPath);
            if(CollUtil.isNotEmpty(notExistFileList)){
                uploadPanoramaVO.setSuccessCnt(uploadFileList.size());
                uploadPanoramaVO.setFailList(notExistFileList);
            }
        }
        return ResultData.ok(uploadPanoramaVO);
    }

    /**
     * Runs the external model build on the prepared directory and uploads its outputs by class. It
     * also replaces the data source's caches/images with the uploaded images, raises version and
     * imgVersion in the database and in scene.json, then deletes the build directory.
     */
    public void uploadPanoramaHandler(String num, String bucket,
                                      String target, String imgViewPath,
                                      List<String> uploadFileList, String targetImagesPath) throws Exception {

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());

        //计算目录，生成3D项目
        CmdBuildUtil.BuildModelCommand(target);
        String uploadJsonPath = target + File.separator + "results" + File.separator + "upload.json";
        // A fixed two-second wait precedes the polling, which then tries maxCheckTimes times,
        // waitTime apart; if upload.json never appears the result is FAILURE_CODE_7013.
        Thread.sleep(2000);
        boolean exist = ComputerUtil.checkComputeCompleted(uploadJsonPath, maxCheckTimes, waitTime);
        if (!exist) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_7013);
        }

        String uploadData = FileUtils.readFile(uploadJsonPath);
        JSONObject uploadJson = null;
        JSONArray array = null;
        if (uploadData != null) {
            uploadJson = JSONObject.parseObject(uploadData);
            array = uploadJson.getJSONArray("upload");
        }

        // An upload.json without an "upload" array is treated like a missing one.
        if (array == null) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_7013);
        } else {
            Map<String, String> map = new HashMap<>();
            JSONObject fileJson = null;
            String fileName = "";
            int len = array.size();
            // Every listed file must exist under results, otherwise the whole upload fails.
            // Classes 3 and 4 go to pan/high and pan/low with their own folder prefix dropped
            // ("high/0.jpg" becomes "pan/high/0.jpg"), classes 5 and 7 keep their relative path,
            // and other classes are not uploaded.
            for (int i = 0; i < len; i++) {
                fileJson = array.getJSONObject(i);
                fileName = fileJson.getString("file");
                if (!new File(target + File.separator + "results" + File.separator + fileName).exists()) {
                    throw new Exception(target + File.separator + "results" + File.separator + fileName + "文件不存在");
                } else {
                    if (fileJson.getIntValue("clazz") == 3) {
                        map.put(target + File.separator + "results" + File.separator + fileName, imgViewPath + "pan/high/" + fileName.replace("high/", ""));
                    } else if (fileJson.getIntValue("clazz") == 4) {
                        map.put(target + File.separator + "results" + File.separator + fileName, imgViewPath + "pan/low/" + fileName.replace("low/", ""));
                    } else if (fileJson.getIntValue("clazz") == 5) {
                        map.put(target + File.separator + "results" + File.separator + fileName, imgViewPath + fileName);
                    } else if (fileJson.getIntValue("clazz") == 7) {
                        map.put(target + File.separator + "results" + File.separator + fileName, imgViewPath + fileName);
                    }
                }
            }

            String dataSource = sceneService.getDataSource(num, scenePlus.getSceneSource(), scenePlusExt.getDataSource());

            //同步caches/images文件夹的替换文件到当前num关联场景
            //这里面的图片，必须要在vision.txt内
            String ossCachesImagesPath = dataSource + "caches/images/";
            //替换caches/images里面的图片
            FileUtil.copyContent(new File(targetImagesPath), new File(ossCachesImagesPath), true);

            if (map.size() > 0) {
                //上传到oss
                ossUtil.uploadMulFiles(bucket, map);
            }

            // The edit row is read before the SQL increment, so adding one to its values matches
            // the new database state: a stored 8/3 becomes 9/4 in both the database and
            // scene.json.
            SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());
            upgradeVersionAndImgVersionById(sceneEditInfo.getId());
            upgradeSceneJsonVersion(num, sceneEditInfo.getVersion() + 1, sceneEditInfo.getImgVersion() + 1, bucket);
            FileUtil.del(target);
        }
    }

    @Override
    public ResultData downloadPanorama(FileParamVO param) throws Exception {
        String num = param.getNum();
        String fileName = param.getFileName();
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        //异步下载zip时候，需要还原imgVersion，保存在sceneasynlog
        sceneAsynOperLogService.checkSceneAsynOper(num, null, SceneAsynModuleType.UPLOAD_DOWNLOAD.code(), SceneAsynFuncType.PANORAMIC_IMAGE.code());

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();


        //缓存目录
        String cachePath = String.format(ConstantFilePath.SCENE_CACHE, num);//本地缓存的编辑的主图
        String localImagesPath = String.format(ConstantFilePath.SCENE_CACHE_IMAGES, num);//本地缓存的编辑的主图

        String cacheFormat = "downloads/scene/%s/caches/";

        //获取全景点信息
        String ossVisionPath = String.format(UploadFilePath.IMG_VIEW_PATH, num) + "vision.txt";
        String visionPath= String.format(ConstantFilePath.SCENE_DATA_PATH_V4, num) + "vision.txt";
        // vision.txt decides which images may be downloaded; an empty list fails with 5063.
        ossUtil.downloadFile(bucket,ossVisionPath, visionPath);

        List<String> panoramaImageList = SceneUtil.getPanoramaImageList(visionPath);
        if(CollUtil.isEmpty(panoramaImageList)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5063);
        }

        Map<String, Object> map = new HashMap<>();
        String ossResultPath = sceneService.getDataSource(num, scenePlus.getSceneSource(), scenePlusExt.getDataSource()) + "caches/images/";
        //下载单张图
        if(StrUtil.isNotEmpty(fileName)){
            // A single download must name an image in vision.txt; anything else fails with 5063.
            if(!panoramaImageList.contains(fileName)){
                throw new BusinessException(ErrorCode.FAILURE_CODE_5063);
            }
            String downloadName = fileName;
            String url = String.format(cacheFormat, num)+downloadName;

            //下载到本地
            log.info("原始路径:{}", ossResultPath.concat(downloadName));
            log.info("目标路径:{}", FdkkLaserConfig.getProfile(bucket).concat(File.separator).concat(String.format(cacheFormat, num).concat(downloadName)));
            FileUtil.copy(ossResultPath.concat(downloadName),
                    FdkkLaserConfig.getProfile(bucket).concat(File.separator).concat(String.format(cacheFormat, num).concat(downloadName)), true);

            map.put("asyn", CommonStatus.NO.code());
            // The timestamp query makes each returned URL distinct.
            map.put("fileUrl", url +"?t="+System.currentTimeMillis());
            map.put("fileName", downloadName);
            return ResultData.ok(map);
        }else{
            // Only the previous download log is cleared, so an upload log for the same function
            // stays.
            sceneAsynOperLogService.cleanLog(num, SceneAsynModuleType.UPLOAD_DOWNLOAD.code(), SceneAsynFuncType.PANORAMIC_IMAGE.code(), SceneAsynOperType.DOWNLOAD.code());

            CompletableFuture.runAsync(()->{

                SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());

                SceneAsynOperLog sceneAsynOperLog = new SceneAsynOperLog();
                sceneAsynOperLog.setNum(num);
                sceneAsynOperLog.setOperType(SceneAsynOperType.DOWNLOAD.code());
                sceneAsynOperLog.setModule(SceneAsynModuleType.UPLOAD_DOWNLOAD.code());
                sceneAsynOperLog.setFunc(SceneAsynFuncType.PANORAMIC_IMAGE.code());
                // The current imgVersion is stored in the log, matching the note above about
                // restoring it for zip downloads.
                sceneAsynOperLog.setVersion(sceneEditInfo.getImgVersion());
                sceneAsynOperLogService.save(sceneAsynOperLog);

                try {

                    // The local cache is rebuilt from scratch: copied from caches/images, then
                    // trimmed to names listed in vision.txt before zipping.
                    FileUtil.del(localImagesPath);
                    //把数据目录caches/images/下的图片拷贝到本地缓存目录
                    FileUtil.copyContent(new File(ossResultPath), new File(localImagesPath), true);

                    List<String> fileNames = FileUtil.listFileNames(localImagesPath);
                    fileNames.stream().forEach(name -> {
                        if(!panoramaImageList.contains(name)){
                            FileUtil.del(localImagesPath+name);
                        }
                    });

                    String downloadName = num + "_images.zip";
                    //打包
                    long start = Calendar.getInstance().getTimeInMillis();
                    String zipPath = cachePath + downloadName;

                    ZipUtil.zip(localImagesPath, zipPath);
                    long end1 = Calendar.getInstance().getTimeInMillis();
                    log.info("打包耗时："+(end1-start));
                    ossUtil.uploadFile(bucket, String.format(cacheFormat, num) + downloadName, zipPath, false);
                    String url = String.format(cacheFormat, num) + downloadName;
                    long end2 = Calendar.getInstance().getTimeInMillis();
                    log.info("上传耗时："+(end2-end1));

                    FileUtils.deleteFile(zipPath);
                    FileUtils.deleteDirectory(localImagesPath);
                    sceneAsynOperLog.setState(CommonOperStatus.SUCCESS.code());
                    sceneAsynOperLog.setUrl(url);
                }catch (Exception e){
                    sceneAsynOperLog.setState(CommonOperStatus.FAILD.code());
                    log.error("下载全景图压缩包失败,num:"+ num, e);
                }
                // saveOrUpdate writes either outcome onto the log row saved at the start of the
                // job.
                sceneAsynOperLogService.saveOrUpdate(sceneAsynOperLog);
            });

            map.put("asyn", CommonStatus.YES.code());
            return ResultData.ok(map);
        }
    }

    /**
     * Fills the local image cache for a scene unless it already holds files. Only images named in
     * the data source's results/vision.txt are copied from caches/images.
     */
    private void cachePanorama(String dataSource, String num){
        String cachedImagesPath = String.format(ConstantFilePath.SCENE_CACHE_IMAGES, num);
        if(FileUtil.exist(cachedImagesPath) && CollUtil.isNotEmpty(FileUtil.listFileNames(cachedImagesPath))){
            return;
        }
        List<String> imagesList = FileUtil.listFileNames(dataSource+"/caches/images");
        FileUtil.del(cachedImagesPath);
        String visionPath = dataSource + "/results/vision.txt";
        List<String> panoramaImageList = SceneUtil.getPanoramaImageList(visionPath);
        imagesList.stream().forEach(fileName -> {
            if(panoramaImageList.contains(fileName)){
                String srcPath=dataSource+"/caches/images/"+fileName;
                String targetPath = cachedImagesPath+fileName;
                log.info("源文件:{}, 目标文件：{}", srcPath, targetPath);
                FileUtil.copy(srcPath, targetPath, true);
            }
        });
    }

    /**
     * 保存热点到SceneEditInfo
     * @param num
     * @param sceneEditInfo
     */
    @Override
    public void saveTagsToSceneEditInfo(String num, SceneEditInfo sceneEditInfo) {
        String key = String.format(RedisKey.SCENE_HOT_DATA, num);
        Map<String, String> allTagsMap = redisUtil.hmget(key);
        boolean hashTags = false;
        for (Map.Entry<String, String> tagMap : allTagsMap.entrySet()) {
            if(!StrUtil.isEmpty(tagMap.getValue())){
                hashTags = true;
                break;
            }
        }

        sceneEditInfo.setTags(hashTags?CommonStatus.YES.code():CommonStatus.NO.code());
        if(sceneEditInfo.getVersion()!=null) {
            sceneEditInfo.setVersion(sceneEditInfo.getVersion()+1);
        }
    }

    @Override
    public ResultData saveVideoBox(FileNameAndDataParamVO param) throws Exception {
        JSONObject boxVideo = JSONObject.parseObject(param.getData());
        String sid = boxVideo.getString("sid");
        if(StrUtil.isEmpty(sid)){
            throw new BusinessException(ErrorCode.PARAM_REQUIRED);
        }

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();
        SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());
        //转mp4为flv
        commonService.transferToFlv(param.getNum(), param.getFileName(), bucket);

        // The sceneEditInfo may be null here; createBoxVideos then starts from an empty array and
        // updateBoxVideos inserts a new row.
        String boxVideos = createBoxVideos(param.getNum(), sid, boxVideo, sceneEditInfo, OperationType.ADDORUPDATE.code());
        //修改数据库
        updateBoxVideos(sceneEditInfo, scenePlus.getId(), boxVideos);

        return ResultData.ok();
    }

    @Override
    public ResultData deleteVideoBox(DeleteSidParamVO param)  throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());
        String boxVideos = createBoxVideos(param.getNum(), param.getSid(), null, sceneEditInfo, OperationType.DELETE.code());
        updateBoxVideos(sceneEditInfo, scenePlus.getId(), boxVideos);

        return ResultData.ok();
    }

    @Override
    public ResultData saveBoxPhoto(BaseDataParamVO param)  throws Exception {
        JSONObject boxPhoto = JSONObject.parseObject(param.getData());
        String sid = boxPhoto.getString("sid");
        if(StrUtil.isEmpty(sid)){
            throw new BusinessException(ServerCode.PARAM_REQUIRED, sid);
        }

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());

        // updateBoxPhotos reads the edit row's id, so an edit row must already exist for this
        // scene.
        String boxPhotos = createBoxPhotos(param.getNum(), sid, boxPhoto, sceneEditInfo, OperationType.ADDORUPDATE.code());
        //修改数据库
        updateBoxPhotos(sceneEditInfo, boxPhotos);

        return ResultData.ok();
    }

    @Override
    public ResultData deleteBoxPhoto(DeleteSidParamVO param)  throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());

        String boxPhotos = createBoxPhotos(param.getNum(), param.getSid(), null, sceneEditInfo, OperationType.DELETE.code());
        //修改数据库
        updateBoxPhotos(sceneEditInfo, boxPhotos);

        return ResultData.ok();
    }


    @Override
    public DownloadVO downloadBallScreenVideo(BallScreenVideoParamVO param) {
        String videoPath = String.format(UploadFilePath.VIDEOS_VIEW_PATH, param.getNum()) + param.getFileName();
        String url = videoPath + "?t=" + System.currentTimeMillis();

        return DownloadVO.builder()
                .fileName(param.getFileName())
                .url(url)
                .build();
    }

    @Override
    public ResultData uploadBallScreenVideo(String num, String fileName, MultipartFile file) throws Exception {
        if(!fileName.endsWith(".mp4")){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7016);
        }

        String videosViewPath = String.format(UploadFilePath.VIDEOS_VIEW_PATH, num);
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(scenePlus==null){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();
        String path=scenePlusExt.getDataSource();
        String videos = scenePlusExt.getVideos();
        // A scene with no videos JSON, or with no matching id, fails with 7012.
        if(StrUtil.isEmpty(videos)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7012);
        }
        JSONObject videosJson = JSON.parseObject(videos);
        JSONArray dataArr = videosJson.getJSONArray("data");
        boolean exists = false;
        for (Object o : dataArr) {
            JSONObject jsonObject = (JSONObject) o;
            if(jsonObject.getString("id").equals(fileName.replace(".mp4", ""))){
                exists = true;
                break;
            }
        }

        if(!exists){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7012);
        }

        // For an http data source, a local path is rebuilt from its next-to-last "/"-separated
        // segment: a value ending in ".../abc/def" gives "/mnt/data/" + separator + "abc".
        if (path != null && !"".equals(path) && path.startsWith("http")) {
            path = "/mnt/data/" + File.separator + path.split("/")[path.split("/").length - 2];
        }
        String target = path + "_images";

        String filePath = target + File.separator+"extras/video" + File.separator + fileName;

        File targetFile = new File(filePath);
        if(!targetFile.getParentFile().exists()){
            targetFile.getParentFile().mkdirs();
        }

        //保存上传的视频文件
        file.transferTo(targetFile);

        //上传文件
        File video = new File(target + File.separator+"extras/video");
        if(video == null || !video.exists() || video.listFiles() == null || video.listFiles().length == 0){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7009);
        }

        // Uploads every file in the folder, not only the new one. The flv name replaces every
        // "mp4" in the file name.
        for (String videoName : video.list()) {
            log.info("球幕视频名称：{}", videoName);
            ossUtil.uploadFile(bucket, videosViewPath + videoName, target + File.separator+"extras/video/" + videoName, false);

            //转flv
            MergeVideoUtil.ffmpegFormatFlv(target + File.separator+"extras/video/" + videoName, target + File.separator+"extras/video/" + videoName.replace("mp4", "flv"));

            ossUtil.uploadFile(bucket, videosViewPath + videoName.replace("mp4", "flv"), target + File.separator+"extras/video/" + videoName.replace("mp4", "flv"), false);
        }

        //删除本地视频目录
        FileUtils.deleteDirectory(target + File.separator+"extras/video/");

        //更新版本号
        SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());

        // Only version advances; imgVersion is passed as null so scene.json keeps its image
        // version.
        upgradeVersionById(sceneEditInfo.getId());

        upgradeSceneJsonVersion(num, sceneEditInfo.getVersion()+1, null, bucket);

        return ResultData.ok();
    }

    /**
     * 上传热点，告示栏，链接场景，图片后升级版本
     * @param num
     * @param bucket
     */
    @Override
    public void upgradeVersionToSceneJson(String num,  String bucket) throws Exception {
        String key = String.format(RedisKey.SCENE_JSON, num);
        String objectName = String.format(ConstantFilePath.SCENE_VIEW_DATA_DATA_SCENEJSON, num);
        String objectContent = ossUtil.getFileContent(bucket, objectName);

        SceneJsonBean sceneJsonBean = JSON.parseObject(objectContent, SceneJsonBean.class);
        sceneJsonBean.setVersion(sceneJsonBean.getVersion()+1);

        ossUtil.uploadFileBytes(bucket, objectName, JSON.toJSONString(sceneJsonBean).getBytes(StandardCharsets.UTF_8));

        redisUtil.set(key, JSON.toJSONString(sceneJsonBean));
    }

    /**
     * 校验场景访问密码
     * @param param
     * @return
     */
    @Override
    public ResultData checkKey(SceneCheckKeyParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();
        SceneJsonBean sceneJsonBean = null;
        String sceneJson  = redisUtil.get(String.format(RedisKey.SCENE_JSON, param.getNum()));
        if(StrUtil.isEmpty(sceneJson)){
            sceneJson = ossUtil.getFileContent(bucket, String.format(UploadFilePath.DATA_VIEW_PATH, param.getNum()) + ConstantFileName.SCENE_JSON);
        }

        sceneJsonBean = JSON.parseObject(sceneJson, SceneJsonBean.class);

        if(!param.getPassword().equals(sceneJsonBean.getScenePassword())){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5021);
        }

        return ResultData.ok();
    }

    @Override
    public ResultData addMosaics(BaseDataParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());

        syncMosaicFromFileToRedis(param.getNum());

        Map<String, String> map = new HashMap<>();
        JSONArray jsonArray = JSON.parseArray(param.getData());
        // Any entry without panoId fails with 5012 before the hmset below, so a bad batch leaves
        // Redis unchanged; a panoId sent twice keeps the later entry.
        for (Object o : jsonArray) {
            JSONObject mosaic = (JSONObject) o;
            String panoId = mosaic.getString("panoId");
            if(StrUtil.isEmpty(panoId)){
                throw new BusinessException(ErrorCode.FAILURE_CODE_5012);
            }
            map.put(panoId, JSON.toJSONString(mosaic));
        }
        String key = String.format(RedisKey.SCENE_MOSAIC_DATA, param.getNum());
        redisUtil.hmset(key, map);
        writeMosaic(param.getNum());

        updateMosaicFlag(param.getNum());

        upgradeVersionById(sceneEditInfo.getId());

        return ResultData.ok();
    }

    /**
     * Sets the Ext mosaic flag from whether the Redis mosaic hash exists. Redis deletes a hash
     * once its last field is removed, so deleting every mosaic turns the flag to NO.
     */
    private void updateMosaicFlag(String num) throws InterruptedException {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());

        String key = String.format(RedisKey.SCENE_MOSAIC_DATA, num);
        boolean flag = redisUtil.hasKey(key);
        if(flag){
            sceneEditInfoExt.setMosaic((int) CommonStatus.YES.code());
        }else{
            sceneEditInfoExt.setMosaic((int) CommonStatus.NO.code());
        }

        sceneEditInfoExtService.updateById(sceneEditInfoExt);
    }

    /**
     * Loads mosaic.json into the Redis hash once. Existence is checked again after the lock
     * because another caller may have seeded the hash meanwhile. If the lock is busy the call
     * fails with SYSTEM_BUSY rather than returning without data. An empty or missing file leaves
     * the key absent, so the next call tries again.
     */
    private void syncMosaicFromFileToRedis(String num) throws Exception{
        String key = String.format(RedisKey.SCENE_MOSAIC_DATA, num);
        boolean exist = redisUtil.hasKey(key);
        if(exist){
            return;
        }

        String lockKey = String.format(RedisLockKey.LOCK_MOSAIC_DATA_SYNC, num);
        boolean lock = redisLockUtil.lock(lockKey, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            throw new BusinessException(ErrorCode.SYSTEM_BUSY);
        }

        try {
            exist = redisUtil.hasKey(key);
            if (exist) {
                return;
            }

            String filePath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num) + "mosaic.json";
            String mosaicData = FileUtils.readUtf8String(filePath);
            if (StrUtil.isEmpty(mosaicData)) {
                return;
            }

            JSONArray jsonArray = JSON.parseArray(mosaicData);
            if (CollUtil.isEmpty(jsonArray)) {
                return;
            }

            Map<String, String> map = new HashMap<>();
            for (Object o : jsonArray) {
                JSONObject jo = (JSONObject) o;
                // Entries are keyed by panoId; two entries with the same panoId collapse to the
                // later one.
                map.put(jo.getString("panoId"), jo.toJSONString());
            }
            redisUtil.hmset(key, map);
        }finally {
            redisLockUtil.unlockLua(lockKey);
        }

    }

    /**
     * Mirrors the Redis mosaic hash into the local mosaic.json, deleting the file when the hash is
     * empty. The write happens under a lock holding a random value, so unlockLua releases only
     * this caller's lock. If another writer holds it, this call skips writing and Redis stays the
     * authoritative copy.
     */
    private void writeMosaic(String num) throws Exception {
        String mosaicPath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num) + "mosaic.json";

        String  key =  String.format(RedisKey.SCENE_MOSAIC_DATA, num);
        Map<String, String> mosaicMap = redisUtil.hmget(key);
        if(CollUtil.isEmpty(mosaicMap)){
            FileUtils.deleteFile(mosaicPath);
            return;
        }

        List<String> mosaicList =  Lists.newArrayList(mosaicMap.values());

        JSONArray jsonArr = new JSONArray();
        mosaicList.stream().forEach(mosaic -> {
            jsonArr.add(JSONObject.parseObject(mosaic));
        });

        String lockVal = UUID.randomUUID().toString();
        String lockKey = String.format(RedisLockKey.LOCK_MOSAIC_JSON, num);
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            return;
        }
        try{
            FileUtils.writeFile(mosaicPath, jsonArr.toJSONString());
        }finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
        }

    }

    /**
     * 上传链接场景全景图
     * @param num
     * @param sid
     * @param fileName
     * @param file
     * @return
     */
    @Override
    public ResultData uploadLinkPan(String num, String sid, String fileName, MultipartFile file) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(scenePlus==null){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();
        String localImagesPath = sceneService.getDataSource(num, scenePlus.getSceneSource(), scenePlusExt.getDataSource()) + "linkPan" + File.separator;

        String path = scenePlusExt.getDataSource();
        String target = localImagesPath + "panorama/" + sid;
        // sid must name one folder in panorama/, and fileName one file in its extras/images/
        if (!Paths.get(localImagesPath, "panorama").normalize().equals(Paths.get(target).normalize().getParent())
                || !Paths.get(target, "extras", "images").normalize().equals(Paths.get(target, "extras", "images", fileName).normalize().getParent())) {
            throw new BusinessException(ServerCode.PARAM_REQUIRED, "sid、fileName");
        }
        // Each upload replaces the whole sid folder, so only the latest image for a sid is built.
        FileUtils.deleteDirectory(target);
        String filePath = target + File.separator + "extras/images" + File.separator + fileName;

        File targetFile = new File(filePath);
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        //保存上传的全景图
        file.transferTo(targetFile);

        String ossResultPath = sceneService.getDataSource(num, scenePlus.getSceneSource(), scenePlusExt.getDataSource());
        FileUtil.copy(ossResultPath + "data.json", target + File.separator + "data.json", true);
        FileUtil.copy(ossResultPath + "project.json", target + File.separator + "project.json", true);
        //vision.txt
        JSONObject visionJson = new JSONObject();
        JSONArray visionArray = new JSONArray();
        visionJson.put("uuid", sid);
        visionJson.put("group", 1);
        visionJson.put("subgroup", 0);
        visionArray.add(visionJson);

        JSONObject vision = new JSONObject();
        vision.put("sweepLocations", visionArray);

        FileUtil.writeString(vision.toString(), target + "/" + "extras" + File.separator + "vision.txt", StandardCharsets.UTF_8);

        //修改data.json
        String type = SceneResolution.four_K.code();
        String data = FileUtils.readFile(target + File.separator + "data.json");
        if (data != null) {
            JSONObject extrasJson = new JSONObject();
            extrasJson.put("has_source_images", true);
            extrasJson.put("has_vision_txt", true);

            JSONObject dataJson = JSONObject.parseObject(data);
            dataJson.put("extras", extrasJson);
            dataJson.put("split_type", "SPLIT_V8");

            String skyboxType = "SKYBOX_V6";
            if (SceneFrom.PRO.code().equals(scenePlusExt.getSceneFrom())) {
                skyboxType = "SKYBOX_V7";
                type = SceneResolution.two_K.code();
            }
            //新计算逻辑
            if(SceneResolution.four_K.code().equals(scenePlusExt.getSceneResolution())){
                skyboxType = "SKYBOX_V14";
            }else{
                skyboxType = "SKYBOX_V13";
            }

            dataJson.put("skybox_type", skyboxType);
            FileUtil.writeString(dataJson.toString(), target + File.separator + "data.json", StandardCharsets.UTF_8);
        }

        //清理capture和results目录
        String capturePath = target + File.separator + "capture";
        String resultPath = target + File.separator + "results";

        log.info("场景关联上传全景图：capturePath={}", capturePath);
        log.info("场景关联上传全景图：resultPath={}", resultPath);

        if (FileUtil.exist(capturePath)) {
            FileUtil.del(capturePath);
        }
        if (FileUtil.exist(resultPath)) {
            FileUtil.del(resultPath);
        }
        //拷贝ecs采集数据到本地
        FileUtil.copy(path.concat(File.separator).concat("capture").concat(File.separator).concat("data.fdage"),
                capturePath.concat(File.separator).concat("data.fdage"), true);

        //生成result
        CmdBuildUtil.BuildModelCommand(target);
        // ComputerUtil.getUploadArray waits for results/upload.json using the same poll count and
        // interval as panorama uploads.
        JSONArray array = ComputerUtil.getUploadArray(resultPath + "/upload.json", maxCheckTimes, waitTime);
        Map<String, String> map = new HashMap<>();
        String imgEditPath = String.format(UploadFilePath.IMG_EDIT_PATH, num);
        int len = array.size();
        for (int i = 0; i < len; i++) {
            JSONObject fileJson = array.getJSONObject(i);
            String uploadFile = fileJson.getString("file");
            String uploadFilePath = resultPath + File.separator + uploadFile;
            if (!FileUtil.exist(uploadFilePath)) {
                throw new Exception(uploadFilePath + "文件不存在");
            }
            // getIntValue returns a primitive, so clazz is never null. Class 3 is not uploaded
            // here, as the original image is sent to high/ below instead.
            Integer clazz = fileJson.getIntValue("clazz");
            if (Objects.isNull(clazz) || !(clazz == 4 || clazz == 5 || clazz == 7)) {
                continue;
            }
            map.put(uploadFilePath, imgEditPath + "panorama/" + sid + File.separator + uploadFile);
        }
        //原图上传到编辑目录
        map.put(filePath, imgEditPath + "panorama/" + sid + "/high/" + fileName);

        //上传到oss
        ossUtil.uploadMulFiles(bucket, map);

        Map<String, String> result = new HashMap<>();
        result.put("type", type);
        return ResultData.ok(result);
    }

    /**
     * 保存链接场景
     * @param param
     * @return
     */
    @Override
    public ResultData saveLinkPan(SaveLinkPanParamVO param) throws Exception {
        String num = param.getNum();
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        addOrUpdateLinPan(num, param.getLinkPans());

        addOrUpdateLinkPanStyles(num, param.getStyles());

        writeLinkScene(num);

        setLinkScenesAndUpgradeVersion(scenePlus.getId(), num);

        return ResultData.ok();
    }

    @Override
    public ResultData deleteStyles(DeleteStylesParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(scenePlus ==null){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        List<String> sidList = param.getSidList();

        syncLinkPanStylesFromFileToRedis(param.getNum());
        String key = String.format(RedisKey.SCENE_LINKPAN_STYLES, param.getNum());
        List<String> deleteList = redisUtil.hMultiGet(key, sidList);
        redisUtil.hdel(key, sidList.toArray());
        writeLinkScene(param.getNum());

        List<String> deleteFileList = deleteList.stream().map(str -> {
            return JSON.parseObject(str).getString("url");
        }).collect(Collectors.toList());
        sceneUploadService.delete(DeleteFileParamVO.builder()
                .num(param.getNum())
                .fileNames(deleteFileList)
                .bizType(FileBizType.LINK_STYLE.code()).build());
        return ResultData.ok();
    }

    /**
     * 删除链接场景数据
     * @param param
     * @return
     */
    @Override
    public ResultData deleteLinkPan(DeleteLinkPanParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if (scenePlus == null) {
            return ResultData.error(ErrorCode.FAILURE_CODE_5005);
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());

        String bucket = scenePlusExt.getYunFileBucket();

        List<String> deleteSidList = param.getSidList();

        deletelinkPanData(param.getNum(), deleteSidList, bucket);

        writeLinkScene(param.getNum());
        setLinkScenesAndUpgradeVersion(scenePlus.getId(), param.getNum());

        return ResultData.ok();
    }

    /**
     * Deletes link scenes by sid from the Redis hash and their edit panoramas from OSS. Sids not
     * present in the hash are dropped first. An empty list, or one left with no known sid, changes
     * nothing.
     */
    private void deletelinkPanData(String num, List<String> deleteSidList, String bucket) throws Exception {
        if(CollUtil.isEmpty(deleteSidList)) return;
        syncLinPanFromFileToRedis(num);

        String key = String.format(RedisKey.SCENE_LINKPAN_DATA, num);
        deleteSidList = deleteSidList.stream().filter(sid -> redisUtil.hget(key, sid) != null).collect(Collectors.toList());
        List<String> deletDataList = redisUtil.hMultiGet(key, deleteSidList);
        if(CollUtil.isEmpty(deletDataList)){
            return;
        }

        List<String> thumbNameList = deleteSidList.stream().map(sid -> {
            String linkPan = redisUtil.hget(key, sid);
            JSONObject linkPanObj = JSON.parseObject(linkPan);
            return FileUtil.getPrefix(linkPanObj.getString("thumb"));
        }).collect(Collectors.toList());

        redisUtil.hdel(key, deleteSidList.toArray());

        String imgEditPath = String.format(UploadFilePath.IMG_EDIT_PATH, num);

        // Each sid's OSS folder is deleted on its own; a FileSystemException for one sid is
        // ignored so the rest are still deleted.
        deleteSidList.stream().forEach(sid -> {
            try {
                ossUtil.deleteObject(bucket,imgEditPath + "panorama/"+sid);
            } catch (FileSystemException e) {
            }
        });
    }

    /**
     * 链接场景列表
     * @param num
     * @return
     */
    @Override
    public ResultData listLinkPan(String num) throws Exception {
        syncLinPanFromFileToRedis(num);
        syncLinkPanStylesFromFileToRedis(num);

        JSONObject result = new JSONObject();

        String key = String.format(RedisKey.SCENE_LINKPAN_DATA, num);
        Map<String, String> allTagsMap = redisUtil.hmget(key);
        List<JSONObject> tags = Lists.newArrayList();
        List<TagBean> tagBeanList = new ArrayList<>();
        if (CollUtil.isNotEmpty(allTagsMap)) {
            allTagsMap.entrySet().stream().forEach(entry -> {
                JSONObject jsonObject = JSON.parseObject(entry.getValue());
                tagBeanList.add(TagBean.builder()
                        .createTime(jsonObject.getLong("createTime"))
                        .tag(jsonObject).build());
            });
            //根据时间降序，取出标签
            tagBeanList.sort(Comparator.comparingLong(TagBean::getCreateTime).reversed());
            tags = tagBeanList.stream().map(tagBean -> {
                JSONObject tag = tagBean.getTag();
                tag.remove("createTime");
                return tag;
            }).collect(Collectors.toList());
        }
        result.put("tags", tags);
        List<JSONObject> styles = Lists.newArrayList();
        key = String.format(RedisKey.SCENE_LINKPAN_STYLES, num);
        Map<String, String> styleMap = redisUtil.hmget(key);
        if(CollUtil.isNotEmpty(styleMap)){
            for (String style : styleMap.values()) {
                styles.add(JSON.parseObject(style));
            }
        }
        styles = sortStyles(styles);
        result.put("styles", styles);
        return ResultData.ok(result);
    }

    /**
     * 样式排序
     * @param styles
     * @return
     */
    private List<JSONObject> sortStyles(List<JSONObject> styles) {
        // Sorts styles newest first by createTime and removes that field from each style. A style
        // without createTime is given the current time, so it sorts ahead of stored ones. An empty
        // input returns null, not an empty list.
        if(CollUtil.isEmpty(styles)){
            return null;
        }

        List<StyleBean> styleBeans = Lists.newArrayList();
        for (JSONObject style : styles) {
            Long createTime   = style.getLong("createTime");
            createTime = Objects.isNull(createTime)?Calendar.getInstance().getTimeInMillis():createTime;
            style.remove("createTime");
            styleBeans.add(StyleBean.builder()
                    .style(style)
                    .createTime(createTime)
                    .build());
        }
        List<JSONObject> styleList
                = Lists.newArrayList();
        if(CollUtil.isNotEmpty(styleBeans)){
            styleList = styleBeans
                    .stream()
                    .sorted(Comparator.comparing(StyleBean::getCreateTime).reversed())
                    .map(item->item.getStyle())
                    .collect(Collectors.toList());
        }
        return styleList;
    }

    /**
     * 1、查询标签
     * 2、更新sceneeditinfoext的links字段
     * 3、更新sceneeditinfo的version和link_version + 1
     * @param scenePlusId
     */
    private void setLinkScenesAndUpgradeVersion(Long scenePlusId, String num) {
        // Sets the Ext links flag from the Redis link hash (YES when any value is non-empty) and
        // raises version and link_version in one update. The scene's edit row must exist, as its
        // id is read directly.
        SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlusId);

        String key = String.format(RedisKey.SCENE_LINKPAN_DATA, num);
        Map<String, String> allTagsMap = redisUtil.hmget(key);
        boolean hashTags = false;
        for (Map.Entry<String, String> tagMap : allTagsMap.entrySet()) {
            if(!StrUtil.isEmpty(tagMap.getValue())){
                hashTags = true;
                break;
            }
        }

        sceneEditInfoExtService.update(new LambdaUpdateWrapper<SceneEditInfoExt>()
                .set(SceneEditInfoExt::getLinks, hashTags?CommonStatus.YES.code():CommonStatus.NO.code())
                .eq(SceneEditInfoExt::getEditInfoId, sceneEditInfo.getId()));
        //编辑场景的version和link_version+1
        update(new LambdaUpdateWrapper<SceneEditInfo>()
                .setSql("version=version+1")
                .setSql("link_version=link_version+1")
                .eq(SceneEditInfo::getId, sceneEditInfo.getId()));

    }

    /**
     * 写入/mnt/4Dkankan/scene_v4/num/user/links.json
     * @param num
     */
    private void writeLinkScene(String num) throws Exception{
        // Rewrites the local links.json as {"tags": [...], "styles": [...]} from the two Redis
        // hashes, skipping empty tag values. As with mosaics, the write happens only if the lock
        // is obtained. Order follows hash iteration.
        String dataKey = String.format(RedisKey.SCENE_LINKPAN_DATA, num);
        Map<String, String> tagMap = redisUtil.hmget(dataKey);
        List<String> tagList = Lists.newArrayList();
        tagMap.entrySet().stream().forEach(entry -> {
            if(StrUtil.isNotEmpty(entry.getValue())){
                tagList.add(entry.getValue());
            }
        });

        JSONObject jsonObject = new JSONObject();
        JSONArray tagJsonArr = new JSONArray();
        if(CollUtil.isNotEmpty(tagList)) {
            tagList.stream().forEach(linkPan -> {
                tagJsonArr.add(JSONObject.parseObject(linkPan));
            });
        }
        jsonObject.put("tags", tagJsonArr);
        String stylesKey = String.format(RedisKey.SCENE_LINKPAN_STYLES, num);
        Map<String, String> styleMap = redisUtil.hmget(stylesKey);
        List<JSONObject> styleList =Lists.newArrayList();
        if(CollUtil.isNotEmpty(styleMap)){
            styleMap.values().stream().forEach(style->{
               styleList.add(JSONObject.parseObject(style));
            });
        }
        jsonObject.put("styles", styleList);
        String linkScenePath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num) + "links.json";
        String lockVal = UUID.randomUUID().toString();
        String lockKey = String.format(RedisLockKey.LOCK_LINK_SCENE_JSON, num);
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            return;
        }
        try{
            FileUtil.writeUtf8String(jsonObject.toJSONString(), linkScenePath);
        }finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
        }

    }

    /**
     * Seeds styles from links.json before writing, so styles kept only in the file are not lost.
     * Each style in the batch is then stamped with a createTime one millisecond apart: with a
     * start time of 1000 and three styles they get 1000, 1001, 1002 and later list as 1002, 1001,
     * 1000. A sid repeated in the batch keeps its last style.
     */
    private void addOrUpdateLinkPanStyles(String num, List<JSONObject> styles) throws Exception {
        syncLinkPanStylesFromFileToRedis(num);
        if(CollUtil.isEmpty(styles)){
            return;
        }
        long time = Calendar.getInstance().getTimeInMillis();
        Map<String, String> styleMap = new HashMap<>();
        AtomicInteger index = new AtomicInteger();
        styles.stream().forEach(style -> {
            String id = style.getString("sid");
            style.put("createTime", time+index.getAndIncrement());
            styleMap.put(id, style.toJSONString());
        });

        String key = String.format(RedisKey.SCENE_LINKPAN_STYLES, num);
        redisUtil.hmset(key, styleMap);
    }

    /**
     * 同步链接场景样式数据到redis
     * @param num
     */
    private void syncLinkPanStylesFromFileToRedis(String num) throws Exception {
        // Loads the "styles" array of links.json into the Redis styles hash, keyed by sid. It
        // follows the same check, lock, check-again pattern as the other seeding methods, and
        // fails with SYSTEM_BUSY when the lock is held.
        String key = String.format(RedisKey.SCENE_LINKPAN_STYLES, num);
        boolean exist = redisUtil.hasKey(key);
        if(exist){
            return;
        }

        String lockKey = String.format(RedisLockKey.LOCK_LINKPAN_STYLES_SYNC, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            throw new BusinessException(ErrorCode.SYSTEM_BUSY);
        }
        try{
            exist = redisUtil.hasKey(key);
            if (exist) {
                return;
            }

            String linkSceneFilePath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num);
            String linkSceneData = FileUtils.readUtf8String(linkSceneFilePath + "links.json");
            if (StrUtil.isEmpty(linkSceneData)) {
                return;
            }

            JSONObject jsonObject = JSON.parseObject(linkSceneData);
            JSONArray stylesArr = jsonObject.getJSONArray("styles");

            if (CollUtil.isEmpty(stylesArr)) {
                return;
            }

            Map<String, String> styleMap = new HashMap<>();
            for (Object style : stylesArr) {
                JSONObject styleObj = (JSONObject) style;
                String id = styleObj.getString("sid");
                styleMap.put(id, styleObj.toJSONString());
            }
            redisUtil.hmset(key, styleMap);
        }finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
        }

    }

    /**
     * 添加或更新链接场景数据
     */
    private void addOrUpdateLinPan(String num, List<JSONObject> linkPanList) throws Exception {
        // Stamps each link scene with the current time plus its position, so a batch keeps its
        // order when sorted by createTime.
        Map<String, String> addOrUpdateMap = new HashMap<>();
        int i = 0;
        for (JSONObject jsonObject : linkPanList) {
            jsonObject.put("createTime", Calendar.getInstance().getTimeInMillis()+i++);

            addOrUpdateMap.put(jsonObject.getString("sid"), jsonObject.toJSONString());
        }

        //确保redis有数据
        syncLinPanFromFileToRedis(num);
        addOrUpdateLinkPanHandler(num, addOrUpdateMap);

    }

    /**
     * 同步场景数据到redis
     * @param num
     * @throws Exception
     */
    private void syncLinPanFromFileToRedis(String num) throws Exception {
        // Loads the "tags" array of links.json into the Redis link hash, keyed by sid. A missing
        // or empty file or tag array leaves the key absent, so the next call tries again.
        String key = String.format(RedisKey.SCENE_LINKPAN_DATA, num);
        boolean exist = redisUtil.hasKey(key);
        if(exist){
            return;
        }

        String lockKey = String.format(RedisLockKey.LOCK_LINKPAN_DATA_SYNC, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            throw new BusinessException(ErrorCode.SYSTEM_BUSY);
        }
        try{
            exist = redisUtil.hasKey(key);
            if (exist) {
                return;
            }

            String linkSceneFilePath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num);
            String linkSceneData = FileUtils.readUtf8String(linkSceneFilePath + "links.json");
            if (StrUtil.isEmpty(linkSceneData)) {
                return;
            }

            JSONObject jsonObject = JSON.parseObject(linkSceneData);
            JSONArray tagsArr = jsonObject.getJSONArray("tags");

            if (CollUtil.isEmpty(tagsArr)) {
                return;
            }

            Map<String, String> map = new HashMap<>();
            for (Object o : tagsArr) {
                JSONObject jo = (JSONObject) o;
                map.put(jo.getString("sid"), jo.toJSONString());
            }
            redisUtil.hmset(key, map);
        }finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
        }

    }

    /**
     * 添加或更新，数据到redis
     * @param num
     * @param addOrUpdateMap
     */
    private void addOrUpdateLinkPanHandler(String num, Map<String, String> addOrUpdateMap) {
        // Checks every entry before writing, so one empty value (7022) leaves Redis untouched; an
        // empty map is a no-op.
        if (CollUtil.isEmpty(addOrUpdateMap))
            return;

        for (String sid : addOrUpdateMap.keySet()) {
            String linkPan = addOrUpdateMap.get(sid);
            if (StrUtil.isEmpty(linkPan)) {
                throw new BusinessException(ErrorCode.FAILURE_CODE_7022);
            }
        }
        String key = String.format(RedisKey.SCENE_LINKPAN_DATA, num);
        redisUtil.hmset(key, addOrUpdateMap);
    }

    /**
     * Stores box_videos. With no edit row, a new row is inserted holding only the scene link and
     * the videos. Otherwise the column is set and version raised in one SQL update.
     */
    private void updateBoxVideos(SceneEditInfo sceneEditInfo, Long scenePlusId, String boxVideos) {
        if(Objects.isNull(sceneEditInfo)){
            sceneEditInfo = new SceneEditInfo();
            sceneEditInfo.setScenePlusId(scenePlusId);
            sceneEditInfo.setBoxVideos(boxVideos);
            save(sceneEditInfo);
        }else{
            UpdateWrapper<SceneEditInfo> updateWrapper = new UpdateWrapper<>();
            updateWrapper.setSql("version = version + 1");
            updateWrapper.set("box_videos", boxVideos);
            updateWrapper.eq("id", sceneEditInfo.getId());
            update(updateWrapper);
        }
    }

    /**
     * Sets box_photos and raises version in a single statement on the existing edit row.
     */
    private void updateBoxPhotos(SceneEditInfo sceneEditInfo, String boxPhotos) {
         update(new LambdaUpdateWrapper<SceneEditInfo>()
                .set(SceneEditInfo::getBoxPhotos, boxPhotos)
                .setSql("version = version + 1")
                .eq(SceneEditInfo::getId, sceneEditInfo.getId()));
    }

    /**
     * box_videos字段处理
     * @param sceneEditInfo
     * @param type 操作类型，新增或修改、删除
     * @return
     */
    private String createBoxVideos(String num, String sid,
                                   JSONObject boxVideo,
                                   SceneEditInfo sceneEditInfo, int type) throws Exception {
        String boxVideos = null;
        if (sceneEditInfo != null) {
            boxVideos = sceneEditInfo.getBoxVideos();
        }

        JSONArray boxVideosJson = null;
        if (StrUtil.isNotEmpty(boxVideos)) {
            boxVideosJson = JSONArray.parseArray(boxVideos);
        } else {
            boxVideosJson = new JSONArray();
        }

        // Entries without createTime get now-1, now-2 and so on in array order, so they sort
        // behind newer entries while keeping their relative order.
        if (boxVideosJson.size() > 0) {
            int i = 1;
            long timeInMillis = Calendar.getInstance().getTimeInMillis();

            for (Object o : boxVideosJson) {
                JSONObject item = (JSONObject) o;
                Long createTime = item.getLong("createTime");
                if (Objects.nonNull(createTime)) {
                    continue;
                }

                item.put("createTime", timeInMillis - i++);
            }
        }

        String result = null;
        //删除
        if (type == OperationType.DELETE.code()) {
            Set<String> deleteVidoeFile = new HashSet<>();
            Set<String> deletePicFile = new HashSet<>();
            // Deleting from an empty list returns null, which the caller stores as the column
            // value.
            if (boxVideosJson.size() == 0) {
                return null;
            }
            for (int i = 0; i < boxVideosJson.size(); i++) {
                JSONObject ele = boxVideosJson.getJSONObject(i);
                if (ele.getString("sid").equals(sid)) {
                    String poster = ele.getString("poster");
                    if (StrUtil.isNotEmpty(poster)) {
                        deletePicFile.add(poster);
                    }
                    String url = ele.getString("url");
                    if (StrUtil.isNotEmpty(url)) {
                        deleteVidoeFile.add(url);
                        // Both the mp4 and its flv counterpart are deleted, matching the pair
                        // saveVideoBox produces.
                        deleteVidoeFile.add(url.replace(".mp4", ".flv"));
                    }
                    boxVideosJson.remove(i);
                }
            }

            //删除oss视频文件
            if(CollUtil.isNotEmpty(deleteVidoeFile)) {
                sceneUploadService.delete(DeleteFileParamVO.builder().num(num)
                        .bizType(FileBizType.BOX_VIDEO.code())
                        .fileNames(new ArrayList<>(deleteVidoeFile)).build());
            }
            //删除oss封面图
            if(CollUtil.isNotEmpty(deletePicFile)) {
                sceneUploadService.delete(DeleteFileParamVO.builder().num(num)
                        .bizType(FileBizType.BOX_POSTER.code())
                        .fileNames(new ArrayList<>(deletePicFile)).build());
            }
        } else {
            boxVideo.put("createTime", Calendar.getInstance().getTimeInMillis());
            boolean exist = false;
            for (int i = 0; i < boxVideosJson.size(); i++) {
                JSONObject ele = boxVideosJson.getJSONObject(i);
                if (ele.getString("sid").equals(sid)) {
                    //更新字段值
                    boxVideosJson.set(i, boxVideo);
                    exist = true;
                }
            }

            //原来没有，就等于新加
            if (!exist) {
                boxVideosJson.add(boxVideo);
            }

            //box_videos字段只保留一个视频
            boxVideosJson.clear();
            boxVideosJson.add(boxVideo);
        }

        if (boxVideosJson.size() != 0) {
           result = boxVideosJson.toJSONString();
        }

        return result;
    }

    /**
     * Computes the new box_photos JSON. An update keeps the existing createTime of the photo with
     * the same sid and appends a new one with the current time. A delete removes the sid and
     * deletes its poster and image files. The result is sorted newest first and is null when
     * empty.
     */
    private String createBoxPhotos(String num, String sid,  JSONObject boxPhoto,
                                   SceneEditInfo sceneEditInfo, int type) throws Exception {
        String boxPhotos = null;
        if (sceneEditInfo != null) {
            boxPhotos = sceneEditInfo.getBoxPhotos();
        }

        JSONArray boxPhotosJson = null;
        if (StrUtil.isNotEmpty(boxPhotos)) {
            boxPhotosJson = JSONArray.parseArray(boxPhotos);
        } else {
            boxPhotosJson = new JSONArray();
        }

        String result = null;
        if (type == OperationType.DELETE.code()) {
            Set<String> deleteFile = new HashSet<>();
            if (boxPhotosJson.size() == 0) {
                return null;
            }

            for (int i = 0; i < boxPhotosJson.size(); i++) {
                JSONObject ele = boxPhotosJson.getJSONObject(i);
                if (ele.getString("sid").equals(sid)) {
                    String poster = ele.getString("poster");
                    if (StrUtil.isNotEmpty(poster)) {
                        deleteFile.add(poster);
                    }

                    String url = ele.getString("url");
                    if (StrUtil.isNotEmpty(url)) {
                        deleteFile.add(url);
                    }
                    boxPhotosJson.remove(i);
                }
            }

            //删除OSS相册图片
            if(CollUtil.isNotEmpty(deleteFile)) {
                sceneUploadService.delete(DeleteFileParamVO.builder().num(num)
                        .bizType(FileBizType.BOX_VIDEO.code())
                        .fileNames(new ArrayList<>(deleteFile)).build());
            }
            } else {
            boolean exist = false;
            for (int i = 0; i < boxPhotosJson.size(); i++) {
                JSONObject ele = boxPhotosJson.getJSONObject(i);
                if (ele.getString("sid").equals(sid)) {
                    //保留原有的创建时间
                    boxPhoto.put("createTime", ele.getLong("createTime"));

                    boxPhotosJson.set(i, boxPhoto);
                    exist = true;
                }
            }

            if (!exist) {
                boxPhoto.put("createTime", Calendar.getInstance().getTimeInMillis());
                boxPhotosJson.add(boxPhoto);
            }
        }

        if (boxPhotosJson.size() != 0) {
            List<BoxPhotoBean> list = Lists.newArrayList();
            for (Object o : boxPhotosJson) {
                JSONObject jsonObject = (JSONObject) o;
                list.add(BoxPhotoBean.builder().createTime(jsonObject.getLong("createTime"))
                        .boxPhoto(jsonObject).build());
            }

            // Photos created at 10, 30 and 20 are stored in the order 30, 20, 10.
            list.sort(Comparator.comparingLong(BoxPhotoBean::getCreateTime).reversed());
            JSONArray array = new JSONArray();
            list.stream().forEach(bean->array.add(bean.getBoxPhoto()));
            result = array.toJSONString();
        }
        return result;
    }

    /**
     * 批量删除马赛克
     * @param param
     * @return
     */
    @Override
    public ResultData deleteMosaics(DeleteMosaicParamVO param)  throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        SceneEditInfo sceneEditInfo = getByScenePlusId(scenePlus.getId());


        syncMosaicFromFileToRedis(param.getNum());

        String key = String.format(RedisKey.SCENE_MOSAIC_DATA, param.getNum());
        // Removing the last field makes Redis drop the key, which updateMosaicFlag reads as "no
        // mosaics".
        redisUtil.hdel(key, param.getPanoIdList().toArray());

        writeMosaic(param.getNum());

        updateMosaicFlag(param.getNum());

        upgradeVersionById(sceneEditInfo.getId());

        return ResultData.ok();
    }

    @Override
    public List<JSONObject> getMosaicList(String num) throws Exception {
        syncMosaicFromFileToRedis(num);
        String key = String.format(RedisKey.SCENE_MOSAIC_DATA, num);
        Map<String, String> map = redisUtil.hmget(key);
        if (CollUtil.isEmpty(map)) {
            ResultData.ok(new String[0]);
        }
        return map.values().stream().map(mosaic -> JSON.parseObject(mosaic)).collect(Collectors.toList());
    }

    /**
     * 添加水印
     * @param param
     * @return
     */
    @Override
    public ResultData addWaterMark(BaseFileParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());
        sceneEditInfoExt.setWaterMark(param.getFileName());
        sceneEditInfoExtService.updateById(sceneEditInfoExt);
        return ResultData.ok();
    }

    @Override
    public ResultData deleteWaterMark(BaseFileParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        sceneUploadService.delete(DeleteFileParamVO.builder().num(param.getNum())
                .fileNames(Lists.newArrayList(param.getFileName()))
                .bizType(FileBizType.WATERMARK.code()).build());
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());
        sceneEditInfoExt.setWaterMark("");
        sceneEditInfoExtService.updateById(sceneEditInfoExt);
        return ResultData.ok();
    }

    @Override
    public ResultData saveFilter(SaveFiltersParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(Objects.isNull(scenePlus)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        String key = String.format(RedisKey.SCENE_FILTER_DATA, param.getNum());
        redisUtil.del(key);
        JSONArray filterArr = JSON.parseArray(param.getData());
        int filters = CommonStatus.YES.code();
        if(Objects.nonNull(param.getReset()) && param.getReset().intValue()==CommonStatus.YES.code().intValue()){
            filters = CommonStatus.NO.code();
        }else if(CollUtil.isNotEmpty(filterArr)){
            List<String> filterList = filterArr.stream().map(item -> JSON.toJSONString(item)).collect(Collectors.toList());
            redisUtil.lRightPushAll(key, filterList);
        }else{
            filters = CommonStatus.NO.code();
        }
        writeFilter(param.getNum());
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());
        sceneEditInfoExt.setFilters(filters);
        sceneEditInfoExtService.updateById(sceneEditInfoExt);

        // The Ext row's editInfoId identifies the edit row whose version is raised.
        upgradeVersionById(sceneEditInfoExt.getEditInfoId());

        return ResultData.ok();
    }

    /**
     * Mirrors the Redis filter list into the local filter.json, deleting the file when the list is
     * empty. The file is a JSON array of the raw stored strings, written only when the lock is
     * obtained.
     */
    private void writeFilter(String num) throws Exception {
        String filterPath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num) + "filter.json";

        String key = String.format(RedisKey.SCENE_FILTER_DATA, num);
        List<String> filters = redisUtil.lGet(key,0, -1);
        if(CollUtil.isEmpty(filters)){
            FileUtils.deleteFile(filterPath);
            return;
        }


        String lockKey = String.format(RedisLockKey.LOCK_FILTER_JSON, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
           return;
        }
        try{
            FileUtils.writeFile(filterPath, JSON.toJSONString(filters));
        }finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
        }
    }
    /**
     * Loads filter.json into the Redis list when the key is missing, using the same check, lock,
     * check-again pattern. The array's elements are pushed as they are, so the strings written by
     * writeFilter go back unchanged.
     */
    private void syncFiltersFromFileToRedis(String num) throws Exception{
        String key = String.format(RedisKey.SCENE_FILTER_DATA, num);
        boolean exist = redisUtil.hasKey(key);
        if(exist){
            return;
        }

        String lockKey = String.format(RedisLockKey.LOCK_FILTER_DATA_SYNC, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            throw new BusinessException(ErrorCode.SYSTEM_BUSY);
        }

        try {
            exist = redisUtil.hasKey(key);
            if (exist) {
                return;
            }

            String filePath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num);
            String filterData = FileUtils.readUtf8String(filePath + "filter.json");
            if (StrUtil.isEmpty(filterData)) {
                return;
            }

            JSONArray jsonArray = JSON.parseArray(filterData);
            if (CollUtil.isEmpty(jsonArray)) {
                return;
            }

            redisUtil.lRightPushAll(key, (List) jsonArray.stream().collect(Collectors.toList()));
        }finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
        }
    }

    @Override
    public ResultData listFilter(BaseSceneParamVO param) throws Exception {

        syncFiltersFromFileToRedis(param.getNum());
        String key = String.format(RedisKey.SCENE_FILTER_DATA, param.getNum());
        List<String> list = redisUtil.lGet(key,0, -1);
        return ResultData.ok(list.stream().map(str-> JSON.parseObject(str)).collect(Collectors.toList()));
    }
}
