/*
 * Exposes the scene editor's HTTP endpoints under /service/scene/edit and turns each request into
 * a single call on one of the injected scene services. Bodies are bound by @RequestBody and
 * checked by @Validated before the handler runs, while num, sid, fileName and file arrive as
 * request parameters, multipart for uploads. Most handlers carry @CheckPermit, but listTags,
 * getInfo, downloadTourVideo and getServiceUpTip do not. Results are passed straight back, except
 * that getInfo forces the request type to EDIT and the mosaic, surveillance and billboard list
 * endpoints wrap a raw result in ResultData.ok. The uploads and getAuth handlers also read the
 * caller's token or SSO user from BaseController.
 */
package com.evronex.scene.controller;

import com.evronex.common.constant.SceneInfoReqType;
import com.evronex.scene.annotation.CheckPermit;
import com.evronex.scene.service.IBoxModelService;
import com.evronex.scene.service.IDownloadTourVideoService;
import com.evronex.scene.service.ISceneAsynOperLogService;
import com.evronex.scene.service.ISceneEditInfoExtService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.ISceneEditService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneProService;
import com.evronex.scene.service.ISceneUploadService;
import com.evronex.scene.service.ISurveillanceService;
import com.evronex.scene.vo.BallScreenVideoParamVO;
import com.evronex.scene.vo.BaseDataParamVO;
import com.evronex.scene.vo.BaseFileParamVO;
import com.evronex.scene.vo.BaseJsonArrayParamVO;
import com.evronex.scene.vo.BaseJsonDataParamVO;
import com.evronex.scene.vo.BaseSceneParamVO;
import com.evronex.scene.vo.BaseSidParamVO;
import com.evronex.scene.vo.DeleteFileParamVO;
import com.evronex.scene.vo.DeleteHotIconParamVO;
import com.evronex.scene.vo.DeleteHotParamVO;
import com.evronex.scene.vo.DeleteLinkPanParamVO;
import com.evronex.scene.vo.DeleteMosaicParamVO;
import com.evronex.scene.vo.DeleteSidListParamVO;
import com.evronex.scene.vo.DeleteSidParamVO;
import com.evronex.scene.vo.DeleteStylesParamVO;
import com.evronex.scene.vo.DownloadVO;
import com.evronex.scene.vo.FileNameAndDataParamVO;
import com.evronex.scene.vo.FileParamVO;
import com.evronex.scene.vo.RenameCadParamVO;
import com.evronex.scene.vo.SaveFiltersParamVO;
import com.evronex.scene.vo.SaveLinkPanParamVO;
import com.evronex.scene.vo.SaveTagsParamVO;
import com.evronex.scene.vo.SaveTagsVisibleParamVO;
import com.evronex.scene.vo.SceneAsynOperLogParamVO;
import com.evronex.scene.vo.SceneAuthVO;
import com.evronex.scene.vo.SceneEditInfoParamVO;
import com.evronex.scene.vo.SceneEditInfoVO;
import com.evronex.scene.vo.SceneInfoParamVO;
import com.evronex.scene.vo.SceneInfoVO;
import com.evronex.scene.vo.SurveillanceParamVO;
import com.evronex.web.controller.BaseController;
import com.evronex.web.response.ResultData;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * REST controller whose handlers share the /service/scene/edit prefix. SceneUploadController
 * declares the same prefix but maps no handlers under it.
 */
@RestController
@RequestMapping("/service/scene/edit")
public class SceneEditController extends BaseController {

    private static final Logger log = LogManager.getLogger(SceneEditController.class);

    @Value("${spring.profiles.active}")
    private String env;

    /**
     * Field-injected service beans; every handler below calls exactly one method on one of these,
     * so the controller itself holds no per-request state.
     */
    @Autowired
    private ISceneProService sceneProService;

    @Autowired
    private ISceneEditInfoService sceneEditInfoService;

    @Autowired
    private ISceneUploadService sceneUploadService;

    @Autowired
    private ISceneEditService sceneEditService;

    @Autowired
    private IDownloadTourVideoService downloadTourVideoService;

    @Autowired
    private ISurveillanceService surveillanceService;

