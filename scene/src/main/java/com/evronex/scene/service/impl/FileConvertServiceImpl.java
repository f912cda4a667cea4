/*
 * Takes an uploaded text file, converts it with CreateObjUtil and streams the result back as an
 * HTTP download. Each method saves the upload into a new directory named by a random UUID, checks
 * that the detected type is "txt", runs the converter so it writes its output beside the upload,
 * checks that the output exists and copies it to the response. Output names are fixed, so the
 * per-request UUID directory is what keeps concurrent requests apart. The LZMA variant chains two
 * steps: txt to dam, then dam to a compressed file.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.io.FileTypeUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.lang.UUID;

import com.evronex.common.constant.ErrorCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.model.utils.CreateObjUtil;
import com.evronex.scene.service.IFileConvertService;

import java.io.BufferedInputStream;
import java.io.File;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FileConvertServiceImpl implements IFileConvertService {

    private static final Logger log = LoggerFactory.getLogger(FileConvertServiceImpl.class);

    @Override
    public void convertTxtToModeldata(MultipartFile file, HttpServletResponse response) throws Exception{
        String fileName = "vision.modeldata";
        //存放资源文件路径
        String uuid = UUID.randomUUID().toString();
        // The UUID is appended with no separator, so the directory lands inside the base path only
        // if FILE_CONVERT_PATH ends with a separator.
        String path = ConstantFilePath.FILE_CONVERT_PATH + uuid;
        // FileUtil.getName keeps only the last path component of the client's file name, so
        // "dir/points.txt" is saved as "points.txt" inside the UUID directory.
        String srcPath = path + File.separator + FileUtil.getName(file.getOriginalFilename());
        String targetPath = path + File.separator + fileName;

        File srcFile = new File(srcPath);
        // The UUID directory is new on each call, so it is created here; transferTo needs the
        // target directory to exist.
        if (!srcFile.getParentFile().exists()) {
            srcFile.getParentFile().mkdirs();
        }
        file.transferTo(new File(srcPath));
        // 文件类型验证
        String type = FileTypeUtil.getType(srcFile);
        if(!"txt".equals(type)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7007,"txt");
        }
        // 文件转换
        CreateObjUtil.convertTxtToVisionmodeldata(srcPath, targetPath);

        // The converter's outcome is judged only by whether the target file now exists; a missing
        // file becomes 8005.
        if(!FileUtil.exist(targetPath)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_8005);
        }
        // 文件流输出
        response.setContentType("application/octet-stream");
        // The download is named by the fixed output name, whatever name the upload had.
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
        // Success returns from inside the try; any exception while opening or copying is logged
        // with the path and falls through to the 8005 throw below, so callers never see the
        // original exception.
        try (BufferedInputStream inputStream = FileUtil.getInputStream(targetPath);
             ServletOutputStream outputStream = response.getOutputStream()){
            IoUtil.copy(inputStream,outputStream);
            IoUtil.close(outputStream);
            IoUtil.close(inputStream);
            return;
        }catch (Exception e){
            log.error("文件流输出失败,文件路径: " + targetPath, e);
        }
        throw new BusinessException(ErrorCode.FAILURE_CODE_8005);
    }

    @Override
    public void convertTxtToDam(MultipartFile file, HttpServletResponse response) throws Exception{
        // Fixed output name for the dam file; the same name is reused by convertTxtToLzma.
        String fileName = "dacf7dfa24ae47fab8fcebfe4dc41ab9_50k.dam";
        //存放资源文件路径
        String uuid = UUID.randomUUID().toString();
        String path = ConstantFilePath.FILE_CONVERT_PATH + uuid;
        String srcPath = path + File.separator + FileUtil.getName(file.getOriginalFilename());
        String targetPath = path + File.separator + fileName;

        File srcFile = new File(srcPath);
        if (!srcFile.getParentFile().exists()) {
            srcFile.getParentFile().mkdirs();
        }
        file.transferTo(new File(srcPath));
        // 文件类型验证
        String type = FileTypeUtil.getType(srcFile);
        if(!"txt".equals(type)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7007,"txt");
        }
        // 文件转换
        CreateObjUtil.convertTxtToDam(srcPath, targetPath);

        if(!FileUtil.exist(targetPath)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_8005);
        }
        // 文件流输出
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
        try (BufferedInputStream inputStream = FileUtil.getInputStream(targetPath);
             ServletOutputStream outputStream = response.getOutputStream()){
            IoUtil.copy(inputStream,outputStream);
            IoUtil.close(outputStream);
            IoUtil.close(inputStream);
            return;
        }catch (Exception e){
            log.error("文件流输出失败,文件路径: " + targetPath, e);
        }
        throw new BusinessException(ErrorCode.FAILURE_CODE_8005);
    }

    @Override
    public void convertTxtToLzma(MultipartFile file, HttpServletResponse response) throws Exception{
        String damFileName = "dacf7dfa24ae47fab8fcebfe4dc41ab9_50k.dam";
        // The compressed file is expected at the dam name plus ".lzma", e.g. "<uuid>/X.dam"
        // becomes "<uuid>/X.dam.lzma".
        String lzmaFileName = damFileName + ".lzma";
        //存放资源文件路径
        String uuid = UUID.randomUUID().toString();
        String path = ConstantFilePath.FILE_CONVERT_PATH + uuid;
        String srcPath = path + File.separator + FileUtil.getName(file.getOriginalFilename());
        String damFilePath = path + File.separator + damFileName;
        String lzmaFilePath = path + File.separator + lzmaFileName;

        File srcFile = new File(srcPath);
        if (!srcFile.getParentFile().exists()) {
            srcFile.getParentFile().mkdirs();
        }
        file.transferTo(new File(srcPath));
        // 文件类型验证
        String type = FileTypeUtil.getType(srcFile);
        if(!"txt".equals(type)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_7007,"txt");
        }
        // 文件转换
        CreateObjUtil.convertTxtToDam(srcPath, damFilePath);

        if(!FileUtil.exist(damFilePath)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_8005);
        }

        // This call is given only the dam path, so the existence check on lzmaFilePath relies on
        // it writing the compressed file into the same directory under that derived name.
        CreateObjUtil.convertDamToLzmaByAbsolutePath(damFilePath);

        if(!FileUtil.exist(lzmaFilePath)){
            throw new BusinessException(ErrorCode.FAILURE_CODE_8005);
        }

        // 文件流输出
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", "attachment;filename=" + lzmaFileName);
        try (BufferedInputStream inputStream = FileUtil.getInputStream(lzmaFilePath);
             ServletOutputStream outputStream = response.getOutputStream()){
            IoUtil.copy(inputStream,outputStream);
            IoUtil.close(outputStream);
            IoUtil.close(inputStream);
            return;
        }catch (Exception e){
            log.error("文件流输出失败,文件路径: " + lzmaFilePath, e);
        }
        throw new BusinessException(ErrorCode.FAILURE_CODE_8005);
    }
}
