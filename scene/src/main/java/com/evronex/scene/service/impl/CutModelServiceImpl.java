/*
 * Keeps each scene's cut-model entries in a Redis hash keyed by scene number and entry sid, with a
 * JSON file in the scene's user directory as the lasting copy. Saving and deleting first load that
 * file into Redis when the hash is missing, then change the hash, rewrite the file from it, set
 * the scene's cut-model flag from whether any entry remains and upgrade the edit version. Listing
 * loads the same way and returns entries newest first. Loading and rewriting take the same
 * distributed lock per scene. Publishing copies the hash to object storage as a JSON array, or
 * deletes the stored object when the hash is empty.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.evronex.common.constant.CommonStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.FileUtils;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.constant.RedisLockKey;
import com.evronex.redis.util.RedisLockUtil;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.bean.TagBean;
import com.evronex.scene.entity.SceneEditInfoExt;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ICutModelService;
import com.evronex.scene.service.ISceneEditInfoExtService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneUploadService;
import com.evronex.scene.vo.BaseJsonArrayParamVO;
import com.evronex.scene.vo.BaseSceneParamVO;
import com.evronex.scene.vo.DeleteSidListParamVO;
import com.evronex.web.response.ResultData;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CutModelServiceImpl implements ICutModelService {

    // 文件名
    private final String CUT_MODEL_JSON_NAME = "cutModel.json";

    @Autowired
    private IScenePlusService scenePlusService;
    @Autowired
    private IScenePlusExtService scenePlusExtService;
    @Autowired
    private ISceneEditInfoExtService sceneEditInfoExtService;
    @Autowired
    private ISceneEditInfoService sceneEditInfoService;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private RedisLockUtil redisLockUtil;

    @Autowired
    private ISceneUploadService sceneUploadService;

    @Resource
    private OssUtil ossUtil;

    @Override
    public ResultData saveCutModel(BaseJsonArrayParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        //redis 增加或更新裁剪模型
        addOrUpdate(param.getNum(), param.getData());
        //更新数据库并升级版本
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());
        // The flag is computed from the hash after the merge, so it counts entries loaded from the
        // file as well as the new ones.
        updateDb(param.getNum(), scenePlus.getId());
        // The version is upgraded only after Redis, the file and the flag are all updated.
        sceneEditInfoService.upgradeVersionById(sceneEditInfoExt.getEditInfoId());
        return ResultData.ok();
    }

    /**
     * 裁剪模型列表
     * @param param
     * @return
     */
    @Override
    public List<JSONObject> listCutModel(BaseSceneParamVO param) throws Exception {
        List<JSONObject> tags = new ArrayList<>();
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());

        sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());

        //如果不存在缓存 则从文件同步 到缓存
        syncFileToRedis(param.getNum());

        String key = String.format("scene:cutmodel:num:%s", param.getNum());
        List<String> list = redisUtil.hgetValues(key);
        if(CollUtil.isNotEmpty(list)){
            List<TagBean> sortList = list.stream().map((str)->{
                JSONObject jsonObject = JSON.parseObject(str);
                TagBean tagBean = new TagBean();
                tagBean.setCreateTime(jsonObject.getLong("createTime"));
                jsonObject.remove("createTime");
                tagBean.setTag(jsonObject);
                return tagBean;
            }).collect(Collectors.toList());
            // createTime only drives the descending sort and is stripped from the returned
            // objects; entries from one save get T, T+1, T+2 in input order, so they list as
            // third, second, first.
            sortList.sort(Comparator.comparingLong(TagBean::getCreateTime).reversed());
            tags = sortList.stream().map(item -> item.getTag()).collect(Collectors.toList());
        }
        return tags;
    }



    @Override
    public ResultData deleteCutModel(DeleteSidListParamVO param) throws Exception {
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
        String bucket = scenePlusExt.getYunFileBucket();
        List<String> deleteSidList = param.getSidList();
        //如果缓存不存在 则从文件同步
        syncFileToRedis(param.getNum());
        // Removes from the hash first, then the rewrite below brings the file in line with what is
        // left.
        deleteCutModel(param.getNum(), deleteSidList, bucket);
        writeFile(param.getNum());

        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());
        updateDb(param.getNum(), scenePlus.getId());
        sceneEditInfoService.upgradeVersionById(sceneEditInfoExt.getEditInfoId());
        return ResultData.ok();
    }



    /**
     * 场景 json文件 同步到oss
     * @param sceneNum
     */
    @Override
    public void publicCutModel(String sceneNum, String bucket) throws IOException {
        //缓存key
        String key = String.format("scene:cutmodel:num:%s", sceneNum);
        //oss路径
        String userEditPath = String.format(UploadFilePath.USER_EDIT_PATH, sceneNum) + CUT_MODEL_JSON_NAME;

        List<String> list = redisUtil.hgetValues(key);
        if(CollUtil.isEmpty(list)){
            // With no entries the published object is removed rather than uploaded as an empty
            // array; the hash is read as is, without loading from the file first.
            ossUtil.deleteObject(bucket, userEditPath);
            return;
        }

        List<JSONObject> collect = list.stream().map(str -> JSON.parseObject(str)).collect(Collectors.toList());
        ossUtil.uploadFileBytes(bucket, userEditPath, JSON.toJSONString(collect).getBytes());
    }


    /**
     * 从缓存 删除 裁剪模型
     * @param num
     * @param deleteSidList
     * @return
     * @throws Exception
     */
    private List<String> deleteCutModel(String num, List<String> deleteSidList, String bucket) throws Exception {
        // A null or empty sid list returns before touching Redis; the caller still rewrites the
        // file and refreshes the flag.
        if(CollUtil.isEmpty(deleteSidList)){
            return null;
        }
        String key = String.format("scene:cutmodel:num:%s", num);
        List<String> deletDataList = redisUtil.hMultiGet(key , deleteSidList);
        if(CollUtil.isNotEmpty(deletDataList)){
            // All requested sids go in one delete; sids not in the hash are ignored by Redis HDEL.
            redisUtil.hdel( key, deleteSidList.toArray());
        }
        return deletDataList;
    }

    /**
     * 更新 数据库 SceneEditInfoExt的 裁剪模型字段
     * @param num
     * @param scenePlusId
     */
    private void updateDb(String num, Long scenePlusId){
        String key = String.format("scene:cutmodel:num:%s", num);
        Map<String, String> cutModelMap = redisUtil.hmget(key);
        //判断是否存在裁剪模型
        boolean hasCutModel = false;
        // One entry with a non-empty value is enough for YES; an empty or missing hash gives NO.
        for(Map.Entry<String, String> tagMap : cutModelMap.entrySet()){
            if(!StrUtil.isEmpty(tagMap.getValue())){
                hasCutModel = true;
                break;
            }
        }

        sceneEditInfoExtService.update(new LambdaUpdateWrapper<SceneEditInfoExt>()
                .set(SceneEditInfoExt::getCutModel, hasCutModel ? CommonStatus.YES.code() : CommonStatus.NO.code())
                .eq(SceneEditInfoExt::getScenePlusId, scenePlusId));
    }

    /**
     * 增加或修改裁剪
     * @param num
     * @param data
     * @throws Exception
     */
    private void addOrUpdate(String num, List<JSONObject> data) throws Exception {

        Map<String, String> addOrUpdateMap = new HashMap<>();
        int i=0;
        for(JSONObject jsonObject : data){
            // Current millis plus the item index gives each entry in one request a distinct,
            // increasing time, e.g. three items at T get T, T+1, T+2, which keeps their order when
            // listing.
            jsonObject.put("createTime", Calendar.getInstance().getTimeInMillis()+(i++));
            // Keyed by sid, so two objects with the same sid in one request collapse to the last,
            // and an existing entry with that sid is overwritten.
            addOrUpdateMap.put(jsonObject.getString("sid"), JSON.toJSONString(jsonObject));
        }

        // Must run before the write: otherwise the hash would exist holding only the new entries,
        // later loads would skip the file, and its older entries would be lost on the next
        // rewrite.
        syncFileToRedis(num);
        addOrUpdateHandler(num, addOrUpdateMap);

    }

     /**
     * 新增或更新
     * @param num
     * @param addOrUpdateMap
     */
    private void addOrUpdateHandler(String num, Map<String, String> addOrUpdateMap){
        // An empty map skips both the Redis write and the file rewrite.
        if (CollUtil.isEmpty(addOrUpdateMap)){
            return;
        }
        String key = String.format("scene:cutmodel:num:%s", num);
        redisUtil.hmset(key, addOrUpdateMap);

        //同步到 本地文件
        writeFile(num);
    }

    /**
     * 缓存写入本地文件
     * @param num
     */
    private void writeFile(String num){
         //获取分布式锁
         String lockKey = String.format(RedisLockKey.LOCK_CUT_MODEL_SYNC, num);
         String lockVal = UUID.randomUUID().toString();
         // Uses the same lock key as syncFileToRedis so a load and a rewrite of one scene do not
         // overlap; if the lock is held, this returns without writing.
         boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
         if(!lock){
            return;
         }
         try {
            String dataKey = String.format("scene:cutmodel:num:%s", num);
            String cutModelJsonPath = sceneUserDir(num) + CUT_MODEL_JSON_NAME;
            //不存在key 删除文件
            if(!redisUtil.hasKey(dataKey)){
                FileUtil.del(cutModelJsonPath);
                return;
            }
            Map<String, String> cutModelmap = redisUtil.hmget(dataKey);
            List<JSONObject> list = cutModelmap.entrySet().stream().map(entry -> JSON.parseObject(entry.getValue())).collect(Collectors.toList());
            //写文件
            FileUtil.writeUtf8String(JSON.toJSONString(list), cutModelJsonPath);
         }finally {
            // Released in finally with the value this call locked with, so an exception while
            // writing does not leave the lock held until it expires.
            redisLockUtil.unlockLua(lockKey, lockVal);
         }
    }

    private String sceneUserDir(String num){
        Path base = Paths.get("/mnt/4Dkankan/scene_v4").normalize();
        Path sceneDir = base.resolve(num).normalize();
        // Rejects numbers that normalize outside the base directory or onto the base itself, e.g.
        // "../x" resolves above base and "." resolves to base.
        if(!sceneDir.startsWith(base) || sceneDir.equals(base)){
            throw new IllegalArgumentException("invalid num: " + num);
        }
        return String.format(ConstantFilePath.SCENE_USER_PATH_V4, num);
    }

    /**
     * 文件同步到缓存
     * @param num
     */
    private void syncFileToRedis(String num) throws Exception {
         //缓存已存在 则直接返回
         String key = String.format("scene:cutmodel:num:%s", num);
         // Fast path without locking when the hash is already loaded.
         boolean exist = redisUtil.hasKey(key);
         if (exist){
             return;
         }
         //获取分布式锁
         String lockKey = String.format(RedisLockKey.LOCK_CUT_MODEL_SYNC, num);
         String lockVal = UUID.randomUUID().toString();
         boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
         if(!lock){
             // Unlike writeFile, a held lock is an error here, because every caller goes on to
             // read or change the hash and needs it loaded.
             throw new BusinessException(ErrorCode.SYSTEM_BUSY);
         }
         try {
            //双重判断
            exist = redisUtil.hasKey(key);
            if(exist){
                return;
            }
            //读取文件 同步到redis
            String cutModelFilePath = sceneUserDir(num) + CUT_MODEL_JSON_NAME;
            String cutModelData = FileUtils.readUtf8String(cutModelFilePath);
            // An empty file or empty array leaves the key absent, so each later call reads the
            // file again.
            if (StrUtil.isEmpty(cutModelData)){
                return;
            }
            JSONArray tagsArr = JSON.parseArray(cutModelData);
            if(CollUtil.isEmpty(tagsArr)){
                return;
            }
            Map<String, String> map = new HashMap<>();
            Iterator<Object> it = tagsArr.iterator();
            while(it.hasNext()){
                JSONObject jo = (JSONObject)it.next();
                // Stored as written by writeFile, createTime included, which listCutModel sorts
                // on; a sid repeated in the file keeps its last object.
                map.put(jo.getString("sid"), jo.toJSONString());
            }
            redisUtil.hmset(key, map);
         }finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
         }
    }

}