    @Autowired
    private IBoxModelService boxModelService;

    @Autowired
    private IScenePlusService scenePlusService;

    @Autowired
    private ISceneAsynOperLogService sceneAsynOperLogService;

    @Autowired
    private ISceneEditInfoExtService sceneEditInfoExtService;

    /**
     * 保存场景基础信息
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/base/save")
    public SceneEditInfoVO saveScene(@RequestBody @Validated SceneEditInfoParamVO param){
        // Returns the service's SceneEditInfoVO as the response body rather than a ResultData, so
        // clients of this endpoint get a different envelope from most siblings; a failed
        // @Validated check rejects the request before this call.
        return sceneEditInfoService.saveScene(param);
    }

    /**
     * 发布场景
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/publicScene")
    public ResultData publicScene(@RequestBody @Validated SceneEditInfoParamVO param) throws Exception {
        // Publishing takes the same SceneEditInfoParamVO as saveScene, so one client form can
        // drive both save and publish.
        return sceneEditInfoService.publicScene(param);
    }

    /**
     * 保存场景截图
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/saveInitialPage")
    public ResultData saveInitialPage(@RequestBody @Validated FileNameAndDataParamVO param) throws Exception {
        // The body carries a file name plus data, so the screenshot arrives inside the JSON body
        // rather than as a multipart file.
        return  sceneProService.saveInitialPage(param);
    }

    /**
     * 保存标记
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/tag/save")
    public ResultData saveTag(@RequestBody @Validated SaveTagsParamVO param) throws Exception {
        // A single endpoint serves both creating and updating a tag; the service, not the path,
        // decides which one applies.
        return  sceneProService.addOrUpdateTag(param);
    }

    /**
     * 删除标记
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/tag/delete")
    public ResultData deleteTag(@RequestBody @Validated DeleteHotParamVO param) throws Exception {
        return  sceneProService.deleteTag(param);
    }


    /**
     * 查询标记
     * @param num
     * @return
     */
    @PostMapping("/tag/list")
    public ResultData listTags(@RequestParam(value = "num") String num) throws Exception {
        // Unlike the save and delete tag endpoints, this read has no @CheckPermit, and num comes
        // from a request parameter rather than a JSON body.
        return sceneProService.listTags(num);
    }

    /**
     * 删除图标
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/icons/delete")
    public ResultData deleteIcons(@RequestBody @Validated DeleteHotIconParamVO param) throws Exception {
        return  sceneProService.deleteIcons(param);
    }

    /**
     * 保存路径漫游
     * @param param
     * @return
     * @throws Exception
     */
    @CheckPermit
    @PostMapping("/saveRoam")
    public ResultData saveRoam(@RequestBody @Validated BaseDataParamVO param) throws Exception {
        return  sceneProService.saveRoam(param);
    }

    /**
     * 保存图标的显示隐藏状态
     * @param param
     * @return
     * @throws Exception
     */
    @CheckPermit
    @PostMapping("/saveTagsVisible")
    public ResultData saveTagsVisible(@RequestBody @Validated SaveTagsVisibleParamVO param) throws Exception {
        return  sceneProService.saveTagsVisible(param);
    }

    /**
     * 下载3D模型
     * @param num
     * @return
     * @throws Exception
     */
    @CheckPermit
    @PostMapping("/downloadModel")
    public ResultData downloadTexData(@RequestParam(value = "num") String num) throws Exception{
         // The Java method name differs from the mapped path; clients reach it only through
         // /downloadModel, so renaming the method does not change the API.
         return  sceneProService.downloadModel(num);
    }

    /**
     * 上传新的3D模型
     * @param num 场景编号
     * @param file
     * @return
     */
    @CheckPermit
    @PostMapping("/uploadModel")
    public ResultData uploadObjAndImg(@RequestParam(value = "num") String num, @RequestParam(value = "file") MultipartFile file) throws Exception {

        // The uploaded model arrives as a multipart part named file, alongside the scene number
        // num, and is handed to the service unchanged.
        return sceneProService.uploadModel(num, file);
    }

