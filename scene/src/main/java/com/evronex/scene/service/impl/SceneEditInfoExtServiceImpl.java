/*
 * Stores a scene's billboard tags and billboard styles, each as a Redis hash keyed by sid, and
 * mirrors each hash to billboards.json or billboards-styles.json under the scene's user path.
 * Every read or edit first calls a sync method that loads the file into Redis only when the hash
 * is missing, using a per-scene lock and a second check. Each edit writes the hash, then rebuilds
 * the file from the whole hash under the same lock key. Listing sorts both sets newest first by
 * createTime. Saving or deleting billboards then resets the edit-info billboards flag and bumps
 * the edit-info version.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.CommonStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.FileBizType;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.FileUtils;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.constant.RedisLockKey;
import com.evronex.redis.util.RedisLockUtil;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.bean.TagBean;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.entity.SceneEditInfoExt;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.mapper.ISceneEditInfoExtMapper;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ISceneEditInfoExtService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneUploadService;
import com.evronex.scene.vo.BaseJsonArrayParamVO;
import com.evronex.scene.vo.BaseSceneParamVO;
import com.evronex.scene.vo.DeleteFileParamVO;
import com.evronex.scene.vo.DeleteSidListParamVO;
import com.evronex.scene.vo.DeleteStylesParamVO;
import com.evronex.web.response.ResultData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SceneEditInfoExtServiceImpl extends ServiceImpl<ISceneEditInfoExtMapper, SceneEditInfoExt> implements ISceneEditInfoExtService {

    @Autowired
    private IScenePlusService scenePlusService;
    @Autowired
    private IScenePlusExtService scenePlusExtService;
    @Autowired
    private ISceneEditInfoService sceneEditInfoService;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private RedisLockUtil redisLockUtil;
    @Autowired
    private OssUtil ossUtil;
    @Autowired
    private ISceneUploadService sceneUploadService;

    /**
     * Returns null when no row has this scene id; edit methods below assume the row exists.
     */
    @Override
    public SceneEditInfoExt getByScenePlusId(long scenePlusId) {
        return getOne(new LambdaQueryWrapper<SceneEditInfoExt>().eq(SceneEditInfoExt::getScenePlusId, scenePlusId));
    }

    @Override
    public SceneEditInfoExt getByEditInfoId(long editInfoId) {
        return getOne(new LambdaQueryWrapper<SceneEditInfoExt>().eq(SceneEditInfoExt::getEditInfoId, editInfoId));
    }

    /**
     * An unknown scene number throws FAILURE_CODE_5005. The version on the edit info row is raised
     * before tours is saved on the ext row, which is found by that edit info's id rather than by
     * scene id.
     */
    @Override
    public void updateToursByNum(String num, Integer tours) {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
        if (Objects.isNull(scenePlus)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(scenePlus.getId());
        sceneEditInfoService.upgradeVersionById(sceneEditInfo.getId());
        SceneEditInfoExt sceneEditInfoExt = getByEditInfoId(sceneEditInfo.getId());
        sceneEditInfoExt.setTours(tours);
        updateById(sceneEditInfoExt);
    }

    /**
     * Tags are merged before styles. The billboards flag is then computed from the tag hash as it
     * stands after the merge, and the version bump comes last, so clients that read the new
     * version see the final data.
     */
    @Override
    public ResultData saveBillboards(BaseJsonArrayParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if (Objects.isNull(scenePlus)) {
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        this.addOrUpdateBillboards(param.getNum(), param.getData());
        this.addOrUpdateBillboardsStyles(param.getNum(), param.getStyles());
        SceneEditInfoExt sceneEditInfoExt = getByScenePlusId(scenePlus.getId());
        updateBillboards(param.getNum(), sceneEditInfoExt);
        sceneEditInfoService.upgradeVersionById(sceneEditInfoExt.getEditInfoId());
        return ResultData.ok();
    }

    /**
     * The sync runs before the empty check, so even a call with no styles loads the file into
     * Redis. Each style gets the request time plus its position as createTime: with time 1000 and
     * three styles, they get 1000, 1001 and 1002. The last one submitted therefore lists first. If
     * two styles share a sid, the later one wins in the HashMap. hmset merges into the existing
     * hash, replacing entries with the same sid and keeping all others.
     */
    private void addOrUpdateBillboardsStyles(String num, List<JSONObject> styles) throws Exception {
        syncBillboardsStylesFromFileToRedis(num);
        if(CollUtil.isEmpty(styles)){
            return;
        }
        long time = Calendar.getInstance().getTimeInMillis();
        Map<String,String> styleMap = new HashMap<>();

        AtomicInteger index = new AtomicInteger();
        styles.stream().forEach(style -> {
            String id = style.getString("sid");
            style.put("createTime",time + index.getAndIncrement());
            styleMap.put(id,style.toJSONString());
        });

        //新增或编辑
        String key = String.format(RedisKey.SCENE_BILLBOARDS_STYLES,num);
        redisUtil.hmset(key,styleMap);

        //持久化至json
        writeBillboardStylesJson(num);
    }

    /**
     * Uses double-checked loading. The cheap hasKey test skips the lock when the cache is warm.
     * The test is repeated after locking, because another request may have loaded the hash while
     * this one waited. If the lock cannot be taken, the method throws SYSTEM_BUSY instead of
     * reading stale data. An empty file or empty array leaves the hash absent, so the next call
     * reads the file again.
     */
    private void syncBillboardsStylesFromFileToRedis(String num) throws Exception {
        String key = String.format(RedisKey.SCENE_BILLBOARDS_STYLES,num);
        boolean exist = redisUtil.hasKey(key);
        if(exist){
            return;
        }
        //加锁，防止多人编辑
        String lockKey = String.format(RedisLockKey.LOCK_BILLBOARDS_STYLES_SYNC, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            throw new  BusinessException(ErrorCode.SYSTEM_BUSY);
        }
        try{
            exist = redisUtil.hasKey(key);
            if(exist){
                return;
            }
            String stylesPath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num);

            String stylesData = FileUtils.readUtf8String(stylesPath + "billboards-styles.json");
            if(StrUtil.isEmpty(stylesData)){
                return;
            }
            JSONArray stylesArr = JSON.parseArray(stylesData);
            if(CollUtil.isEmpty(stylesArr)){
                return;
            }
            Map<String,String> styleMap = new HashMap<>();
            for (Object style : stylesArr) {
                JSONObject styleObj = (JSONObject) style;
                String id = styleObj.getString("sid");
                styleMap.put(id,styleObj.toJSONString());
            }
            redisUtil.hmset(key,styleMap);
        }finally {
            // Released in finally with the same random value it was taken with, so an early return
            // still frees the lock.
            redisLockUtil.unlockLua(lockKey, lockVal);
        }

    }


    /**
     * The hash is loaded from the file before deleting, so sids that exist only in the file are
     * still removed. Redis drops a hash once its last field is deleted. writeBillboardJson then
     * finds no key and deletes billboards.json instead of writing an empty array.
     */
    @Override
    public ResultData deleteBillboards(DeleteSidListParamVO param) throws Exception {

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();
        List<String> deleteSidList = param.getSidList();
        //删除数据
        syncBillboardsFromFileToRedis(param.getNum());
        this.deleteBillboards(param.getNum(), deleteSidList, bucket);
        //持久化至json
        writeBillboardJson(param.getNum());

        SceneEditInfoExt sceneEditInfoExt = getByScenePlusId(scenePlus.getId());
        updateBillboards(param.getNum(), sceneEditInfoExt);
        sceneEditInfoService.upgradeVersionById(sceneEditInfoExt.getEditInfoId());
        return ResultData.ok();
    }

    /**
     * Returns {"tags": [...], "styles": [...]}, each sorted by createTime, newest first. A list
     * with no entries is returned as an empty array, never omitted.
     */
    @Override
    public JSONObject listBillboards(BaseSceneParamVO param) throws Exception {
        JSONObject result = new JSONObject();
        List<JSONObject> tags = new ArrayList<>();
        List<JSONObject> styles = new ArrayList<>();
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        getByScenePlusId(scenePlus.getId());
        syncBillboardsFromFileToRedis(param.getNum());
        String key = String.format(RedisKey.SCENE_BILLBOARDS, param.getNum());
        List<String> list = redisUtil.hgetValues(key);
        if(CollUtil.isNotEmpty(list)){
            List<TagBean> sortList = list.stream().map(str -> {
                JSONObject jsonObject = JSON.parseObject(str);
                TagBean tagBean = new TagBean();
                tagBean.setCreateTime(jsonObject.getLong("createTime"));
                // createTime is read for sorting and then removed from the returned object only.
                // The Redis value and the file keep it, so later listings can still be ordered.
                jsonObject.remove("createTime");
                tagBean.setTag(jsonObject);
                return tagBean;
            }).collect(Collectors.toList());

            // 按创建时间倒序排列
            sortList.sort(Comparator.comparingLong(TagBean::getCreateTime).reversed());

            tags = sortList.stream().map(item -> item.getTag()).collect(Collectors.toList());
        }

        result.put("tags", tags);

        //样式列表
        syncBillboardsStylesFromFileToRedis(param.getNum());
        key = String.format(RedisKey.SCENE_BILLBOARDS_STYLES, param.getNum());
        List<String> sytlelist = redisUtil.hgetValues(key);
        if(CollUtil.isNotEmpty(sytlelist)){
            List<TagBean> stileSortList = sytlelist.stream().map(str -> {
                JSONObject jsonObject = JSON.parseObject(str);
                TagBean tagBean = new TagBean();
                tagBean.setCreateTime(jsonObject.getLong("createTime"));
                jsonObject.remove("createTime");
                tagBean.setTag(jsonObject);
                return tagBean;
            }).collect(Collectors.toList());

            // 按创建时间倒序排列
            stileSortList.sort(Comparator.comparingLong(TagBean::getCreateTime).reversed());

            styles = stileSortList.stream().map(item -> item.getTag()).collect(Collectors.toList());
        }
        result.put("styles", styles);

        return result;
    }

    /**
     * hdel runs only when the batch lookup returns a non-empty list. An empty or null sid list
     * does nothing.
     */
    private void deleteBillboards(String num, List<String> deleteSidList, String bucket) throws Exception {
        if (CollUtil.isEmpty(deleteSidList)) {
            return;
        }

        //删除数据
        String key = String.format(RedisKey.SCENE_BILLBOARDS, num);
        List<String> deletDataList = redisUtil.hMultiGet(key, deleteSidList);
        if(CollUtil.isEmpty(deletDataList)){
            return ;
        }
        redisUtil.hdel(key, (deleteSidList.toArray()));
    }

    /**
     * The clock is read again for each item and i is added. Items in one call therefore get
     * strictly increasing stamps, such as 5000, 5001 and 5002 for three items read in the same
     * millisecond. data must not be null, or the loop throws. The map is built before the sync,
     * and the sync only fills a missing hash. The later hmset therefore overwrites file-loaded
     * entries that have the same sid.
     */
    private void addOrUpdateBillboards(String num, List<JSONObject> data) throws Exception {

        Map<String,String> addOrUpdateMap = new HashMap<>();
        int i = 0;
        for (JSONObject jsonObject :data) {
            jsonObject.put("createTime",Calendar.getInstance().getTimeInMillis()+i++);
            addOrUpdateMap.put(jsonObject.getString("sid"),JSON.toJSONString(jsonObject));
        }

        syncBillboardsFromFileToRedis(num);
        addOrUpdateBillboardsHandler(num, addOrUpdateMap);

    }

    /**
     * Same double-checked load as the styles version. It uses the billboards lock key and
     * billboards.json, and each entry is keyed by its sid.
     */
    private void syncBillboardsFromFileToRedis(String num) throws Exception {

        String key = String.format(RedisKey.SCENE_BILLBOARDS,num);
        boolean exist = redisUtil.hasKey(key);
        if(exist){
            return;
        }
        //加锁，防止多人编辑
        String lockKey = String.format(RedisLockKey.LOCK_BILLBOARDS_SYNC, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            throw new  BusinessException(ErrorCode.SYSTEM_BUSY);
        }
        try{
            exist = redisUtil.hasKey(key);
            if(exist){
                return;
            }

            String billboardsFilePath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num) + "billboards.json";
            String billboardsData = FileUtils.readUtf8String(billboardsFilePath);
            if(StrUtil.isEmpty(billboardsData)){
                return;
            }
            JSONArray tagsArr = JSON.parseArray(billboardsData);
            if(CollUtil.isEmpty(tagsArr)){
                return;
            }
            Map<String,String> map = new HashMap<>();
            for (Object o : tagsArr) {
                JSONObject jo = (JSONObject) o;
                map.put(jo.getString("sid"),jo.toJSONString());
            }

            redisUtil.hmset(key, map);
        }finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
        }

    }


    /**
     * An empty map skips both the Redis write and the file rewrite, so an empty save leaves
     * billboards.json untouched.
     */
    private void addOrUpdateBillboardsHandler(String num, Map<String,String> addOrUpdateMap) {
        if(CollUtil.isEmpty(addOrUpdateMap)){
            return ;
        }
        String key = String.format(RedisKey.SCENE_BILLBOARDS, num);
        redisUtil.hmset(key, addOrUpdateMap);
        writeBillboardJson(num);
    }

    /**
     * Shares its lock key with syncBillboardsFromFileToRedis. The sync releases the lock in
     * finally before this runs, so the same request does not block itself. If another holder has
     * the lock, the rewrite is silently skipped and the file lags Redis until the next successful
     * write. The file order follows hash iteration, not createTime; listing re-sorts.
     */
    private void writeBillboardJson(String num) {
        String lockKey = String.format(RedisLockKey.LOCK_BILLBOARDS_SYNC, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
     if(!lock){
                 return ;
         }
             try{
                 String dataKey = String.format(RedisKey.SCENE_BILLBOARDS,num);
                 String billboardsJsonPath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num) + "billboards.json";
                 if(!redisUtil.hasKey(dataKey)){
                         FileUtil.del(billboardsJsonPath);
                         return;
                     }
                 Map<String, String> billboardMap = redisUtil.hmget(dataKey);
                 List<JSONObject> billboardList = billboardMap.entrySet().stream().map(entry -> JSON.parseObject(entry.getValue())).collect(Collectors.toList());
                 FileUtil.writeUtf8String(JSON.toJSONString(billboardList), billboardsJsonPath);
            }finally {
                redisLockUtil.unlockLua(lockKey,lockVal);
            }
     }

    /**
     * Mirrors writeBillboardJson for styles. A missing hash deletes billboards-styles.json, and a
     * busy lock skips the write without error.
     */
    private void writeBillboardStylesJson(String num) {
        String lockKey = String.format(RedisLockKey.LOCK_BILLBOARDS_STYLES_SYNC, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if(!lock){
            return ;
        }
        try{
            String dataKey = String.format(RedisKey.SCENE_BILLBOARDS_STYLES,num);
            String stylesPath = String.format(ConstantFilePath.SCENE_USER_PATH_V4, num) + "billboards-styles.json";
            if (!redisUtil.hasKey(dataKey)) {
                FileUtil.del(stylesPath);
                return;
            }
            Map<String, String> billboardStylesMap = redisUtil.hmget(dataKey);
            List<JSONObject> billboardStyleList = billboardStylesMap.entrySet().stream().map(entry -> JSON.parseObject(entry.getValue())).collect(Collectors.toList());
            FileUtil.writeUtf8String(JSON.toJSONString(billboardStyleList), stylesPath);
        }finally {
            redisLockUtil.unlockLua(lockKey,lockVal);
        }
    }

    /**
     * The flag is YES as soon as any field has a non-empty value. For example, a hash holding only
     * {"a": ""} gives NO. The result is saved at once with updateById, so callers only need to
     * bump the version.
     */
    private void updateBillboards(String num, SceneEditInfoExt sceneEditInfoExt) {
        String key = String.format(RedisKey.SCENE_BILLBOARDS,num);
        Map<String, String> billboardsMap = redisUtil.hmget(key);
        boolean hasBillboards = false;
        for (Map.Entry<String, String> tagMap : billboardsMap.entrySet()) {
            String value = tagMap.getValue();
            if(StrUtil.isEmpty(value)){
                continue;
            }
            hasBillboards = true;
            break;
        }
        sceneEditInfoExt.setBillboards(hasBillboards ? CommonStatus.YES.code().intValue() : CommonStatus.NO.code().intValue());
        updateById(sceneEditInfoExt);
    }
    /**
     * Style values are fetched before hdel because their url fields are needed afterwards to
     * delete the uploaded icon files. Sids not found come back as nulls and are filtered out.
     * Unlike billboard deletion, this path neither recomputes the billboards flag nor raises the
     * edit-info version.
     */
    @Override
    public ResultData deleteBillboardsStyles(DeleteStylesParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        if (scenePlus == null){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
        }
        List<String> sidList = param.getSidList();
        syncBillboardsStylesFromFileToRedis(param.getNum());
        String key = String.format(RedisKey.SCENE_BILLBOARDS_STYLES, param.getNum());
        // 获取待删除的样式数据
        List<String> deleteList = redisUtil.hMultiGet(key, sidList);

        // 删除相关新增的数据
        redisUtil.hdel(key, sidList.toArray());
        // 写入结果数据json
        writeBillboardStylesJson(param.getNum());
        //删除文件

        List<String> deleteFileList = deleteList.stream().filter(Objects::nonNull).map(str-> {
            // Each deleted style gives its url as a file name. A style without url adds null to
            // the list that is passed to the upload service.
            JSONObject parse = JSON.parseObject(str);
            return parse.getString("url");
        }).collect(Collectors.toList());
        sceneUploadService.delete(DeleteFileParamVO.builder()
                .num(param.getNum())
                .fileNames(deleteFileList)
                .bizType(FileBizType.BILLBOARD_ICON.code())
                .build());

        return ResultData.ok();
    }
}
