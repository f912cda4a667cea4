/*
 * Runs the scene editing back end: it saves the cover and entry data, maintains hotspots (tags)
 * and their icons, saves roaming visibility, takes in and hands out user-supplied 3D models, and
 * selects scenes whose cleanup cutoff has passed. For hotspots, a per-scene Redis hash (sid to
 * hotspot JSON) and a Redis set of icon names are the working copy. Each is loaded from the local
 * hot-data JSON file the first time it is needed, under a Redis lock. After a change, writeHotJson
 * writes both back to that file, and the scene's edit info is refreshed. Model upload and download
 * check the request synchronously, then run the heavy work in a CompletableFuture task whose
 * outcome is recorded in an async-operation log row. Any hotspot read or write must be preceded by
 * the matching sync call, because a missing Redis key is taken to mean "not loaded yet".
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.CommonOperStatus;
import com.evronex.common.constant.CommonStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.FileBizType;
import com.evronex.common.constant.ModelKind;
import com.evronex.common.constant.SceneAsynFuncType;
import com.evronex.common.constant.SceneAsynModuleType;
import com.evronex.common.constant.SceneAsynOperType;
import com.evronex.common.constant.ServerCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.FileUtils;
import com.evronex.model.constants.ConstantFileName;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.model.utils.ComputerUtil;
import com.evronex.model.utils.CreateObjUtil;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.constant.RedisLockKey;
import com.evronex.redis.util.RedisLockUtil;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.bean.IconBean;
import com.evronex.scene.bean.LaserSceneBean;
import com.evronex.scene.bean.SceneBean;
import com.evronex.scene.bean.TagBean;
import com.evronex.scene.constant.ConstantFileLocPath;
import com.evronex.scene.entity.SceneAsynOperLog;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.entity.ScenePro;
import com.evronex.scene.mapper.ISceneProMapper;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ILaserService;
import com.evronex.scene.service.ISceneAsynOperLogService;
import com.evronex.scene.service.ISceneDataDownloadService;
import com.evronex.scene.service.ISceneEditControlsService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneProService;
import com.evronex.scene.service.ISceneService;
import com.evronex.scene.service.ISceneUploadService;
import com.evronex.scene.util.CmdBuildUtil;
import com.evronex.scene.vo.BaseDataParamVO;
import com.evronex.scene.vo.DeleteFileParamVO;
import com.evronex.scene.vo.DeleteHotIconParamVO;
import com.evronex.scene.vo.DeleteHotParamVO;
import com.evronex.scene.vo.FileNameAndDataParamVO;
import com.evronex.scene.vo.HotParamVO;
import com.evronex.scene.vo.SaveTagsParamVO;
import com.evronex.scene.vo.SaveTagsVisibleParamVO;
import com.evronex.web.response.ResultData;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Extends MyBatis-Plus ServiceImpl, so update, getOne and baseMapper all act on the ScenePro table
 * through ISceneProMapper.
 */
@Service
public class SceneProServiceImpl extends ServiceImpl<ISceneProMapper, ScenePro> implements ISceneProService {

    private static final Logger log = LoggerFactory.getLogger(SceneProServiceImpl.class);

    @Value("${main.url}")
    private String mainUrl;

    @Value("${scene.url}")
    private String sceneUrl;

    @Value("${scene.pro.url}")
    private String sceneProUrl;

    @Value("${scene.pro.new.url}")
    private String sceneProNewUrl;

    /**
     * Number of polls passed to ComputerUtil.checkComputeCompleted when waiting for build output
     * files; defaults to 5.
     */
    @Value("${ecs.checkFile.maxTimes:5}")
    private int maxCheckTimes;

    /**
     * Wait argument passed to the same polling helper between checks; defaults to 5000.
     */
    @Value("${ecs.checkFile.waitTime:5000}")
    private int waitTime;

    @Autowired
    private RedisLockUtil redisLockUtil;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private ISceneDataDownloadService sceneDataDownloadService;

    @Autowired
    private ISceneProService sceneProService;

    @Autowired
    private ISceneEditInfoService sceneEditInfoService;

    @Autowired
    private ISceneEditControlsService sceneEditControlsService;

    @Autowired
    private IScenePlusService scenePlusService;

    @Autowired
    private IScenePlusExtService scenePlusExtService;

    @Autowired
    private ISceneUploadService sceneUploadService;

    @Autowired
    private OssUtil ossUtil;
    @Autowired
    private ILaserService laserService;

    @Autowired
    private ISceneService sceneService;

    @Autowired
    private ISceneAsynOperLogService sceneAsynOperLogService;

    /**
     * Stores the edit-folder path of the uploaded cover file as the scene thumbnail, stores param
     * data as the edit-info entry, then pushes the same thumbnail to the laser scene. Under the
     * default Transactional settings, a runtime exception (including BusinessException, which is
     * thrown from lambdas and so must be unchecked) rolls back both database writes, while a
     * checked exception from the laser call does not.
     */
    @Override
    @Transactional
    public ResultData saveInitialPage(FileNameAndDataParamVO param) throws Exception {

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        // A missing scene is raised as a BusinessException, whereas addOrUpdateTag returns an
        // error result for the same case.
        if(null == scenePlus) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());

        // The cover URL is the scene's user-edit folder (USER_EDIT_PATH formatted with num)
        // followed by the file name, and this one string is used for both the database and the
        // laser scene.
        String thumbUrl = String.format(UploadFilePath.USER_EDIT_PATH, param.getNum()) + param.getFileName();
        scenePlusExt.setThumb(thumbUrl);
        scenePlusExtService.updateById(scenePlusExt);

        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        // With no edit-info row yet, a new one is inserted holding only the entry and the scene
        // link; its version is left to the column default.
        if(null == sceneEditInfo) {
            sceneEditInfo = new SceneEditInfo();
            sceneEditInfo.setScenePlusId(scenePlus.getId());
            sceneEditInfo.setEntry(param.getData());
            sceneEditInfoService.save(sceneEditInfo);
        } else {
            // The version is incremented in SQL rather than from the value read above, so
            // concurrent saves each add one instead of overwriting one another.
            sceneEditInfoService.update(new LambdaUpdateWrapper<SceneEditInfo>()
                    .set(SceneEditInfo::getEntry, param.getData())
                    .setSql("version = version + 1")
                    .eq(SceneEditInfo::getId, sceneEditInfo.getId()));
        }