    /**
     * 上传链接盘信息
     * @param num 场景编号
     * @param sid id
     * @param file
     * @return
     */
    @CheckPermit
    @PostMapping("/linkPan/upload")
    public ResultData uploadLinkPan(@RequestParam(value = "num") String num, @RequestParam(value = "sid") String sid,
                                    @RequestParam(value = "fileName") String fileName, @RequestParam(value = "file") MultipartFile file) throws Exception {

        // The four parameters are forwarded positionally as num, sid, fileName, file; keep that
        // order in step with the service signature if either side changes.
        return sceneEditInfoService.uploadLinkPan(num, sid, fileName, file);
    }


    /**
     * 保存链接盘信息
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/linkPan/save")
    public ResultData saveLinkPan(@RequestBody @Validated SaveLinkPanParamVO param) throws Exception {

        // Save and delete for link pans use separate parameter types, so each endpoint is
        // validated against its own constraints.
        return sceneEditInfoService.saveLinkPan(param);
    }

    /**
     * 删除链接盘
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/linkPan/delete")
    public ResultData deleteLinkPan(@RequestBody @Validated DeleteLinkPanParamVO param) throws Exception {

        // Deletion is routed through sceneEditInfoService, the same service that handles link pan
        // upload, save and listing.
        return sceneEditInfoService.deleteLinkPan(param);
    }

    /**
     * 删除样式
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/styles/delete")
    public ResultData deleteStyles(@RequestBody @Validated DeleteStylesParamVO param) throws Exception {

        // Style deletion here goes to sceneEditInfoService; billboard styles use a separate
        // endpoint and service further down.
        return sceneEditInfoService.deleteStyles(param);
    }


    /**
     * 获取链接盘信息
     * @param num
     * @return
     */
    @CheckPermit
    @PostMapping("/linkPan/list")
    public ResultData listLinkPan(@RequestParam(value = "num") String num) throws Exception {

        // Listing is guarded by @CheckPermit, unlike listTags, and takes only the scene number.
        return sceneEditInfoService.listLinkPan(num);
    }

    /**
     * 保存cad信息
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/cad/save")
    public ResultData saveCad(@RequestBody @Validated BaseDataParamVO param) throws Exception {
       // CAD data travels in the generic BaseDataParamVO, so its content is not checked here
       // beyond whatever constraints that type declares.
       return sceneEditInfoService.saveCad(param);
    }

    /**
     * 恢复默认cad
     * @param num
     * @return
     */
    @CheckPermit
    @PostMapping("/cad/reset")
    public ResultData resetCad(@RequestParam(value = "num") String num) throws Exception {
        // Only the scene number is needed to restore the default CAD; the default itself is
        // resolved in the service.
        return sceneEditInfoService.resetCad(num);
    }

    /**
     * 重命名cad
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/cad/rename")
    public ResultData renameCad(@RequestBody @Validated RenameCadParamVO param) throws IOException{
        // Declares only IOException, so any other checked failure must be handled inside the
        // service.
        return sceneEditInfoService.renameCad(param);
    }

    /**
     * 获取数据编辑器信息
     * @param param
     * @return
     * @throws Exception
     */
    @GetMapping("/getInfo")
    public SceneInfoVO getInfo(@Validated SceneInfoParamVO param) throws Exception {
        // Overwrites whatever reqType the client sent with the EDIT code, so this endpoint always
        // asks the service for edit-mode scene info. The parameter has no @RequestBody, so it is
        // bound from query parameters.
        param.setReqType(SceneInfoReqType.EDIT.code());
        return sceneEditInfoService.getSceneInfo(param);
    }

    /**
     * 上传修改全景图
     * @param num
     * @param file
     * @return
     */
    @CheckPermit
    @PostMapping("/uploadPanorama")
    public ResultData uploadPanorama(@RequestParam(value = "num") String num, @RequestParam(value = "file") MultipartFile file) throws Exception{

        // Replacement panoramas arrive as a multipart file keyed by the scene number.
        return sceneEditInfoService.uploadPanorama(num, file);
    }

