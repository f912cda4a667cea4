/*
 * Keeps one mark-shape record per scene num and image path through MyBatis-Plus, together with two
 * integer flags, reTrain and toTrain. Uploaded files are written to a UUID-named temporary file
 * under the scene's markShapes directory, read back as UTF-8, and deleted. saveFileToDB inserts or
 * updates a whole record from JSON, while editLabelByFile replaces only the shapes, built from
 * labelimg text, and sets reTrain to 1. editTrainStatus sets reTrain to 0 and toTrain to 1, and
 * trainScene reads both flags to build detection parameters.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.ErrorCode;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.scene.entity.SceneMarkShape;
import com.evronex.scene.mapper.MarkShapeMapper;
import com.evronex.scene.service.ISceneMarkShapeService;
import com.evronex.scene.util.ConverxyUtil;
import com.evronex.scene.vo.SceneMarkShapeParamVO;
import com.evronex.scene.vo.SceneMarkShapeReDetectParamVO;
import com.evronex.web.response.ResultData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class SceneMarkShapeServiceImpl extends ServiceImpl<MarkShapeMapper, SceneMarkShape> implements ISceneMarkShapeService {

    private static final Logger log = LoggerFactory.getLogger(SceneMarkShapeServiceImpl.class);
    //ip:port
    @Value("${main.url:xxx}")
    private String mainUrl;

    /**
     * Sets reTrain to 0 and toTrain to 1 on the record for num and image path, whatever their
     * earlier values. Does nothing when no record matches.
     */
    @Override
    public void editTrainStatus(SceneMarkShapeParamVO param) {
        SceneMarkShape byNumAndImagePath = findByNumAndImagePath(param.getNum(), param.getImagePath());
        if (ObjectUtil.isNotNull(byNumAndImagePath)) {
            byNumAndImagePath.setReTrain(0);
            byNumAndImagePath.setToTrain(1);
            updateById(byNumAndImagePath);
        }
    }


    @Override
    public List<SceneMarkShape> findByReTrainStatus(Integer reTrain){
        LambdaQueryWrapper<SceneMarkShape> lambdaQueryWrapper = Wrappers.lambdaQuery();
        lambdaQueryWrapper.eq(SceneMarkShape::getReTrain,reTrain);
        return this.list(lambdaQueryWrapper);
    }

    /**
     * Selects only DISTINCT num, so the result holds one entity per scene with only num filled in
     * and every other field null.
     */
    @Override
    public List<SceneMarkShape> findByToTrainStatus(Integer toTrain){
        QueryWrapper<SceneMarkShape> queryWrapper = new QueryWrapper<>();
        queryWrapper.select("DISTINCT num").eq("to_train",toTrain);
        return this.getBaseMapper().selectList(queryWrapper);
    }

    /**
     * Builds one detection parameter for each record with reTrain 1 (detectType 1, carrying its
     * image path) and one for each scene with toTrain 0 (detectType 2, num only). Each parameter
     * gets the configured site address and, when non-empty, the caller's save directory.
     */
    @Override
    public void trainScene(SceneMarkShapeReDetectParamVO param) {
        List<SceneMarkShape> reDetectStatuList = findByReTrainStatus(1);
        for (SceneMarkShape sceneMarkShape : reDetectStatuList) {
            SceneMarkShapeReDetectParamVO sceneMarkShapeReDetectParamVO = new SceneMarkShapeReDetectParamVO();
            sceneMarkShapeReDetectParamVO.setWebSite(mainUrl);
            if (StrUtil.isNotEmpty(param.getSaveDir())) {
                sceneMarkShapeReDetectParamVO.setSaveDir(param.getSaveDir());
            }
            sceneMarkShapeReDetectParamVO.setNum(sceneMarkShape.getNum());
            sceneMarkShapeReDetectParamVO.setImagePath(sceneMarkShape.getImagePath());
            sceneMarkShapeReDetectParamVO.setDetectType(1);
        }

        //拼接没有保存shapes的活动场景
        List<SceneMarkShape> byToDetectStatus = findByToTrainStatus(0);
        for (SceneMarkShape sceneMarkShape1 : byToDetectStatus) {
            SceneMarkShapeReDetectParamVO sceneMarkShapeReDetectParamVO = new SceneMarkShapeReDetectParamVO();
            sceneMarkShapeReDetectParamVO.setWebSite(mainUrl);
            if (StrUtil.isNotEmpty(param.getSaveDir())) {
                sceneMarkShapeReDetectParamVO.setSaveDir(param.getSaveDir());
            }
            sceneMarkShapeReDetectParamVO.setNum(sceneMarkShape1.getNum());
            sceneMarkShapeReDetectParamVO.setDetectType(2);
        }

    }

    /**
     * Replaces the shapes of an existing record with boxes parsed from a labelimg text file, one
     * box per line. It then sets reTrain to 1 and stamps a new update time. When num and imgPath
     * match nothing, it returns NOT_RECORD without storing the upload.
     */
    @Override
    public ResultData editLabelByFile(String num, String imgPath, MultipartFile file) throws IOException {
        SceneMarkShape shape = findByNumAndImagePath(num, imgPath);
        if (ObjectUtil.isNotNull(shape)) {
            String uuid = UUID.randomUUID().toString();
            String fileName = file.getOriginalFilename();
            String extName = FileUtil.extName(fileName);
            String tempFileName = uuid + '.' + extName;
            File tempFile = resolveMarkShapeFile(num, tempFileName);
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            file.transferTo(tempFile);
            // The temporary file is deleted right after reading, so only the lines held in memory
            // are used from here on.
            List<String> lines = FileUtil.readUtf8Lines(tempFile);
            tempFile.delete();
            List<JSONObject> shapeJsons = new ArrayList<>();
            log.info("转换labelimg标注处理的结果开始");
            for (String line : lines) {
                // Each line is passed whole to the converter with a 4096 by 2048 image size. Its
                // first space-separated token is the key for color and category, and the raw line
                // is kept as the label. Example: for "3 0.5 0.5 0.1 0.2", "3" drives color and
                // category. An empty file yields an empty shapes list and still sets reTrain to 1.
                int[] bbox = ConverxyUtil.centerWh2xyxy(line,4096,2048);
                String[] fields = line.split(" ");
                JSONObject shapeJson = new JSONObject();
                shapeJson.put("bbox", bbox);
                shapeJson.put("color", ConverxyUtil.getColor(fields[0]));
                shapeJson.put("label", line);
                shapeJson.put("category", ConverxyUtil.getLabelVal(fields[0]));
                // Score is fixed at 0 for every line read from the file.
                shapeJson.put("score", 0);
                shapeJsons.add(shapeJson);
            }
            log.info("转换labelimg标注处理的结果结束，{}",shapeJsons);
            shape.setShapes(shapeJsons);
            shape.setReTrain(1);
            shape.setUpdateTime(new Date());
            this.updateById(shape);
            return ResultData.ok(shape);
        }
        return ResultData.error(ErrorCode.NOT_RECORD);
    }

    /**
     * In MyBatis-Plus, getOne with a single wrapper throws when more than one row matches, so num
     * plus image path acts as a unique key. Returns null when no row matches.
     */
    @Override
    public SceneMarkShape findByNumAndImagePath(String num,String imagePath){
        LambdaQueryWrapper<SceneMarkShape> lambdaQueryWrapper = Wrappers.lambdaQuery();
        lambdaQueryWrapper.eq(SceneMarkShape::getNum,num);
        lambdaQueryWrapper.eq(SceneMarkShape::getImagePath,imagePath);
        return this.getOne(lambdaQueryWrapper);
    }

    /**
     * Inserts or updates a full record from an uploaded JSON file. The num argument overrides any
     * num in the JSON, and num plus imagePath decide between update and insert.
     */
    @Override
    public void saveFileToDB(MultipartFile file , String num) throws IOException {
        // 用 UUID 作临时文件名，避免同名文件互相覆盖
        String uuid = UUID.randomUUID().toString();
        String fileName = file.getOriginalFilename();
        String extName = FileUtil.extName(fileName);
        String tempFileName = uuid + '.' + extName;
        File tempFile = resolveMarkShapeFile(num, tempFileName);
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        file.transferTo(tempFile);

        String s = FileUtil.readUtf8String(tempFile);
        JSONObject jsonObject = JSONObject.parseObject(s);
        tempFile.delete();
        SceneMarkShape sceneMarkShape = JSON.toJavaObject(jsonObject, SceneMarkShape.class);
        sceneMarkShape.setNum(num);
        SceneMarkShape shape = findByNumAndImagePath(sceneMarkShape.getNum(), sceneMarkShape.getImagePath());
        if(ObjectUtil.isNotNull(shape)){
            log.info("shape-替换id修改---{}" , sceneMarkShape);
            // Copying the stored id makes updateById target the row already held for this num and
            // image path.
            sceneMarkShape.setId(shape.getId());
            this.updateById(sceneMarkShape);
        }else {
            log.info("新增-替换id修改---{}" , sceneMarkShape);
            log.info("MarkShapeMapper---{}" , sceneMarkShape);
            this.save(sceneMarkShape);
        }
    }

    /**
     * Resolves a file inside SCENE_V4_PATH/num/markShapes using canonical paths and rejects
     * anything that lands elsewhere. Example: num "../other" makes dir resolve outside base, and a
     * name containing "../" makes the target's parent differ from dir. Both cases throw
     * IOException before any file is created.
     */
    private static File resolveMarkShapeFile(String num, String tempFileName) throws IOException {
        File base = new File(ConstantFilePath.SCENE_V4_PATH).getCanonicalFile();
        File dir = new File(base, num + "/markShapes").getCanonicalFile();
        File target = new File(dir, tempFileName).getCanonicalFile();
        if (!dir.toPath().startsWith(base.toPath()) || !dir.equals(target.getParentFile())) {
            throw new IOException("Invalid file path: " + num + "/markShapes/" + tempFileName);
        }
        return target;
    }


}