        // 同步封面到激光场景
        laserService.editScene(param.getNum(), LaserSceneBean.builder().thumb(thumbUrl)
                .build());
        return ResultData.ok();
    }

    /**
     * Writes in a fixed order: hotspots into Redis, icons into Redis, both flushed to the hot-data
     * file, then the tags are copied into the edit-info row. The copy must come after writeHotJson
     * so it sees the new data. An unknown scene returns an error result instead of throwing.
     */
    @Override
    public ResultData addOrUpdateTag(SaveTagsParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(null == scenePlus) {
            return ResultData.error(ErrorCode.FAILURE_CODE_5005);
        }

        //1. 热点入redis
        addOrUpdateHotData(param.getNum(), param.getHotDataList());

        //2. 更新图标数据
        addOrUpdateIcons(param.getNum(), param.getIcons());

        // 3.热点数据和图标数据写入文件
        writeHotJson(param.getNum());

        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        sceneEditInfoService.saveTagsToSceneEditInfo(param.getNum(), sceneEditInfo);
        sceneEditInfoService.updateById(sceneEditInfo);
        return ResultData.ok();
    }

    /**
     * Turns each incoming hotspot into a map entry keyed by sid, stamping a createTime. If the
     * same sid appears twice, the later entry replaces the earlier one in the map.
     */
    private void addOrUpdateHotData(String num, List<HotParamVO> hotDataList) throws Exception {
        Map<String, String> addOrUpdateMap = new HashMap<>();
        int i = 0;
        for(HotParamVO hotParamVO : hotDataList) {
            JSONObject jsonObject = JSON.parseObject(hotParamVO.getHotData());
            // 必须依靠createTime进行展示排序
            jsonObject.put("createTime", Calendar.getInstance().getTimeInMillis() + i++);
            addOrUpdateMap.put(hotParamVO.getSid(), jsonObject.toJSONString());
        }

        // The sync must run before the merge. Otherwise hmset would create the hash holding only
        // the new entries, the next sync would find the key present, and the hotspots stored in
        // the file would never be loaded.
        syncHotFromFileToRedis(num);
        addOrUpdateHotDataHandler(num, addOrUpdateMap);
    }

    /**
     * A null or empty icon list returns before touching Redis. Otherwise the set is loaded from
     * the file first, for the same reason as with hotspots, and because it is a set, icons that
     * are already present are not duplicated.
     */
    private void addOrUpdateIcons(String num, List<String> icons) throws Exception {
        if(CollUtil.isEmpty(icons)) {
            return ;
        }

        syncIconsFromFileToRedis(num);
        String key = String.format(RedisKey.SCENE_HOT_ICONS, num);
        redisUtil.sSet(key, icons.toArray());
    }

    /**
     * Deletes the hotspots and their media, strips their ids from guide tours in object storage,
     * flushes the hot-data file, and finally copies the tags into the edit-info row.
     */
    @Override
    public ResultData deleteTag(DeleteHotParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(scenePlus == null){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();

        // 删除热点的同时,需要移除热点的多媒体文件
        List<String> deleteSidList = param.getSidList();
        deleteHotData(param.getNum(), deleteSidList, bucket);

        // 删除热点后,需要解绑定和路线的关系
        deleteHotDataFromTourJson(param.getNum(), param.getSidList(), bucket);

        // 热点数据和图标数据写入文件
        writeHotJson(param.getNum());

        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        sceneEditInfoService.saveTagsToSceneEditInfo(param.getNum(), sceneEditInfo);
        sceneEditInfoService.updateById(sceneEditInfo);

        return ResultData.ok();
    }

    /**
     * Loads the guide data file from the scene bucket. For every tour item whose tagId is in
     * sidList, it drops only the tagId key; the item itself stays in the tour. For example, with
     * sidList [s1], the item {"tagId":"s1","panoId":"p"} becomes {"panoId":"p"}. A missing, empty
     * or empty-array file returns without uploading. Otherwise the whole array is rewritten as
     * UTF-8, even when no item matched.
     */
    private void deleteHotDataFromTourJson(String num, List<String> sidList, String bucket) {
        String key = String.format(UploadFilePath.USER_EDIT_PATH, num) + ConstantFileName.GUIDE_DATAFILE;
        String tourJson = ossUtil.getFileContent(bucket, key);
        if(StrUtil.isEmpty(tourJson)) {
            return ;
        }

        JSONArray jsonArray = JSON.parseArray(tourJson);
        if(CollUtil.isEmpty(jsonArray)) {
            return ;
        }

        jsonArray.stream().forEach(tour -> {
            JSONObject obj = (JSONObject) tour;
            JSONArray itemArra = obj.getJSONArray("list");
            itemArra.stream().forEach(item ->{
                JSONObject itemObj = (JSONObject) item;
                String tagId = itemObj.getString("tagId");
                if(tagId != null && sidList.contains(tagId)) {
                    itemObj.remove("tagId");
                }
            });
        });

        ossUtil.uploadFileBytes(bucket, key, jsonArray.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Removes the given icon names from the Redis set, flushes the hot-data file, then deletes the
     * icon files through the upload service with the TAG_ICON business type. Hotspot entries that
     * reference these icons are not changed here.
     */
    @Override
    public ResultData deleteIcons(DeleteHotIconParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(scenePlus == null){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        // 删除热点对应的图标
        List<String> fileNameList = param.getFileNameList();
        // Loading before removal keeps icons that are still in the file from being lost. Otherwise
        // the set would not exist yet, and the next sync would rebuild it from the file, including
        // the removed names.
        syncIconsFromFileToRedis(param.getNum());
        String key = String.format(RedisKey.SCENE_HOT_ICONS, param.getNum());
        redisUtil.setRemove(key, fileNameList.toArray());

        // 热点数据和图标数据写入文件
        writeHotJson(param.getNum());

        // 删除对应的图标资源
        sceneUploadService.delete(DeleteFileParamVO.builder()
                .num(param.getNum())
                .fileNames(fileNameList)
                .bizType(FileBizType.TAG_ICON.code())
                .build());

        return ResultData.ok();
    }

    /**
     * Returns {"tags": [...], "icons": [...]} built from Redis after making sure both keys are
     * loaded. Tags are sorted by createTime, newest first, and createTime is removed from each
     * returned object. Icons are ordered by how many tags use them.
     */
    @Override
    public ResultData listTags(String num) throws Exception {

        syncHotFromFileToRedis(num);
        syncIconsFromFileToRedis(num);

        JSONObject result = new JSONObject();

        String key = String.format(RedisKey.SCENE_HOT_DATA, num);
        Map<String, String> allTagsMap =  redisUtil.hmget(key);
        List<JSONObject> tags = Lists.newArrayList();

        List<TagBean> tagBeanList = new ArrayList<>();
        if(CollUtil.isNotEmpty(allTagsMap)) {
            allTagsMap.entrySet().stream().forEach(entry -> {
                JSONObject jsonObject = JSON.parseObject(entry.getValue());
                tagBeanList.add(TagBean.builder()
                        .createTime(jsonObject.getLong("createTime"))
                        .tag(jsonObject)
                        .build());
            });

            // The comparator unboxes createTime, so every stored hotspot is expected to carry one;
            // addOrUpdateHotData stamps it on each save.
            tagBeanList.sort(Comparator.comparingLong(TagBean::getCreateTime).reversed());

            tags = tagBeanList.stream().map(tagBean -> {
                JSONObject tag = tagBean.getTag();
                tag.remove("createTime");
                return tag;
            }).collect(Collectors.toList());
        }
        result.put("tags", tags);

        key = String.format(RedisKey.SCENE_HOT_ICONS, num);
        Set<String> icons = redisUtil.sGet(key);
        // A missing icon set is treated as empty, so the icons list is empty rather than null.
        if(icons == null) {
            icons = Sets.newHashSet();
        }

        List<String> iconList = sortIcons(tags, icons);
        result.put("icons", iconList);

        return ResultData.ok(result);
    }

    /**
     * For each icon, counts the tags whose "icon" field equals it, then sorts icons by that count
     * in descending order. For example, tags using icons a, a and b, with icons {a, b, c}, give
     * [a, b, c] with counts 2, 1 and 0. The sort is stable, so icons with equal counts keep the
     * iteration order of the set passed in. The cost is icons × tags comparisons.
     */
    private List<String> sortIcons(List<JSONObject> tags, Set<String> icons) {

        List<IconBean> iconBeans =  Lists.newArrayList();
        for(String icon : icons) {
            int count = 0;
            for(JSONObject tag : tags) {
                String sid = tag.getString("icon");
                if(StrUtil.isEmpty(sid)) {
                    continue;
                }
                if(icon.equals(sid)) {
                    count++;
                }
            }
            iconBeans.add(IconBean.builder()
                    .icon(icon)
                    .count(count)
                    .build());
        }

        return iconBeans.stream().sorted(Comparator.comparing(IconBean::getCount).reversed())
                .map(item -> item.getIcon()).collect(Collectors.toList());
    }

    /**
     * Loads the hotspot hash from the local hot-data file only when the Redis key is absent, using
     * double-checked locking. After a quick check without the lock, it takes a one-minute lock
     * whose value is a random UUID, checks again, and then loads. If the file is empty or has no
     * tags, no key is created, so later calls take the lock and read the file again.
     */
    private void syncHotFromFileToRedis(String num) throws Exception {

        String key = String.format(RedisKey.SCENE_HOT_DATA, num);
        boolean exist = redisUtil.hasKey(key);
        if(exist){
            return ;
        }

        String lockKey = String.format(RedisLockKey.LOCK_HOT_DATA_SYNC, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        // Failing to get the lock surfaces as SYSTEM_BUSY instead of waiting, so a caller racing
        // with another loader gets an error.
        if(!lock){
            throw new BusinessException(ErrorCode.SYSTEM_BUSY);
        }

        try {
            //再check一次本地redis是否有
            exist = redisUtil.hasKey(key);
            if(exist){
                return ;
            }

            //本地读取hot文件
            String tagsFilePath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num) + ConstantFileName.HOT_DATAFILE;
            String tagsData = FileUtils.readUtf8String(tagsFilePath);
            if(StrUtil.isEmpty(tagsData)) {
                return ;
            }

            //存入本地redis
            JSONObject jsonObject = JSON.parseObject(tagsData);
            JSONArray tagsArr = jsonObject.getJSONArray("tags");
            if(CollUtil.isEmpty(tagsArr)) {
                return ;
            }

            Map<String, String> map = new HashMap<>();
            for(Object o : tagsArr){
                JSONObject jo = (JSONObject) o;
                // Each tag is stored under its sid; if the file holds duplicate sids, the last one
                // wins.
                map.put(jo.getString("sid"), jo.toJSONString());
            }

            redisUtil.hmset(key, map);
        } finally {
            //解锁
            redisLockUtil.unlockLua(lockKey, lockVal);
        }

    }

    /**
     * Same double-checked, locked load as the hotspot sync, but for the "icons" array of the same
     * file, with its own lock key so the two loads do not block each other. An empty file or icon
     * array leaves the key absent.
     */
    private void syncIconsFromFileToRedis(String num) throws Exception {

        String key = String.format(RedisKey.SCENE_HOT_ICONS, num);
        boolean exist = redisUtil.hasKey(key);
        if(exist){
            return ;
        }

        String lockKey = String.format(RedisLockKey.LOCK_HOT_ICONS_SYNC, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            throw new BusinessException(ErrorCode.SYSTEM_BUSY);
        }

        try {
            //再check一次本地redis是否有
            exist = redisUtil.hasKey(key);
            if(exist){
                return ;
            }

            //本地读取hot文件
            String tagsFilePath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num) + ConstantFileName.HOT_DATAFILE;
            String tagsData = FileUtils.readUtf8String(tagsFilePath);
            if(StrUtil.isEmpty(tagsData)) {
                return ;
            }

            //存入本地redis
            JSONObject jsonObject = JSON.parseObject(tagsData);
            JSONArray iconArr = jsonObject.getJSONArray("icons");
            if(CollUtil.isEmpty(iconArr)) {
                return ;
            }

            redisUtil.sSet(key, iconArr.toJavaList(String.class).toArray());
        } finally {
            //解锁
            redisLockUtil.unlockLua(lockKey, lockVal);
        }
    }

    /**
     * Rebuilds {"tags": [...], "icons": [...]} from Redis, skipping hash fields with empty values,
     * and overwrites the local hot-data file. The Redis snapshot is taken before the lock.
     */
    private void writeHotJson(String num) throws Exception {
        String dataKey = String.format(RedisKey.SCENE_HOT_DATA, num);
        Map<String,String> tagMap = redisUtil.hmget(dataKey);
        List<String> tagList = Lists.newArrayList();
        tagMap.entrySet().stream().forEach(entry -> {
            if(StrUtil.isNotEmpty(entry.getValue())) {
                tagList.add(entry.getValue());
            }
        });

        JSONObject jsonObject = new JSONObject();
        JSONArray tagJsonArr = new JSONArray();

        if(CollUtil.isNotEmpty(tagList)){
            tagList.stream().forEach(hot -> tagJsonArr.add(JSONObject.parseObject(hot)));
        }
        jsonObject.put("tags", tagJsonArr);

        //icon
        String iconsKey = String.format(RedisKey.SCENE_HOT_ICONS, num);
        Set<String> iconList = redisUtil.sGet(iconsKey);
        // If the set read is null, icons is stored as null, which fastjson leaves out of the
        // output by default; the icon sync then finds no icons array.
        jsonObject.put("icons", iconList);

        //内容写入json文件
        String hotJsonPath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num) + ConstantFileName.HOT_DATAFILE;

        // 防止出现文件时[读][写][读]情况
        String lockKey = String.format(RedisLockKey.LOCK_HOT_JSON, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        // When another caller holds the file lock, this call returns without writing and without
        // an error, so the file keeps whichever write ran under the lock.
        if(!lock){
            return ;
        }
        try {
            FileUtils.writeFile(hotJsonPath, jsonObject.toJSONString());
        } finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
        }
    }

    /**
     * Rejects the whole batch with 7004 if any entry is empty, before anything is written. For
     * each sid whose new type is "link", it reads the currently stored hotspot and deletes that
     * old version's media files, leaving background music alone. Only then does it store the new
     * entries.
     */
    private void addOrUpdateHotDataHandler(String num, Map<String, String> addOrUpdateMap){
        // 过滤热点多媒体文件,待处理移除的多媒资源
        if(CollUtil.isEmpty(addOrUpdateMap)){
            return ;
        }

        Set<String> linkSids = new HashSet<>();
        for (String sid : addOrUpdateMap.keySet()) {
            String hotData = addOrUpdateMap.get(sid);
            if(StrUtil.isEmpty(hotData)) {
                throw new BusinessException(ErrorCode.FAILURE_CODE_7004);
            }
            JSONObject jsonObject = JSON.parseObject(hotData);
            String type = jsonObject.getString("type");
            if("link".equals(type)) {
                linkSids.add(sid);
            }
        }

        // 取出link类型对应的热点数据
        String key = String.format(RedisKey.SCENE_HOT_DATA, num);
        // The old values must be read before hmset below; after the write, this read would return
        // the new link data, and the old media could no longer be found.
        List<String> updateList = redisUtil.hMultiGet(key, new ArrayList<>(linkSids));
        // A failure while deleting media is only logged, so the hotspot update still goes ahead.
        try {
            deleteHotMediaFile(num, updateList, false);
        } catch (Exception e) {
            log.error("删除多媒体文件失败", e);
        }

        // redis批量更新热点信息
        redisUtil.hmset(key, addOrUpdateMap);
    }

    /**
     * Loads the hash, then reads the stored data for the given sids before deleting them, so their
     * media file names are still available. An empty sid list returns after the load.
     */
    private void deleteHotData(String num, List<String> deleteSidList, String bucket) throws Exception {
        // 从本地缓存文件中读取到redis
        syncHotFromFileToRedis(num);

        if(CollUtil.isEmpty(deleteSidList)){
            return ;
        }

        //删除该热点信息
        String key = String.format(RedisKey.SCENE_HOT_DATA, num);
        List<String> deletDataList = redisUtil.hMultiGet(key, deleteSidList);
        if(CollUtil.isEmpty(deletDataList)){
            return ;
        }
        // The fields are removed from Redis before media deletion, so a failure while deleting
        // files still leaves the hotspots deleted.
        redisUtil.hdel(key, deleteSidList.toArray());

        //删除热点数据使用的多媒体文件：图片、音频、视频
        deleteHotMediaFile(num, deletDataList, true);
    }

    /**
     * Collects every media file name referenced by the given hotspot JSON strings and deletes them
     * in one call with the "tag-media" business type. Blank or null entries, such as sids not
     * found in Redis, are skipped. For example,
     * {"type":"image","media":{"image":[{"src":"a.jpg"}]},"bgm":{"src":"m.mp3"}} yields a.jpg,
     * plus m.mp3 only when deleteBgm is true.
     */
    private void deleteHotMediaFile(String num,  List<String> hotdataList, boolean deleteBgm) throws Exception {
        if(CollUtil.isEmpty(hotdataList)){
            return ;
        }

        List<String> deleteFileList = new ArrayList<>();
        for(String data : hotdataList) {
            if(StrUtil.isBlank(data)){
                continue;
            }
            //取出多媒体文件名称
            JSONObject jsonObject = JSON.parseObject(data);

            if(deleteBgm) {
                //背景音乐处理
                JSONObject bgm = jsonObject.getJSONObject("bgm");
                if (Objects.nonNull(bgm) && StrUtil.isNotEmpty(bgm.getString("src"))) {
                    deleteFileList.add(bgm.getString("src"));
                }
            }

            //图片、音频、视频
            String type = jsonObject.getString("type");

            // 单项文件类型
            if("media".equals(type)) {
                JSONArray media = jsonObject.getJSONArray("media");
                media.stream().forEach(v -> {
                    JSONObject o = (JSONObject) v;
                    String src = o.getString("src");
                    if(StrUtil.isNotEmpty(src)) {
                        deleteFileList.add(src);
                    }
                });
            }
            // Any type other than image, audio or video, including "media" after the block above,
            // stops here. For those three types, the src values are read from the array inside the
            // media object whose key is the type itself.
            if(!"image".equals(type) && !"audio".equals(type) && !"video".equals(type)) {
                continue;
            }
            JSONObject media = jsonObject.getJSONObject("media");
            JSONArray jsonArray = media.getJSONArray(type);
            jsonArray.stream().forEach(v -> {
                JSONObject o = (JSONObject) v;
                String src = o.getString("src");
                if(StrUtil.isNotEmpty(src)) {
                    deleteFileList.add(src);
                }
            });
        }

        // 批量删除多媒体文件
        if(CollUtil.isEmpty(deleteFileList)){
            return;
        }

       sceneUploadService.delete(DeleteFileParamVO.builder()
               .num(num)
               .fileNames(deleteFileList)
               .bizType("tag-media")
               .build());
    }

    /**
     * param data is a JSON array of {"sid", "value", "isHidden"}. For every stored hotspot with a
     * non-blank value whose sid matches an input item, it sets visiblePanos to value and copies
     * isHidden. For example, [{"sid":"s1","value":["p1"],"isHidden":true}] gives s1 visiblePanos
     * ["p1"] and isHidden true. If several input items share a sid, the last one wins.
     */
    @Override
    public ResultData saveTagsVisible(SaveTagsVisibleParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(null == scenePlus) {
            return ResultData.error(ErrorCode.FAILURE_CODE_5005);
        }

        JSONArray visiblePanos  = JSONArray.parseArray(param.getData());

        //本地 热点数据
        syncHotFromFileToRedis(param.getNum());
        String key = String.format(RedisKey.SCENE_HOT_DATA, param.getNum());

        Map<String, String> map = redisUtil.hmget(key);
        // No stored hotspots, or only blank ones (checked next), gives 7005; visibility cannot be
        // saved for a scene without tags.
        if(CollUtil.isEmpty(map)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_7005);
        }

        //有效热点
        List<Map.Entry<String, String>> allTags = map.entrySet().stream().filter(item -> {
            if(StrUtil.isBlank(item.getValue())) {
                return false;
            }
            return true;
        }).collect(Collectors.toList());

        if(CollUtil.isEmpty(allTags)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_7005);
        }

        //更新热点可见性
        allTags.stream().forEach(entry -> {
            JSONObject hot = JSON.parseObject(entry.getValue());

            visiblePanos.stream().forEach(item -> {
                if(hot.getString("sid").equals(((JSONObject) item).getString("sid"))) {
                    hot.put("visiblePanos", ((JSONObject) item).getJSONArray("value"));
                    hot.put("isHidden", ((JSONObject) item).getBoolean("isHidden"));
                    // setValue writes into the entry of the map returned by hmget, and the updated
                    // string is what is later written back to Redis.
                    entry.setValue(hot.toJSONString());
                }
            });
        });

        SceneEditInfo editInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        // The edit version is raised before Redis and the file are updated, so a failure below
        // still leaves the version bumped.
        sceneEditInfoService.upgradeVersionById(editInfo.getId());

        //更新热点数据
        Map<String, String> finalMap = new HashMap<>();
        allTags.stream().forEach(entry -> finalMap.put(entry.getKey(), entry.getValue()));
        // Only non-blank fields are written back. Because hmset overwrites just the given fields,
        // blank fields stay in the hash unchanged.
        redisUtil.hmset(key, finalMap);

        //数据落盘
        writeHotJson(param.getNum());

        return ResultData.ok();
    }


    /**
     * Updates roaming visibility inside the scene's vision.modeldata. The file is downloaded from
     * the bucket to a local data folder and converted to JSON. For every sweep location whose
     * uuid, with hyphens removed, equals an input panoID, visibles and visibles3 are replaced. The
     * JSON is then converted back and uploaded to the same key, and finally the edit and image
     * versions are bumped.
     */
    @Override
    public ResultData saveRoam(BaseDataParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if(null == scenePlus) {
            return ResultData.error(ErrorCode.FAILURE_CODE_5005);
        }

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());

        String bucket = scenePlusExt.getYunFileBucket();
        JSONArray inputData = JSONObject.parseArray(param.getData());

        //资源下载
        String localDataPath = String.format(scenePlusExt.getDataSource() + ConstantFileLocPath.SCENE_DATA_PATH_V4, param.getNum());
        File directory = new File(localDataPath);
        if(!directory.exists()){
            directory.mkdirs();
        }
        String viewImagesPath = String.format(UploadFilePath.IMG_VIEW_PATH, param.getNum());

        ossUtil.downloadFile(bucket, viewImagesPath + "vision.modeldata", localDataPath +
                "vision.modeldata");
        File file = new File(localDataPath + "vision.modeldata");
        // A failed download returns 5012 before any conversion or database change.
        if(!file.exists()) {
            return ResultData.error(ErrorCode.FAILURE_CODE_5012);
        }
        //转换
        CreateObjUtil.convertVisionmodeldataToTxt(localDataPath + "vision.modeldata", localDataPath + "vision.json");

        //json写入
        String visionJsonStr = FileUtils.readFile(localDataPath + "vision.json");
        JSONObject json = JSONObject.parseObject(visionJsonStr);
        JSONArray panos = json.getJSONArray("sweepLocations");
        for(int i = 0; i < panos.size(); i++) {
            JSONObject pano = panos.getJSONObject(i);
            for(int j = 0; j < inputData.size(); j++) {
                JSONObject jo = inputData.getJSONObject(j);
                String currentPanoId = jo.getString("panoID");
                JSONArray visibles = jo.getJSONArray("visibles");
                JSONArray visibles3 = jo.getJSONArray("visibles3");
                // The comparison strips hyphens on the stored side only, so uuid "ab-cd-ef"
                // matches input panoID "abcdef" but not "ab-cd-ef". Each pano is checked against
                // every input item, and the last match wins.
                if(pano.getString("uuid").replaceAll("-", "").equals(currentPanoId)) {
                    pano.put("visibles", visibles);
                    pano.put("visibles3", visibles3);
                }
            }
        }

        //vision.json 写回并转换为modeldata
        FileUtils.deleteFile(localDataPath + "vision.json");
        FileUtils.deleteFile(localDataPath + "vision.modeldata");
        FileUtils.writeFile(localDataPath + "vision.json", json.toString());

        CreateObjUtil.convertTxtToVisionmodeldata(localDataPath + "vision.json", localDataPath + "vision.modeldata");

        ossUtil.uploadFile(bucket, viewImagesPath + "vision.modeldata", localDataPath + "vision.modeldata", false);

        SceneEditInfo editInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        if(Objects.isNull(editInfo)) {
            editInfo = new SceneEditInfo();
            editInfo.setScenePlusId(scenePlus.getId());
            sceneEditInfoService.save(editInfo);
        } else {
            sceneEditInfoService.upgradeVersionAndImgVersionById(editInfo.getId());
            // The incremented versions are computed from the values read before
            // upgradeVersionAndImgVersionById, so version + 1 matches the new database value only
            // if nothing else changed the row in between.
            sceneEditInfoService.upgradeSceneJsonVersion(param.getNum(), editInfo.getVersion() + 1, editInfo.getImgVersion() + 1, bucket);
        }

        return ResultData.ok();
    }

    /**
     * Sets the user on every ScenePro row with this camera; if no row matches, nothing changes.
     */
    @Override
    public void updateUserIdByCameraId(Long userId, Long cameraId) {
        update(new LambdaUpdateWrapper<ScenePro>()
                .eq(ScenePro::getCameraId, cameraId)
                .set(ScenePro::getUserId, userId));
    }

    /**
     * Checks run in order: num required, file name ending in ".zip" (case-sensitive), scene
     * exists. Then the async-operation check and the cleanup of earlier model logs run before any
     * files are touched. The build then branches on the scene's model kind: 3D tiles or DAM.
     */
    @Override
    public ResultData uploadModel(String num, MultipartFile file) throws Exception {
        if(StrUtil.isEmpty(num)) {
            throw new BusinessException(ServerCode.PARAM_REQUIRED, "num");
        }

        if(!file.getOriginalFilename().endsWith(".zip")) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_7015);
        }

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(null == scenePlus) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        sceneAsynOperLogService.checkSceneAsynOper(num, null, SceneAsynModuleType.UPLOAD_DOWNLOAD.code(),
                SceneAsynFuncType.MODEL.code());
        sceneAsynOperLogService.cleanLog(num, SceneAsynModuleType.UPLOAD_DOWNLOAD.code(),
                SceneAsynFuncType.MODEL.code());

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();

        // 构建模型的扫描仪文件夹位置
        String path = sceneService.getDataSource(num, scenePlus.getSceneSource(), scenePlusExt.getDataSource());
        // The working directories are made next to the scene's data source folder, using its
        // parent. For example, "/data/scene/123/data" becomes "/data/scene/123", and the DAM
        // branch then works in "/data/scene/123_obj2txt".
        String dataSource = path.substring(0, path.lastIndexOf(File.separator));

        if(ModelKind.THREE_D_TILE.code().equals(scenePlusExt.getModelKind())) {
            buildModel43dtiles(num, bucket, dataSource, file);
        } else {
            buildModel4Dam(num, bucket, dataSource, scenePlusExt.getBuildType(), file);
        }

        return ResultData.ok();
    }

    /**
     * Uses a working directory named after the data source with "_obj2txt" appended, holding zip/,
     * extras/ and results/. The upload is unpacked, checked and staged, and data.json is written
     * before the request returns. The build, upload and version bump run in a CompletableFuture
     * task on the common pool, outside any request transaction.
     */
    private void buildModel4Dam(String num, String bucket, String dataSource, String buildType, MultipartFile file)
            throws Exception {

        String path = dataSource + "_obj2txt";
        String zipPath = path + "/zip/";
        String filePath = path + "/extras/";
        String resultPath = path + "/results/";

        objAndImgFileHandler(resultPath, filePath, zipPath, file);

        writeDataJson(path);

        CompletableFuture.runAsync(() -> {
            // The log row is created inside the task, so it may not exist yet when the request
            // returns.
            SceneAsynOperLog sceneAsynOperLog = new SceneAsynOperLog();
            sceneAsynOperLog.setNum(num);
            sceneAsynOperLog.setOperType(SceneAsynOperType.UPLOAD.code());
            sceneAsynOperLog.setModule(SceneAsynModuleType.UPLOAD_DOWNLOAD.code());
            sceneAsynOperLog.setFunc(SceneAsynFuncType.MODEL.code());
            sceneAsynOperLogService.save(sceneAsynOperLog);

            try {
                CmdBuildUtil.BuildModelCommand(path);

                uploadFileofterBuildDamModel(path, filePath, num, bucket);

                ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
                SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());

                sceneEditInfoService.update(new LambdaUpdateWrapper<SceneEditInfo>()
                        .setSql("version = version + 1")
                        .setSql("floor_edit_ver = floor_edit_ver + 1")
                        .setSql("floor_publish_ver = floor_publish_ver + 1")
                        .setSql("img_version = img_version + 1")
                        .set(SceneEditInfo::getIsUploadObj, CommonStatus.YES.code())
                        .eq(SceneEditInfo::getId, sceneEditInfo.getId()));

                // Version numbers are derived from the values read before the SQL increments, as
                // in saveRoam.
                sceneEditInfoService.upgradeSceneJsonVersion(num, sceneEditInfo.getVersion() + 1, sceneEditInfo.getImgVersion() + 1, bucket);

                sceneAsynOperLog.setState(CommonOperStatus.SUCCESS.code());
            } catch (Exception e){
                log.error("上传dam模型,num:" + num, e);
                sceneAsynOperLog.setState(CommonOperStatus.FAILD.code());
            } finally {
                // The working directory is deleted whether the build succeeded or not; the log row
                // is updated only afterwards.
                FileUtil.del(path);
            }
            sceneAsynOperLogService.updateById(sceneAsynOperLog);
        });
    }

    /**
     * Uses a working directory named after the data source with "_obj2Tiles" appended. The
     * directory is wiped first, the zip is saved into zip/ and extracted into mesh. The uploaded
     * floors description is then checked against the one in object storage. Only after every check
     * passes is the log row saved and the 3D tiles conversion started asynchronously.
     */
    private void buildModel43dtiles(String num, String bucket, String dataSource, MultipartFile file)
            throws Exception {

        String path = dataSource + "_obj2Tiles" + File.separator;
        String meshPath = path + "mesh";
        String zipPath = path +  "zip" + File.separator;
        String zipFilePath = zipPath + FileUtil.getName(file.getOriginalFilename());
        FileUtil.del(path);
        FileUtil.mkdir(zipPath);

        File zipFile = new File(zipFilePath);
        file.transferTo(zipFile);
        ZipUtil.unzip(zipFilePath, meshPath);

        //1. 检测上传资源是否合法
        String jsonName = "";
        // The checks run in sequence and mesh.json is tested last, so when both files exist in
        // object storage, mesh.json is used.
        if(ossUtil.doesObjectExist(bucket, String.format(UploadFilePath.DATA_VIEW_PATH, num) + "mesh/floors.json")) {
            jsonName = "floors.json";
        }
        if(ossUtil.doesObjectExist(bucket, String.format(UploadFilePath.DATA_VIEW_PATH, num) + "mesh/mesh.json")) {
            jsonName = "mesh.json";
        }

        String floorsJsonPath = meshPath + File.separator + jsonName;
        if (!FileUtil.exist(floorsJsonPath)) {
            // The description file chosen from object storage must also be present in the uploaded
            // mesh folder.
            throw new BusinessException(ErrorCode.FAILURE_CODE_5068.code().intValue(), "json file is not exist!");
        }

        String floorsJsonStr = FileUtil.readUtf8String(floorsJsonPath);
        JSONObject floorsJsonObj = JSON.parseObject(floorsJsonStr);
        JSONArray floorArr = floorsJsonObj.getJSONArray("floors");
        if(CollUtil.isEmpty(floorArr)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5069.code().intValue(), "json content is error");
        }

        // 1. floors.json 的楼层name重复性check
        // 2. 路径正确性check
        Set<String> floorNameSet = new HashSet<>();
        String finalJsonName = jsonName;
        floorArr.stream().forEach(item -> {
            JSONObject itemObj = (JSONObject) item;
            String name = itemObj.getString("name");
            // A floor name must also exist as a path inside the extracted mesh folder.
            if(StrUtil.isEmpty(name) || !FileUtil.exist(meshPath + File.separator + name)) {
                throw new BusinessException(ErrorCode.FAILURE_CODE_5070);
            }

            if("floors.json".equals(finalJsonName)) {
                String objPath = itemObj.getString("objPath");
                // objPath is resolved against the working directory, not the mesh folder, so it
                // must include the mesh prefix: "mesh/F1/F1.obj" is checked at the working
                // directory plus "mesh/F1/F1.obj".
                if(StrUtil.isEmpty(objPath) || !FileUtil.exist(path + objPath)) {
                    throw new BusinessException(ErrorCode.FAILURE_CODE_5070);
                }
            } else {
                JSONArray lods = itemObj.getJSONArray("lods");
                if(CollUtil.isEmpty(lods)) {
                    throw new BusinessException(ErrorCode.FAILURE_CODE_5069.code().intValue(), "json content is error");
                }
                for(Object lod : lods) {
                    JSONObject lodObj = (JSONObject)lod;
                    String objPath = lodObj.getString("objPath");
                    if(StrUtil.isEmpty(objPath) || !FileUtil.exist(path + objPath)) {
                        throw new BusinessException(ErrorCode.FAILURE_CODE_5070);
                    }
                }
            }

            // Duplicate floor names are rejected with 5069, while missing paths give 5070.
            if(floorNameSet.contains(name)){
                throw new BusinessException(ErrorCode.FAILURE_CODE_5069);
            }
            floorNameSet.add(name);
        });

        // 3. name完整性：和oss上的name 完全一致
        String ossFloorsJson = ossUtil.getFileContent(bucket, String.format(UploadFilePath.DATA_VIEW_PATH, num) + "mesh/" + jsonName);
        JSONObject orginFloorsJsonObj = JSON.parseObject(ossFloorsJson);
        JSONArray orginFloorArr = orginFloorsJsonObj.getJSONArray("floors");

        Set<String> orginFloorNameSet = orginFloorArr.stream().map(item -> {
            JSONObject itemObj = (JSONObject) item;
            return itemObj.getString("name");
        }).collect(Collectors.toSet());

        // The uploaded floor names must equal the stored set exactly. For example, with stored
        // {F1, F2}, an upload of {F2, F1} passes, {F1} fails on size, and {F1, F3} fails on
        // containment.
        if(floorNameSet.size() != orginFloorNameSet.size()) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5070);
        }

        orginFloorNameSet.stream().forEach(orginName ->{
            if(!floorNameSet.contains(orginName)) {
                throw new BusinessException(ErrorCode.FAILURE_CODE_5070);
            }
        });

        //2. 创建异步任务 -》 生成3dtiles -> 上传oss
        SceneAsynOperLog sceneAsynOperLog = new SceneAsynOperLog();
        sceneAsynOperLog.setNum(num);
        sceneAsynOperLog.setOperType(SceneAsynOperType.UPLOAD.code());
        sceneAsynOperLog.setModule(SceneAsynModuleType.UPLOAD_DOWNLOAD.code());
        sceneAsynOperLog.setFunc(SceneAsynFuncType.MODEL.code());
        // Unlike the DAM path, the log row is saved before the task starts, so it exists when the
        // request returns.
        sceneAsynOperLogService.save(sceneAsynOperLog);

        CompletableFuture.runAsync(() -> {
            try {
                //1. 生成
                log.info("上传3dtiles模型开始, num:{}, targetPath:{}", num, path);
                CmdBuildUtil.Obj2Tiles(path);
                log.info("上传3dtiles模型结束, num:{}, targetPath:{}", num, path);

                // 文件检测
                String tilesPath = path + "3dtiles";
                String tilesetJsonPath = tilesPath + File.separator + "tileset.json";
                // The conversion counts as failed when tileset.json does not appear within
                // maxCheckTimes polls.
                boolean success = ComputerUtil.checkComputeCompleted(tilesetJsonPath, maxCheckTimes, waitTime);
                if(!success){
                    throw new BusinessException(ErrorCode.FAILURE_CODE_7013);
                }
                FileUtil.del(tilesPath + File.separator + "logs");

                //2. 删除oss上的3dtiles
                // 注意： objectName不要写"/"开头，
                ossUtil.deleteObject(bucket, String.format(UploadFilePath.IMG_VIEW_PATH, num) + "3dtiles");
                //3. 上传3dtiles的资源
                ossUtil.uploadFileDirCmd(bucket, tilesPath, String.format(UploadFilePath.IMG_VIEW_PATH, num) + "3dtiles", false);

                //4. 上传mesh、floors.json资源
                ossUtil.deleteObject(bucket, String.format(UploadFilePath.DATA_VIEW_PATH, num) + "mesh");
                ossUtil.uploadFileDirCmd(bucket, meshPath, String.format(UploadFilePath.DATA_VIEW_PATH, num) + "mesh", false);

                // 3.数据库数据更新
                ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
                SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());

                sceneEditInfoService.update(new LambdaUpdateWrapper<SceneEditInfo>()
                        .setSql("version = version + 1")
                        .setSql("floor_edit_ver = floor_edit_ver + 1")
                        .setSql("floor_publish_ver = floor_publish_ver + 1")
                        .setSql("img_version = img_version + 1")
                        .set(SceneEditInfo::getIsUploadObj, CommonStatus.YES.code())
                        .eq(SceneEditInfo::getId, sceneEditInfo.getId()));

                // Same version derivation as the DAM path: the values read before the SQL
                // increments, plus one.
                sceneEditInfoService.upgradeSceneJsonVersion(num, sceneEditInfo.getVersion() + 1, sceneEditInfo.getImgVersion() + 1, bucket);

                sceneAsynOperLog.setState(CommonOperStatus.SUCCESS.code());
            } catch (Exception e){
                log.error("上传全景图报错,num:" + num, e);
                sceneAsynOperLog.setState(CommonOperStatus.FAILD.code());
            } finally {
                // 删除工作目录
                FileUtil.del(path);
            }

            sceneAsynOperLogService.updateById(sceneAsynOperLog);
        });

    }

    /**
     * Waits for results/upload.json, then maps each listed file to its target key. Every listed
     * file must exist under results, or a plain Exception is thrown. Entries with clazz 15 go to a
     * texture folder, with "tex/" removed: "tex/t0.jpg" becomes the image view path + modelUUID +
     * "_50k_texture_jpg_high1/t0.jpg". Afterwards, modeldata.txt is converted to a DAM file, the
     * mesh folder in object storage is replaced with the files from extras, and the texture and
     * DAM files are uploaded in one batch.
     */
    private void uploadFileofterBuildDamModel(String path, String filePath, String sceneNum, String bucket) throws Exception {
        String uploadJsonPath = path + File.separator + "results" + File.separator + "upload.json";

        boolean exist = ComputerUtil.checkComputeCompleted(uploadJsonPath, maxCheckTimes, waitTime);
        if(!exist) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_7013);
        }

        String uploadData = FileUtils.readFile(uploadJsonPath);
        JSONObject uploadJson = null;
        JSONArray array = null;
        if (uploadData != null) {
            uploadJson = JSONObject.parseObject(uploadData);
            array = uploadJson.getJSONArray("upload");
        }


        Map<String, String> map = new HashMap<>();

        JSONObject fileJson = null;
        String fileName = "";
        String imgViewPath = String.format(UploadFilePath.IMG_VIEW_PATH, sceneNum);

        int len = array.size();
        for (int i = 0; i < len; ++i) {
            fileJson = array.getJSONObject(i);
            fileName = fileJson.getString("file");
            if (!new File(path + File.separator + "results" + File.separator + fileName).exists()) {
                throw new Exception(path + File.separator + "results" +
                        File.separator + fileName + "文件不存在");
            }

            if (fileJson.getIntValue("clazz") == 15) {
                map.put(path + File.separator + "results" + File.separator + fileName,
                        imgViewPath + ConstantFileName.modelUUID + "_50k_texture_jpg_high1/" + fileName.replace("tex/", ""));
            }
        }

        //txt转换成dam
        String damPath = path + File.separator + "results" + File.separator
                + ConstantFileName.modelUUID + "_50k.dam";
        CreateObjUtil.convertTxtToDam(path + File.separator + "results" + File.separator + "modeldata.txt", damPath);
        // This wait for the DAM file uses fixed arguments 5 and 2L instead of the configured
        // maxCheckTimes and waitTime.
        boolean existDam = ComputerUtil.checkComputeCompleted(damPath, 5, 2L);
        if(!existDam) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_7013);
        }

        map.put(path + File.separator + "results" + File.separator +
                        ConstantFileName.modelUUID + "_50k.dam",
                imgViewPath + ConstantFileName.modelUUID + "_50k.dam");

        //网格文件上传
        String ossMeshPath = String.format(UploadFilePath.DATA_VIEW_PATH, sceneNum) + "mesh";
        // The old mesh folder is removed first, so files that exist only in the previous upload do
        // not remain.
        ossUtil.deleteObject(bucket, ossMeshPath);

        List<String> fileNames = FileUtil.listFileNames(filePath);
        fileNames.stream().forEach(name -> ossUtil.uploadFile(bucket,
                ossMeshPath + File.separator +  name,
                filePath + name, false));

        ossUtil.uploadMulFiles(bucket, map);
    }

    /**
     * Writes a fixed set of build settings as data.json into the working directory, before the
     * build command runs on that directory.
     */
    private void writeDataJson(String path) throws IOException {
        JSONObject dataJson = new JSONObject();
        dataJson.put("obj2txt", true);
        dataJson.put("split_type", "SPLIT_V6");
        dataJson.put("data_describe", "double spherical");
        dataJson.put("skybox_type", "SKYBOX_V5");
        FileUtils.writeFile(path + "/data.json", dataJson.toString());
    }

    /**
     * Clears results, extras and zip, saves the upload into zip/ and extracts it to zip/data/. The
     * archive may have at most one top-level directory; a second one gives 5018. If there is one,
     * only its contents are read, and loose top-level files are ignored. Among those contents, any
     * subdirectory gives 5018, and .jpg or .png files larger than 1.5 M give 5020. Exactly one
     * .obj, named mesh.obj and at most 20 M, must be present. Every file is copied into extras,
     * and at least one .mtl plus the obj are required, or 5059 is raised.
     */
    private void objAndImgFileHandler(String resultPath, String filePath, String zipPath, MultipartFile file) throws Exception {

        FileUtils.delAllFile(resultPath);
        File targetFile = new File(filePath);
        if(!targetFile.exists()) {
            targetFile.mkdirs();
        } else {
            FileUtils.delAllFile(filePath);
        }

        targetFile = new File(zipPath);
        if(!targetFile.exists()) {
            targetFile.mkdirs();
        } else {
            FileUtils.delAllFile(zipPath);
        }

        String zipFileName = FileUtil.getName(file.getOriginalFilename());
        targetFile = new File(zipPath + zipFileName);
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }

        if(targetFile.exists()) {
            FileUtils.deleteFile(zipPath + zipFileName);
        }
        file.transferTo(targetFile);

        ZipUtil.unzip(zipPath + zipFileName, zipPath + "data/");
        boolean flag = false;
        String targetName = "";
        File dataFile = new File(zipPath + "data/");
        for(File data : dataFile.listFiles()) {
            if(data.isDirectory() && flag) {
                throw new BusinessException(ErrorCode.FAILURE_CODE_5018);
            }
            // The first directory found is taken as the model folder; with "model/mesh.obj" and
            // "model/mesh.mtl", targetName becomes "model".
            if(data.isDirectory() && !flag) {
                flag = true;
                targetName = data.getName();
            }
        }

        boolean objFlag = false;
        boolean mtlFlag = false;

        File[] files = null;
        String dataPath = null;
        if(StrUtil.isEmpty(targetName)) {
            files = dataFile.listFiles();
            dataPath = zipPath + "data/";
        } else {
            files = new File(zipPath + "data/" + targetName).listFiles();
            dataPath = zipPath + "data/"+ targetName + File.separator;
        }

        for(File data : files) {
            if(data.isDirectory()) {
                throw new BusinessException(ErrorCode.FAILURE_CODE_5018);
            }
            if((data.getName().endsWith(".jpg") || data.getName().endsWith(".png")) &&
                    !FileUtils.checkFileSizeIsLimit(data.length(), 1.5d, "M")) {
                throw new BusinessException(ErrorCode.FAILURE_CODE_5020);
            }

            if (data.getName().endsWith(".obj")) {
                // A second .obj file gives 5019, and the name check comes only after this, so any
                // .obj name counts toward the limit.
                if(objFlag) {
                    throw new BusinessException(ErrorCode.FAILURE_CODE_5019);
                }

                //check名称： 固定名称 mesh.obj
                if(!data.getName().equals("mesh.obj")) {
                    throw new BusinessException(ErrorCode.FAILURE_CODE_5060);
                }

                //obj限制：20M
                if(!FileUtils.checkFileSizeIsLimit(data.length(), 20d, "M")) {
                    throw new BusinessException(ErrorCode.FAILURE_CODE_5020);
                }

                objFlag = true;
                FileUtils.copyFile(dataPath + data.getName(), filePath + "mesh.obj", true);
            } else {
                if(data.getName().endsWith(".mtl")) {
                    mtlFlag = true;
                }
                FileUtils.copyFile(dataPath + data.getName(), filePath + data.getName(), true);
            }
        }
        if(!mtlFlag || !objFlag) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5059);
        }
    }

    /**
     * Checks the scene and any running async operation, clears earlier download logs, and reads
     * the edit info synchronously. It then returns at once. The background task builds the archive
     * and records the object key, or the failure, in a log row whose version is the current image
     * version; callers read the result from that row.
     */
    @Override
    public ResultData downloadModel(String num) throws Exception {
        if(StrUtil.isEmpty(num)) {
            throw new BusinessException(ErrorCode.PARAM_REQUIRED);
        }

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if(null == scenePlus) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }

        sceneAsynOperLogService.checkSceneAsynOper(num, null,
                SceneAsynModuleType.UPLOAD_DOWNLOAD.code(), SceneAsynFuncType.MODEL.code());

        sceneAsynOperLogService.cleanLog(num, SceneAsynModuleType.UPLOAD_DOWNLOAD.code(), SceneAsynFuncType.MODEL.code(),
                SceneAsynOperType.DOWNLOAD.code());

        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();

        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());

        CompletableFuture.runAsync(() -> {
            SceneAsynOperLog sceneAsynOperLog = new SceneAsynOperLog();
            sceneAsynOperLog.setNum(num);
            sceneAsynOperLog.setOperType(SceneAsynOperType.DOWNLOAD.code());
            sceneAsynOperLog.setModule(SceneAsynModuleType.UPLOAD_DOWNLOAD.code());
            sceneAsynOperLog.setFunc(SceneAsynFuncType.MODEL.code());
            sceneAsynOperLog.setVersion(sceneEditInfo.getImgVersion());
            sceneAsynOperLogService.save(sceneAsynOperLog);

            try {
                String url = null;
                if(ModelKind.THREE_D_TILE.code().equals(scenePlusExt.getModelKind())) {
                    url = downloadModel43dtiles(num, bucket, scenePlusExt, sceneEditInfo);
                } else {
                    url = downloadModel4Dam(num, bucket);
                }
                sceneAsynOperLog.setState(CommonOperStatus.SUCCESS.code());
                sceneAsynOperLog.setUrl(url);
            } catch (Exception e) {
                sceneAsynOperLog.setState(CommonOperStatus.FAILD.code());
                log.error("下载模型压缩包失败,num:" + num, e);
            }

            // saveOrUpdate stores the final state whether the task succeeded or failed.
            sceneAsynOperLogService.saveOrUpdate(sceneAsynOperLog);
        });

        return ResultData.ok();
    }

    /**
     * MyBatis-Plus getOne with only a wrapper throws when more than one row has this num, and
     * returns null when none does.
     */
    @Override
    public ScenePro getByNum(String num) {
        return getOne(new LambdaQueryWrapper<ScenePro>().eq(ScenePro::getNum, num));
    }

    /**
     * Downloads the mesh prefix from object storage into the scene's local data folder and zips
     * its "mesh" subfolder into num + "_mesh.zip". The zip is uploaded under downloads/extras/,
     * both local copies are deleted, and the key is returned: num "123" gives
     * "downloads/extras/123_mesh.zip".
     */
    private String downloadModel43dtiles(String num, String bucket,  ScenePlusExt scenePlusExt, SceneEditInfo sceneEditInfo) {
        String meshOssPath = String.format(UploadFilePath.DATA_VIEW_PATH, num) + "mesh/";
        String meshLocalPath = String.format(ConstantFilePath.SCENE_DATA_PATH_V4, num);

        String zipName = num + "_mesh.zip";
        String zipFilePath = String.format(ConstantFilePath.SCENE_DATA_PATH_V4, num) + zipName;
        ossUtil.downloadFile(bucket, meshOssPath, meshLocalPath);

        ZipUtil.zip(meshLocalPath.concat("mesh"), zipFilePath);
        ossUtil.uploadFile(bucket, "downloads/extras/" + zipName, zipFilePath, false);
        FileUtil.del(meshLocalPath.concat("mesh"));
        FileUtil.del(zipFilePath);

        return "downloads/extras/" + zipName;
    }

    public static void main(String[] args) {
        FileUtil.copy(new File("D:\\4DMega\\4DKK_PROGRAM_STATIC\\scene_view_data/1680825957743071232/data/mesh/"),
                new File("/mnt/4Dkankan/scene_v4/1680825957743071232/data"), true);
    }

    /**
     * Clears the local mesh buffer, downloads the mesh folder, and removes .obj and .mtl files
     * other than output.house.* and mesh.* at the top level and one level down. For example,
     * floor1.obj is deleted while mesh.obj and mesh.jpg stay. The rest is zipped to
     * downloads/extras/ + num + "_extras.zip" and the key is returned. A missing or empty download
     * gives 7006.
     */
    private String downloadModel4Dam(String num, String bucket) {
        String localImagePath = String.format(ConstantFilePath.IMAGESBUFFER_FORMAT, num);
        if(!new File(localImagePath).exists()) {
            new File(localImagePath).mkdirs();
        }

        String zipName = num + "_extras.zip";
        String zipPath = localImagePath + zipName;

        String dataViewPath = String.format(UploadFilePath.DATA_VIEW_PATH, num);
        String meshPath = String.format(ConstantFilePath.DATABUFFER_FORMAT, num) + "mesh";
        // The mesh buffer is emptied before the download, so files from an earlier download cannot
        // end up in the archive.
        FileUtils.deleteDirectory(meshPath);

        ossUtil.downloadFile(bucket, dataViewPath + "mesh", meshPath);
        log.info("meshPath=" + meshPath);
        if(new File(meshPath).exists() && new File(meshPath).listFiles().length >= 1) {

            for (File file : new File(meshPath).listFiles()) {
                if(file.isDirectory()) {
                    for (File item : file.listFiles()) {
                        if (item.getName().endsWith(".obj") && !"output.house.obj".equals(item.getName()) && !"mesh.obj".equals(item.getName()) ){
                            item.delete();
                        }
                        if (item.getName().endsWith(".mtl") && !"output.house.mtl".equals(item.getName()) && !"mesh.mtl".equals(item.getName())){
                            item.delete();
                        }
                    }
                } else {
                    if(file.getName().endsWith(".obj") && !"output.house.obj".equals(file.getName()) && !"mesh.obj".equals(file.getName())){
                        file.delete();
                    }
                    if(file.getName().endsWith(".mtl") && !"output.house.mtl".equals(file.getName()) && !"mesh.mtl".equals(file.getName())){
                        file.delete();
                    }
                }
            }

            ZipUtil.zip(meshPath, zipPath);
            ossUtil.uploadFile(bucket, "downloads/extras/" + zipName, zipPath, false);
            String url = "downloads/extras/" + zipName;
            // Only the zip is removed afterwards; the downloaded mesh buffer stays until the next
            // download clears it.
            FileUtil.del(zipPath);
            return url;
        } else{
            throw  new BusinessException(ErrorCode.FAILURE_CODE_7006);
        }
    }

    /**
     * The cutoff is the start of the day cleanOrigMonth months before now. From mid-afternoon with
     * 3, it is midnight of the same calendar day three months back; a day that does not exist in
     * the target month is clamped to its last day, as with Calendar.add. The same cutoff rule is
     * used by the three methods below.
     */
    @Override
    public List<SceneBean> listCleanOrigScene(int cleanOrigMonth) {
        Date time = Calendar.getInstance().getTime();
        time = DateUtil.beginOfDay(DateUtil.offset(time, DateField.MONTH, -cleanOrigMonth));
        return baseMapper.selectCleanOrigScene(time);
    }

    @Override
    public List<SceneBean> listCleanOss4DeletedScene(int month) {
        Date time = Calendar.getInstance().getTime();
        time = DateUtil.beginOfDay(DateUtil.offset(time, DateField.MONTH, -month));
        return baseMapper.listCleanOss4DeletedScene(time);
    }

    /**
     * Same month-based cutoff as above, and cameraIds is passed through unchanged to the mapper
     * query.
     */
    @Override
    public List<SceneBean> listCleanOss4TestCamera(Set<Long> cameraIds, int month) {
        Date time = Calendar.getInstance().getTime();
        time = DateUtil.beginOfDay(DateUtil.offset(time, DateField.MONTH, -month));
        return baseMapper.listCleanOss4TestCamera(cameraIds, time);
    }

    /**
     * Uses the same start-of-day cutoff cleanOrigMonth months back, this time to select scenes for
     * cold storage.
     */
    @Override
    public List<SceneBean> listColdStorageScene(int cleanOrigMonth) {
        Date time = Calendar.getInstance().getTime();
        time = DateUtil.beginOfDay(DateUtil.offset(time, DateField.MONTH, -cleanOrigMonth));
        return baseMapper.selectColdStorageScene(time);
    }

}