    /**
     * 下载修改全景图
     * @param param
     * @return
     * @throws Exception
     */
    @CheckPermit
    @PostMapping("/downloadPanorama")
    public ResultData downloadPanorama(@RequestBody @Validated FileParamVO param) throws Exception {
        // Despite being a download, this is a POST whose file selection travels in a validated
        // FileParamVO body.
        return sceneEditInfoService.downloadPanorama(param);
    }

    /**
     * 保存视频盒子
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/video/box/save")
    public ResultData saveVideoBox(@RequestBody @Validated FileNameAndDataParamVO param) throws Exception {
        // Shares the FileNameAndDataParamVO body type with saveInitialPage.
        return sceneEditInfoService.saveVideoBox(param);
    }

    /**
     * 删除视频盒子
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/video/box/delete")
    public ResultData deleteVideoBox(@RequestBody @Validated DeleteSidParamVO param) throws Exception {

        // Video and photo box deletions both take DeleteSidParamVO, identifying the box by its
        // sid.
        return sceneEditInfoService.deleteVideoBox(param);
    }

    /**
     * 保存图片盒子
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/photo/box/save")
    public ResultData savePhotoBox(@RequestBody @Validated BaseDataParamVO param) throws Exception {

        // The service method is named saveBoxPhoto, the reverse word order of the handler name.
        return sceneEditInfoService.saveBoxPhoto(param);
    }

    /**
     * 删除图片盒子
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/photo/box/delete")
    public ResultData deletePhotoBox(@RequestBody @Validated DeleteSidParamVO param) throws Exception {
        return sceneEditInfoService.deleteBoxPhoto(param);
    }

    /**
     * 下载云屏视频
     * @param param
     * @return
     */
    @CheckPermit
    @PostMapping("/downloadBallScreenVideo")
    public DownloadVO downloadBallScreenVideo(@RequestBody @Validated BallScreenVideoParamVO param){
        // Returns a DownloadVO instead of ResultData and declares no checked exceptions.
        return sceneEditInfoService.downloadBallScreenVideo(param);
    }

    /**
     * 上传云屏视频
     * @param num
     * @return
     */
    @CheckPermit
    @PostMapping("/uploadBallScreenVideo")
    public ResultData uploadBallScreenVideo(@RequestParam(value = "num") String num,
                                            @RequestParam(value = "fileName")String fileName,
                                            @RequestParam(value = "file") MultipartFile file) throws Exception {
        // The client supplies the stored file name separately from the multipart file.
        return sceneEditInfoService.uploadBallScreenVideo(num, fileName, file);
    }

    /**
     * 文件上传
     *
     * @param files
     * @param bizType
     * @return
     * @throws Exception
     */
    @CheckPermit
    @RequestMapping(value = "/upload/files", method = RequestMethod.POST)
    public String uploads(@RequestParam(value= "base64", required = false) String base64,
                          @RequestParam(value= "fileName", required = false) String fileName,
                          @RequestParam(value= "bizType", required = false) String bizType,
                          @RequestParam(value = "files", required = false) MultipartFile[] files,
                          @RequestParam(value = "num", required = false) String num,
                          @RequestParam(value = "type", required = false, defaultValue = "1") Integer type,
                          @RequestParam(value = "uploadPath", required = false) String uploadPath) throws Exception {
        // Every parameter is optional, so callers may send base64 content or multipart files; type
        // defaults to 1 when absent. The caller's token from BaseController is passed between type
        // and uploadPath, and the service's String result is returned as the response body.
        return sceneUploadService.uploads(base64, fileName, bizType, files, num, type, getToken(), uploadPath);
    }

    /**
     * 文件删除
     * @param paramVO
     * @return
     * @throws Exception
     */
    @CheckPermit
    @PostMapping("/delete/file")
    public ResultData delete(@RequestBody @Validated DeleteFileParamVO paramVO) throws Exception {
        // Deletion takes a validated JSON body, in contrast to the parameter-based upload endpoint
        // above.
        return sceneUploadService.delete(paramVO);
    }

    /**
     * Returns the caller's permissions on a scene as a SceneAuthVO.
     */
    @CheckPermit
    @PostMapping("/getAuth")
    public SceneAuthVO getAuth(@RequestParam(value = "num") String num) throws Exception {
        // Passes the scene number together with the current SSO user taken from BaseController, so
        // the result depends on who is calling.
        return sceneEditService.getAuth(num, getSsoUser());
    }

