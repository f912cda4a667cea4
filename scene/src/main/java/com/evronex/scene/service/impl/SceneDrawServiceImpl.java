/*
 * Keeps a scene's sketch entries in a Redis hash keyed by scene num, with each entry stored as
 * JSON under its sid, and mirrors that hash to a sceneDraw.json file in the scene's user
 * directory. Save, list and delete first load the file into Redis when the hash is absent, then
 * read or change the hash. Save and delete then rewrite the file, set the edit-info sceneDraw flag
 * from whether any entry remains, and raise the edit version. A per-scene Redis lock serializes
 * loading and writing the file. Publishing copies the hash contents to object storage, or removes
 * the stored object when there are none.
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
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ISceneDrawService;
import com.evronex.scene.service.ISceneEditInfoExtService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.vo.BaseJsonArrayParamVO;
import com.evronex.scene.vo.DeleteSidListParamVO;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SceneDrawServiceImpl implements ISceneDrawService {

    /**
     * Used both for the local file under the scene directory and for the object-storage path in
     * publicSceneDraw.
     */
    private final String SCENE_DRAW_JSON_NAME = "sceneDraw.json";

    private final String SCENE_DATA_BASE_PATH = ConstantFilePath.SCENE_V4_PATH;

    @Autowired
    private IScenePlusService scenePlusService;

    @Autowired
    private IScenePlusExtService scenePlusExtService;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private RedisLockUtil redisLockUtil;

    @Autowired
    private ISceneEditInfoExtService sceneEditInfoExtService;

    @Autowired
    private ISceneEditInfoService sceneEditInfoService;

    @Resource
    private OssUtil ossUtil;

    /**
     * 添加数据和更新数据
     *
     * @param param
     */
    @Override
    public void saveSceneDraw(BaseJsonArrayParamVO param) throws Exception {

        // The scene is looked up before any data changes, because its id is needed for the
        // edit-info lookup and the flag update.
        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());

        //1.1更新
        addOrUpdate(param.getNum(), param.getData());

        //2.2 获取编辑信息扩展
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());

        //2.3 修改场景草图数据状态，1，有草图
        updateDb(param.getNum(),scenePlus.getId());

        //2.4 修改场景编辑状态版本号
        sceneEditInfoService.upgradeVersionById(sceneEditInfoExt.getEditInfoId());
    }

    /**
     * Sets the flag to YES if any field in the hash has a non-empty value, else NO; it runs after
     * the hash was changed, so it reflects the state after this save or delete.
     */
    private void updateDb(String num,Long scenePlusId) {
        // 从redis中获取全部的草图数据
        String key = String.format("scene:draw:num:%s", num);
        Map<String, String> map = redisUtil.hmget(key);
        boolean hasSceneDraw =false;

        // 是否有草图数据
        for(Map.Entry<String, String> tagMap :map.entrySet()){
            if(!StrUtil.isEmpty(tagMap.getValue())){
                hasSceneDraw=true;
                break;
            }
        }

        sceneEditInfoExtService.update(new LambdaUpdateWrapper<SceneEditInfoExt>()
                .set(SceneEditInfoExt::getSceneDraw,hasSceneDraw? CommonStatus.YES.code().intValue() : CommonStatus.NO.code().intValue())
                .eq(SceneEditInfoExt::getScenePlusId,scenePlusId));

    }


    /**
     * Stamps every entry with createTime = now + its index, so entries in one batch get distinct,
     * increasing times.
     */
    private void addOrUpdate(String num, List<JSONObject> data) throws Exception {
        Map<String, String> addOrUpdateMap = new HashMap<>();
        int i = 0;

        //新增或者修改
        for (JSONObject jsonObject : data) {
            // Example: with now = 1000 and three entries, they get 1000, 1001 and 1002, so the
            // last one in the batch is listed first.
            jsonObject.put("createTime", (Calendar.getInstance().getTimeInMillis() + i++));
            // Keyed by sid, so a repeated sid in one batch keeps its last copy. An sid already in
            // Redis is overwritten, including its createTime, so an updated entry moves to the
            // front of the list.
            addOrUpdateMap.put(jsonObject.getString("sid"), JSON.toJSONString(jsonObject));
        }

        //同步文件到redis，如果redis拿不到对应的数据
        syncFileToRedis(num);

        // Loading the file first matters: hmset on an absent key would create the hash with only
        // the new entries, and a later sync would see the key and never load the file's older
        // entries, which the next writeFile would then drop.
        addOrUpdateHandler(num, addOrUpdateMap);
    }


    private void addOrUpdateHandler(String num, Map<String, String> addOrUpdateMap) {
        // An empty batch writes neither Redis nor the file.
        if (CollUtil.isEmpty(addOrUpdateMap)) {
            return;
        }
        String key = String.format("scene:draw:num:%s", num);
        redisUtil.hmset(key, addOrUpdateMap);
        writeFile(num);
    }

    /**
     * 加锁后写文件
     *
     * @param num
     */
    private void writeFile(String num) {
        String lockKey = String.format(RedisLockKey.LOCK_SCENE_DRAW, num);
        String lockVal = UUID.randomUUID().toString();
        // The random lock value lets unlockLua release only the lock this call took; the
        // one-minute expiry frees it if the process dies.
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        // If another call holds the lock, this write is skipped; the change stays in Redis, and
        // the holder writes the file from the hash.
        if (!lock) {
            return;
        }

        try {
            String dataKey = String.format("scene:draw:num:%s", num);
            String sceneDrawJsonPath = getSceneDrawJsonPath(num);
            //如果redis中没有拿到对应的数据，删除文件
            if (!redisUtil.hasKey(dataKey)) {
                // Redis drops a hash once its last field is deleted, so deleting every entry lands
                // here; removing the file keeps a later sync from bringing deleted entries back.
                FileUtil.del(sceneDrawJsonPath);
                return;
            }
            Map<String, String> map = redisUtil.hmget(dataKey);
            // Entries are written with createTime still inside, so reloading the file keeps their
            // order.
            List<JSONObject> list = map.entrySet().stream().map(entry -> JSON.parseObject(entry.getValue())).collect(Collectors.toList());
            FileUtil.writeUtf8String(JSON.toJSONString(list), sceneDrawJsonPath);
        } finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
        }

    }

    /**
     * 获取场景草图文件路径，场景目录须位于场景数据根目录下
     *
     * @param num
     * @return
     */
    private String getSceneDrawJsonPath(String num) {
        // Rejects any num that does not resolve to a direct child of the base directory. For
        // example, "../x" normalizes outside base and "a/b" has parent base/a, so both throw.
        Path base = Paths.get(SCENE_DATA_BASE_PATH).toAbsolutePath().normalize();
        Path sceneDir = base.resolve(num == null ? "" : num).normalize();
        if (num == null || !base.equals(sceneDir.getParent())) {
            throw new IllegalArgumentException("invalid scene num: " + num);
        }
        return String.format(SCENE_DATA_BASE_PATH + "%s/user/", num) + SCENE_DRAW_JSON_NAME;
    }

    /**
     * 同步草图文件数据到reids
     *
     * @param num
     */
    private void syncFileToRedis(String num) throws Exception {
        String key = String.format("scene:draw:num:%s", num);
        // Fast path with no lock once the hash exists.
        boolean exist = redisUtil.hasKey(key);
        if (exist) {
            return;
        }

        String lockKey = String.format(RedisLockKey.LOCK_SCENE_DRAW, num);
        String lockVal = UUID.randomUUID().toString();
        boolean lock = redisLockUtil.lock(lockKey, lockVal, RedisKey.EXPIRE_TIME_1_MINUTE);
        if (!lock) {
            // Unlike writeFile, failing to lock is an error, since continuing without the file's
            // entries loaded could lose them.
            throw new BusinessException(ErrorCode.SYSTEM_BUSY);
        }

        try {

            // Checked again under the lock, because another caller may have loaded the file
            // between the first check and acquiring it.
            exist = redisUtil.hasKey(key);
            if (exist) {
                return;
            }

            String sceneDrawFilePath = getSceneDrawJsonPath(num);
            String sceneDrawData = FileUtils.readUtf8String(sceneDrawFilePath);
            if (StrUtil.isEmpty(sceneDrawData)) {
                // With no file content the key stays absent, so the next call tries the file
                // again.
                return;
            }

            JSONArray tagsArr = JSON.parseArray(sceneDrawData);
            if (CollUtil.isEmpty(tagsArr)) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            for (Object o : tagsArr) {
                JSONObject jo = (JSONObject) o;
                // A repeated sid in the file keeps its last copy.
                map.put(jo.getString("sid"), jo.toJSONString());
            }

            //放入到redis
            redisUtil.hmset(key, map);
        } finally {
            redisLockUtil.unlockLua(lockKey, lockVal);
        }
    }

    /**
     * 获取草图数据
     * 先从redis中获取数据，
     * 如果redis中没有数据，就从文件读,数据转成map，然后存入到redis
     * redis中有数据，就从redis中获取
     * 这样可以从服务器上的文件和redis中的同步信息
     *
     * @param num
     * @return
     */
    @Override
    public List<JSONObject> listSceneDraw(String num) throws Exception {

        List<JSONObject> tags = new ArrayList<>();

        //同步文件数据到redis
        syncFileToRedis(num);

        String key = String.format("scene:draw:num:%s", num);
        // Reads the hash after the sync, so file-only entries are included.
        List<String> list = redisUtil.hgetValues(key);
        if (CollUtil.isNotEmpty(list)) {
            List<TagBean> sortList = list.stream().map(str -> {
                JSONObject jsonObject = JSON.parseObject(str);
                TagBean tagBean = new TagBean();
                tagBean.setCreateTime(jsonObject.getLong("createTime"));
                // createTime is removed only from the returned objects; the stored JSON keeps it.
                jsonObject.remove("createTime");
                tagBean.setTag(jsonObject);
                return tagBean;
            }).collect(Collectors.toList());

            //将添加的标签按照创建时间的先后来排序，新增的在前面
            sortList.sort(Comparator.comparingLong(TagBean::getCreateTime).reversed());
            // Sorted by createTime, newest first. For example, times 1000, 1002 and 1001 come out
            // in the order 1002, 1001, 1000.
            tags = sortList.stream().map(item -> item.getTag()).collect(Collectors.toList());
        }

        return tags;
    }


    /**
     * 删除草图数据
     *
     * @param param
     */
    @Override
    public void deleteSceneDraw(DeleteSidListParamVO param) throws Exception {

        ScenePlus scenePlus = scenePlusService.getScenePlusByNum(param.getNum());
        //删除列表
        List<String> deleteSidList = param.getSidList();

        //同步文件数据到redis
        syncFileToRedis(param.getNum());

        //删除缓存数据
        deleteCache(param.getNum(), deleteSidList);

        //更新到文件
        writeFile(param.getNum());

        //2.2 获取编辑信息扩展
        SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByScenePlusId(scenePlus.getId());

        //2.3 修改场景草图数据状态，1，有草图
        updateDb(param.getNum(),scenePlus.getId());

        //2.4 修改场景编辑状态版本号
        sceneEditInfoService.upgradeVersionById(sceneEditInfoExt.getEditInfoId());

    }

    /**
     * 删除缓存里面的数据
     *
     * @param num
     * @param deleteSidList
     * @return
     */
    private List<String> deleteCache(String num, List<String> deleteSidList) {
        // With an empty sid list nothing is deleted, but deleteSceneDraw still rewrites the file,
        // updates the flag and raises the version.
        if (CollUtil.isEmpty(deleteSidList)) {
            return null;
        }
        String key = String.format("scene:draw:num:%s", num);
        // Values are read before hdel, and the delete runs only when this read returns something.
        List<String> deletDataList = redisUtil.hMultiGet(key, deleteSidList);
        if (CollUtil.isNotEmpty(deletDataList)) {
            redisUtil.hdel(key, deleteSidList.toArray());
        }
        return deletDataList;
    }

    @Override
    public void publicSceneDraw(String sceneNum, String bucket) throws IOException {
        String key = String.format("scene:draw:num:%s", sceneNum);
        String userEditPath = String.format(UploadFilePath.USER_EDIT_PATH, sceneNum) + SCENE_DRAW_JSON_NAME;

        // There is no sync from the file here, so an absent hash is treated as no entries and the
        // stored object is deleted.
        List<String> list = redisUtil.hgetValues(key);
        if (CollUtil.isEmpty(list)){
            ossUtil.deleteObject(bucket,userEditPath);
            return;
        }
        List<JSONObject> collect = list.stream().map(str -> JSON.parseObject(str)).collect(Collectors.toList());

        // Unlike listSceneDraw, the uploaded entries keep their createTime field, and they are not
        // sorted.
        ossUtil.uploadFileBytes(bucket,userEditPath,JSON.toJSONString(collect).getBytes(StandardCharsets.UTF_8));
    }
}
