/*
 * Keeps a table of per-scene asynchronous operation records, each with an operation type, module,
 * function, state, pop flag and optional url, and answers queries on it through the MyBatis-Plus
 * base service. Lookups always match the scene number and add the type, module and function
 * filters only when they are non-empty. checkSceneAsynOper throws 5066 if a matching record is
 * still waiting. cleanDownloadOssPage deletes old download rows first and then their archive
 * objects, resolving each bucket through the scene and its ext record. cleanLog deletes rows for
 * one scene, module and function, optionally narrowed to some operation types.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.CommonOperStatus;
import com.evronex.common.constant.CommonStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.SceneAsynModuleType;
import com.evronex.common.constant.SceneAsynOperType;
import com.evronex.common.exception.BusinessException;
import com.evronex.scene.entity.SceneAsynOperLog;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.mapper.ISceneAsynOperLogMapper;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ISceneAsynOperLogService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.vo.SceneAsynOperLogParamVO;
import com.evronex.web.response.ResultData;

import java.nio.file.FileSystemException;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The generic arguments bind this service to ISceneAsynOperLogMapper, so the inherited list,
 * update, remove and removeByIds calls all act on SceneAsynOperLog rows.
 */
@Service
public class SceneAsynOperLogServiceImpl extends ServiceImpl<ISceneAsynOperLogMapper, SceneAsynOperLog> implements ISceneAsynOperLogService {

    private static final Logger log = LoggerFactory.getLogger(SceneAsynOperLogServiceImpl.class);

    /**
     * Used only by cleanDownloadOssPage to delete archive objects.
     */
    @Autowired
    private OssUtil ossUtil;

    /**
     * This and scenePlusExtService turn a record's scene number into the bucket its archive was
     * stored in.
     */
    @Autowired
    private IScenePlusService scenePlusService;

    @Autowired
    private IScenePlusExtService scenePlusExtService;

    /**
     * Returns all logs of a scene. Each optional filter is applied only when it is non-empty.
     * Reading also sets pop to NO on every entry that is no longer waiting.
     */
    @Override
    public ResultData getAsynOperLog(SceneAsynOperLogParamVO param) {
        LambdaQueryWrapper<SceneAsynOperLog> queryWrapper = new LambdaQueryWrapper<>();
        // The scene number is always matched, unlike the three optional filters that follow.
        queryWrapper.eq(SceneAsynOperLog::getNum, param.getNum());
        if(StrUtil.isNotEmpty(param.getOperType())){
            queryWrapper.eq(SceneAsynOperLog::getOperType, param.getOperType());
        }
        if(StrUtil.isNotEmpty(param.getModule())){
            queryWrapper.eq(SceneAsynOperLog::getModule, param.getModule());
        }
        if(StrUtil.isNotEmpty(param.getFunc())){
            queryWrapper.eq(SceneAsynOperLog::getFunc, param.getFunc());
        }
        List<SceneAsynOperLog> list = this.list(queryWrapper);
        if(CollUtil.isNotEmpty(list)){
            // Waiting entries are left out, so they keep their pop flag until they finish. The
            // state must be non-null here.
            List<Long> idList = list.stream().filter(log-> !log.getState().equals(CommonOperStatus.WAITING.code())).map(SceneAsynOperLog::getId).collect(Collectors.toList());
            // The update is skipped when every returned entry is still waiting.
            if(CollUtil.isNotEmpty(idList)){
                LambdaUpdateWrapper<SceneAsynOperLog> updateWrapper = new LambdaUpdateWrapper<>();
                updateWrapper.set(SceneAsynOperLog::getPop, CommonStatus.NO.code()).in(SceneAsynOperLog::getId, idList);
                this.update(updateWrapper);
            }
        }
        // The returned list still holds the pop values read before the update.
        return ResultData.ok(list);
    }