    @CheckPermit
    @PostMapping("/tour/save")
    public ResultData saveTour(@RequestBody @Validated BaseDataParamVO param) throws Exception {
        // Tour data arrives in the generic BaseDataParamVO body.
        return sceneEditService.saveTour(param);
    }

    @CheckPermit
    @PostMapping("/tour/delete")
    public ResultData deleteTour(@RequestBody @Validated BaseSceneParamVO param) throws Exception {
        // Deleting a tour needs only the scene identified in BaseSceneParamVO.
        return sceneEditService.deleteTour(param);
    }

    @CheckPermit
    @PostMapping("/tour/video/upload")
    public ResultData uploadTourVideo(@RequestParam(value = "num") String num, @RequestParam(value = "file") MultipartFile file) throws Exception {
        // Tour video upload goes to downloadTourVideoService, the same service that serves the
        // download below.
        return downloadTourVideoService.uploadTourVideo(num, file);
    }

    @PostMapping("/tour/video/download")
    public ResultData downloadTourVideo(@RequestParam(value = "num") String num) throws Exception {
        // Unlike the tour video upload, this download has no @CheckPermit.
        return downloadTourVideoService.downloadTourVideo(num);
    }

    @CheckPermit
    @PostMapping("/mosaics/add")
    public ResultData addMosaics(@RequestBody @Validated BaseDataParamVO param) throws Exception {
        // Adding and deleting mosaics use different body types, BaseDataParamVO and
        // DeleteMosaicParamVO.
        return sceneEditInfoService.addMosaics(param);
    }

    @CheckPermit
    @PostMapping("/mosaics/delete")
    public ResultData deleteMosaics(@RequestBody @Validated DeleteMosaicParamVO param) throws Exception {
        // Removes mosaics according to the validated DeleteMosaicParamVO.
        return sceneEditInfoService.deleteMosaics(param);
    }

    @CheckPermit
    @PostMapping("/mosaics/list")
    public ResultData getMosaicList(@RequestBody @Validated BaseSceneParamVO param) throws Exception {
        // Only num is read from the body; the service returns a raw list, which is wrapped in
        // ResultData.ok here rather than in the service.
        return ResultData.ok(sceneEditInfoService.getMosaicList(param.getNum()));
    }

    @CheckPermit
    @PostMapping("/waterMark/add")
    public ResultData addWaterMark(@RequestBody @Validated BaseFileParamVO param) throws Exception {
        // Add and delete both take BaseFileParamVO, so a watermark is addressed by the same file
        // fields in either direction.
        return sceneEditInfoService.addWaterMark(param);
    }

    @CheckPermit
    @PostMapping("/waterMark/delete")
    public ResultData deleteWaterMark(@RequestBody @Validated BaseFileParamVO param) throws Exception {
        // Routed to sceneEditInfoService like the add call.
        return sceneEditInfoService.deleteWaterMark(param);
    }

    @CheckPermit
    @PostMapping("/filter/save")
    public ResultData saveFilter(@RequestBody @Validated SaveFiltersParamVO param) throws Exception {
        // Filter parameters are saved from a validated SaveFiltersParamVO.
        return sceneEditInfoService.saveFilter(param);
    }

    /**
     * 查询数据的滤镜参数
     * @param param
     * @return
     * @throws Exception
     */
    @CheckPermit
    @PostMapping("/filter/list")
    public ResultData listFilter(@RequestBody @Validated BaseSceneParamVO param) throws Exception {
       // Unlike the mosaic and surveillance lists, the service here already returns a ResultData.
       return sceneEditInfoService.listFilter(param);
    }

    /**
     * Declared without the public modifier, unlike the other handlers.
     */
    @PostMapping("/surveillance/save")
    @CheckPermit
    ResultData saveSurveillance(@RequestBody @Validated SurveillanceParamVO param) throws Exception {
        // Surveillance settings are saved through the dedicated surveillanceService.
        return surveillanceService.saveSurveillance(param);
    }

