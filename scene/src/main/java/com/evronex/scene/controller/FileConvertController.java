/*
 * REST endpoints that each take one uploaded multipart file named file. Each hands that file,
 * together with the response object inherited from BaseController, to IFileConvertService for
 * conversion to modeldata, dam or lzma output. The handlers return void, so whatever the client
 * receives is written to that response by the service.
 */
package com.evronex.scene.controller;

import com.evronex.scene.service.IFileConvertService;
import com.evronex.web.controller.BaseController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/service/scene/common/convert")
public class FileConvertController extends BaseController {

    @Autowired
    private IFileConvertService fileConvertService;


    @PostMapping("/convertTxtToModeldata")
    public void convertTxtToModeldata(@RequestParam("file") MultipartFile file) throws Exception{
        // Exceptions from the service are not caught here and propagate out of the handler.
        fileConvertService.convertTxtToModeldata(file, response);
    }

    @PostMapping("/convertTxtToDam")
    public void convertTxtToDam(@RequestParam("file") MultipartFile file) throws Exception{
        fileConvertService.convertTxtToDam(file, response);
    }

    @PostMapping("/convertTxtToLzma")
    public void convertTxtToLzma(@RequestParam("file") MultipartFile file) throws Exception{
        fileConvertService.convertTxtToLzma(file, response);
    }
}