    /***
     * 清理preMonth个月前的下载记录
     */
    @Override
    public void cleanDownloadOssPage(String asynFuncType, int preMonth){
        // Only download records of the upload/download module for the given function are
        // considered.
        LambdaQueryWrapper<SceneAsynOperLog> queryWrapper = new LambdaQueryWrapper<>();
        // The function is matched even when asynFuncType is empty, unlike the optional filters in
        // the other queries.
        queryWrapper.eq(SceneAsynOperLog::getOperType, SceneAsynOperType.DOWNLOAD.code())
                .eq(SceneAsynOperLog::getModule, SceneAsynModuleType.UPLOAD_DOWNLOAD.code())
                .eq(SceneAsynOperLog::getFunc, asynFuncType);
        List<SceneAsynOperLog> downloadList = this.list(queryWrapper);
        if(CollUtil.isEmpty(downloadList)){
            return;
        }
        // 过滤
        DateTime preDate = DateUtil.offsetMonth(Calendar.getInstance().getTime(), -preMonth);
        // before is called on each createTime, so a record without a create time would throw here.
        List<SceneAsynOperLog> deleteList = downloadList.parallelStream().filter(log-> log.getCreateTime().before(preDate)).collect(Collectors.toList());
        if(CollUtil.isEmpty(deleteList)){
            return;
        }
        // Rows are removed by id, so only the selected old records are deleted, whatever else
        // matches the query.
        List<Long> deleteIdList = deleteList.parallelStream().map(item->item.getId()).collect(Collectors.toList());
        // Rows are deleted before their OSS objects. If an object deletion fails, a warning is
        // logged and the row is not restored.
        this.removeByIds(deleteIdList);
        deleteList.parallelStream().forEach(item->{
            // A record without a url has no archive to delete, so only its row goes.
            if(StrUtil.isNotEmpty(item.getUrl())){
                try {
                    ScenePlus scenePlus = scenePlusService.getScenePlusByNum(item.getNum());
                    // The bucket is taken from the scene's ext record; the archive of a scene
                    // deleted since is looked for in the default storage.
                    ScenePlusExt scenePlusExt = Objects.isNull(scenePlus) ? null : scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
                    // A null bucket is passed when the scene or its ext record no longer exists.
                    ossUtil.deleteObject(Objects.isNull(scenePlusExt) ? null : scenePlusExt.getYunFileBucket(), item.getUrl());
                }catch (FileSystemException exception){
                    log.warn("删除oss下载压缩包失败，key:{}", item.getUrl());
                }
            }
        });
    }

    /**
     * With all three filters empty, any waiting record of the scene is enough to make this throw.
     * It returns normally when nothing matches.
     */
    @Override
    public void checkSceneAsynOper(String num, String operType, String module, String function) {
        LambdaQueryWrapper<SceneAsynOperLog> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SceneAsynOperLog::getNum, num)
                .eq(SceneAsynOperLog::getState, CommonOperStatus.WAITING.code());
        if(StrUtil.isNotEmpty(operType)){
            queryWrapper.eq(SceneAsynOperLog::getOperType, operType);
        }
        if(StrUtil.isNotEmpty(module)){
            queryWrapper.eq(SceneAsynOperLog::getModule, module);
        }
        if(StrUtil.isNotEmpty(function)){
            queryWrapper.eq(SceneAsynOperLog::getFunc, function);
        }
        List<SceneAsynOperLog> waittingLogList = this.list(queryWrapper);
        if(CollUtil.isNotEmpty(waittingLogList)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_5066);
        }
    }

    @Override
    public void cleanLog(String num, String moduleType, String funcType, String... operTypes) {
        LambdaQueryWrapper<SceneAsynOperLog> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(SceneAsynOperLog::getNum, num).eq(SceneAsynOperLog::getModule, moduleType).eq(SceneAsynOperLog::getFunc, funcType);
        // A null or empty operTypes array adds no filter, so rows of every operation type for that
        // scene, module and function are deleted.
        if(ArrayUtil.isNotEmpty(operTypes)){
            wrapper.in(SceneAsynOperLog::getOperType, operTypes);
        }
        this.remove(wrapper);
    }
}