    @PostMapping("/surveillance/delete")
    @CheckPermit
    public ResultData deleteSurveillance(@RequestBody @Validated BaseSidParamVO param) throws Exception {
        // A surveillance entry is identified by its sid.
        return surveillanceService.deleteSurveillance(param);
    }

    /**
     * Reads the surveillance list for a scene.
     */
    @PostMapping("/surveillance/list")
    @CheckPermit
    public ResultData listSurveillance(@RequestBody @Validated BaseSceneParamVO param){
        // Wraps the raw list in ResultData.ok and declares no checked exceptions.
        return ResultData.ok(surveillanceService.listSurveillance(param.getNum()));
    }

    /**
     * Box models are uploaded per scene and per sid, so each file is tied to one box.
     */
    @PostMapping("/model/box/upload")
    @CheckPermit
    public ResultData uploadBoxModel(@RequestParam(value = "num") String num,
                                     @RequestParam(value = "sid") String sid,
                                     @RequestParam(value = "file") MultipartFile file) throws Exception {
        // Forwards num, sid and file in that order.
        return boxModelService.uploadBoxModel(num, sid, file);
    }

    @PostMapping("/model/box/save")
    @CheckPermit
    public ResultData saveBoxModel(@RequestBody @Validated BaseJsonDataParamVO param) throws Exception {
        // The box model body is a generic JSON-data parameter, so its content is interpreted by
        // the service.
        return boxModelService.saveBoxModel(param);
    }

    @PostMapping("/model/box/delete")
    @CheckPermit
    public ResultData delBoxModel(@RequestBody @Validated DeleteSidParamVO param) throws Exception{
       // Deletion shares DeleteSidParamVO with the video and photo box deletions.
       return boxModelService.deleteBoxModel(param);
    }

    /**
     * The share logo is stored through scenePlusService, not the edit-info service.
     */
    @CheckPermit
    @PostMapping("/uploadShareLogo")
    public ResultData uploadShareLogo(@RequestParam(value = "num") String num,
                                           @RequestParam(value = "file") MultipartFile file) throws Exception {
        // Forwards the scene number and the uploaded logo file.
        return scenePlusService.uploadShareLogo(num, file);
    }

    /**
     * Queries the log of asynchronous operations for a scene.
     */
    @CheckPermit
    @PostMapping("/getAsynOperLog")
    public ResultData getAsynOperLog(@RequestBody @Validated SceneAsynOperLogParamVO param) {
        // Declares no checked exceptions, unlike most handlers.
        return sceneAsynOperLogService.getAsynOperLog(param);
    }

    @GetMapping("/getServiceUpTip")
    public ResultData getServiceUpTip() {
        // The tip comes entirely from sceneEditService, with no request data passed in.
        return sceneEditService.getServiceUpTip();
    }

    /**
     * Billboards are saved as a JSON array in one request, so several can change at once.
     */
    @PostMapping("/billboards/save")
    @CheckPermit
    public ResultData saveBillboards(@RequestBody @Validated BaseJsonArrayParamVO param)throws Exception{
        // The billboard endpoints all use sceneEditInfoExtService rather than
        // sceneEditInfoService.
        return sceneEditInfoExtService.saveBillboards(param);
    }

    @PostMapping("/billboards/delete")
    @CheckPermit
    public ResultData deleteBillboards(@RequestBody @Validated DeleteSidListParamVO param)throws Exception{
        // Takes a list of sids, so one call can remove several billboards.
        return sceneEditInfoExtService.deleteBillboards(param);
    }

    @PostMapping("/billboards/list")
    @CheckPermit
    public ResultData listBillboards(@RequestBody @Validated BaseSceneParamVO param)throws Exception{
        // Wraps the service result in ResultData.ok, as the mosaic and surveillance lists do.
        return ResultData.ok(sceneEditInfoExtService.listBillboards(param));
    }


    @PostMapping("/billboards/styles/delete")
    @CheckPermit
    public ResultData deleteBillboardsStyles(@RequestBody @Validated DeleteStylesParamVO param)throws Exception{
        // Reuses DeleteStylesParamVO from /styles/delete but routes to the billboard-specific
        // service.
        return sceneEditInfoExtService.deleteBillboardsStyles(param);
    }

}
