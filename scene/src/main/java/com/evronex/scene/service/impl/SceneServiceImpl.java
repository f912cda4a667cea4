/*
 * Handles portrait cut-out jobs, scene orientation updates, scene deletion and scene copying on
 * top of MyBatis-Plus table services, Redis and object storage. A cut-out upload checks the size,
 * optionally rotates the image, shrinks it to at most 2000 pixels per side and uploads it. It then
 * stores a WAITING status in Redis under the job uuid and starts bodySegmentHandler in the
 * background, which overwrites that status with SUCCESS or FAILD. getBodySegmentStatus reads that
 * Redis entry, so clients poll it with the uuid they got back. copyScene clones the database rows
 * of one scene under a new number, copies its files, and records the outcome in both ScenePlus and
 * Scene status.
 */
package com.evronex.scene.service.impl;

import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evronex.common.constant.CommonOperStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.DateExtUtil;
import com.evronex.common.util.FileUtils;
import com.evronex.model.constants.UploadFilePath;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.bean.BodySegmentStatusBean;
import com.evronex.scene.config.FdkkLaserConfig;
import com.evronex.scene.entity.Scene;
import com.evronex.scene.entity.SceneEditControls;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.entity.SceneEditInfoExt;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePlusExt;
import com.evronex.scene.entity.Surveillance;
import com.evronex.scene.mapper.ISceneMapper;
import com.evronex.scene.oss.OssUtil;
import com.evronex.scene.service.ISceneEditControlsService;
import com.evronex.scene.service.ISceneEditInfoExtService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneService;
import com.evronex.scene.service.ISurveillanceService;
import com.evronex.scene.util.OssBodySegmentUtil;
import com.evronex.scene.vo.SceneParamVO;
import com.evronex.web.response.ResultData;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 服务实现类
 *
 */
@Service("sceneService")
public class SceneServiceImpl extends ServiceImpl<ISceneMapper, Scene> implements ISceneService {

    private static final Logger log = LoggerFactory.getLogger(SceneServiceImpl.class);

    /**
     * Format template with two %s slots: the first fills the testdata segment and the second the
     * bundle suffix.
     */
    private static String cloudPointFyunPath = "testdata/%s/data/bundle_%s/building/";

    @Value("${queue.bodySegment:body-segment}")
    private String queueName;

    /**
     * Read from oss.bodySegment.bucket, with a default when the property is absent; together with
     * bodySegmentHost it forms the public image URL built in uploadBodySegment.
     */
    @Value("${oss.bodySegment.bucket:4dkankan-huadong}")
    private String bodySegmentBucket;

    @Value("${oss.bodySegment.point:oss-cn-shanghai.aliyuncs.com}")
    private String bodySegmentHost;

	@Autowired
	private OssBodySegmentUtil ossBodySegmentUtil;

	@Autowired
	private RedisUtil redisUtil;

	@Autowired
	private OssUtil ossUtil;

 	@Autowired
    private IScenePlusService scenePlusService;
 	
 	@Autowired
 	private IScenePlusExtService scenePlusExtService;
	
	@Autowired
	private ISceneEditInfoService sceneEditInfoService;
	
	@Autowired
	private ISceneEditInfoExtService sceneEditInfoExtService;

	@Autowired
	private ISceneEditControlsService sceneEditControlsService;
	
	@Autowired
	private ISurveillanceService surveillanceService;

	/**
	 * Injected reference to this same bean, so copyScene calls updateStatus through the Spring
	 * bean rather than through this.
	 */
	@Autowired
	private ISceneService sceneService;

	/**
	 * 上传人像抠图原图到oss,并初始化抠图状态
	 * @param file 文件
	 * @param rotate 旋转角度
	 * @return
	 */
	@Override
	public ResultData uploadBodySegment(MultipartFile file, Integer rotate) throws Exception {
		// Uploads over 10 M are rejected before anything is written to disk, and the error carries
		// "10M" as its argument.
		if(!FileUtils.checkFileSizeIsLimit(file.getSize(), 10.0, "M")) {
			throw new BusinessException(ErrorCode.FAILURE_CODE_4003, "10M");
		}

		String uuid = UUID.randomUUID().toString();

		String fileName = file.getOriginalFilename();
		// Keeps the dot, for example "a.photo.jpg" gives ".jpg". A name with no dot makes
		// substring throw before any temp file is created.
		String extName = fileName.substring(fileName.lastIndexOf("."));
		// The temp file keeps the original extension, so later image reads and writes see the same
		// format.
		File tempFile = File.createTempFile(uuid, extName);
		file.transferTo(tempFile);

		// A null or zero rotate skips the extra read and write entirely.
		if(Objects.nonNull(rotate) && rotate != 0){
			Image rotateImg =  ImgUtil.rotate(ImageIO.read(tempFile), rotate);
			File tempRotateFile = File.createTempFile(uuid+"-rotate", extName);
			ImgUtil.write(rotateImg, tempRotateFile);
			// All later steps work on the rotated copy. The unrotated temp file is deleted.
			FileUtil.del(tempFile);
			tempFile = tempRotateFile;
		}

		BufferedImage bufferedImage = ImgUtil.read(tempFile.getPath());
		//限制图片宽高不超过2000像素
		Float scale = 1F;
		Float widthScale = 1F;
		Float heightScale = 1F;
		int width = bufferedImage.getWidth();
		int height = bufferedImage.getHeight();
		// Each ratio is truncated to 5 decimals. For example, a 4000x3000 image gives widthScale
		// 0.5 and heightScale 0.66666.
		if(width > 2000){
			widthScale = new BigDecimal(2000).divide(new BigDecimal(width),5, RoundingMode.DOWN).floatValue();
		}
		if(height > 2000){
			heightScale = new BigDecimal(2000).divide(new BigDecimal(height),5, RoundingMode.DOWN).floatValue();
		}
		// Takes the smaller ratio so that both sides fit: 4000x3000 uses 0.5 and becomes
		// 2000x1500. Images already within 2000 use 1, yet they are still rescaled in place over
		// the same file.
		scale = widthScale > heightScale ? heightScale : widthScale;
		//图片缩放
		ImgUtil.scale(new File(tempFile.getPath()), new File(tempFile.getPath()), scale);

		//上传oss
		String orgImgOssPath = "body_segment/original/" + tempFile.getName();
		// The storage key reuses the temp file name, which begins with the uuid, and the local
		// copy is deleted once the upload has returned.
		ossBodySegmentUtil.uploadOss(tempFile.getPath(), orgImgOssPath);
		FileUtil.del(tempFile);

		//初始化状态为等待中
		BodySegmentStatusBean bodySegmentStatusBean = BodySegmentStatusBean.builder().uuid(uuid).status(CommonOperStatus.WAITING.code()).build();
		// Every write of this key, here and in bodySegmentHandler, passes the same 604800 expiry
		// argument.
		redisUtil.set(String.format(RedisKey.SCENE_BODY_SEGMENT, uuid), JSON.toJSONString(bodySegmentStatusBean), 604800L);

		String imgUrl = "https://" + bodySegmentBucket + "." + bodySegmentHost + "/" + orgImgOssPath;
		// The request returns the uuid at once while the cut-out runs on a pooled thread; the
		// result is only visible through getBodySegmentStatus.
		ThreadUtil.execAsync(() -> bodySegmentHandler(imgUrl, uuid));
		return ResultData.ok(uuid);
	}

    /**
     * Standalone entry point that no method here calls; it reads a fixed local image and rotates
     * it by zero degrees, discarding the result.
     */
    public static void main(String[] args) throws IOException {
		ImgUtil.rotate(ImageIO.read(new File("C:\\Users\\demo\\Desktop\\IMG_0231.HEIC.JPG")), 0);
    }

    /**
     * 处理人像抠图
     * @param imgUrl
     * @param uuid
     */
    @Override
    public void bodySegmentHandler(String imgUrl, String uuid){
		// Reuses the stored bean so that fields set at upload time survive. If the key is missing
		// or empty, a new bean holding only the uuid is used instead.
		String progress = redisUtil.get(String.format(RedisKey.SCENE_BODY_SEGMENT, uuid));
		BodySegmentStatusBean bodySegmentStatusBean = null;
		try {
			if(StrUtil.isNotEmpty(progress)){
				bodySegmentStatusBean = JSON.parseObject(progress, BodySegmentStatusBean.class);
			}
			if(Objects.isNull(bodySegmentStatusBean)){
				bodySegmentStatusBean = new BodySegmentStatusBean();
				bodySegmentStatusBean.setUuid(uuid);
			}
			//执行抠图
			String dir = "/mnt/4Dkankan/bodySegment/" + DateExtUtil.format(Calendar.getInstance().getTime(), "yyyyMMdd");
			String fileName = uuid + ".png";
			String imgPath = dir + "/" + fileName;

			//下载链接图片,调用接口抠图
			ossBodySegmentUtil.segmentBody(imgUrl, dir, fileName);
			//判断文件是否存在
			if(!FileUtil.exist(imgPath)){
				throw new Exception("提取图片失败");
			}

			//改成成功
			bodySegmentStatusBean.setStatus(CommonOperStatus.SUCCESS.code());
			redisUtil.set(String.format(RedisKey.SCENE_BODY_SEGMENT, uuid), JSON.toJSONString(bodySegmentStatusBean), 604800L);
		} catch (Exception e){
			//失败
			bodySegmentStatusBean.setStatus(CommonOperStatus.FAILD.code());
			// Any exception in the steps above, including the missing-file case, ends as FAILD,
			// with the same expiry argument as the other writes.
			redisUtil.set(String.format(RedisKey.SCENE_BODY_SEGMENT, uuid), JSON.toJSONString(bodySegmentStatusBean), 604800L);
		} finally {
			try {
				// The worker thread pauses one second after every job, whether it succeeded or
				// failed.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

    }

	@Override
	public void saveSceneOientation(Map<String, Object> map) {
		String num = (String) map.get("num");
		String orientation = (String) map.get("orientation");
		Integer status = (Integer) map.get("status");
		ScenePlus scenePlus = scenePlusService.getScenePlusByNum(num);
    	if(Objects.isNull(scenePlus)) {
    		return;
    	}
    	ScenePlusExt scenePlusExt = scenePlusExtService.getScenePlusExtByPlusId(scenePlus.getId());
    	// Status 0 clears orientation with a raw SQL assignment on the ext row's id; any other
    	// status stores the given orientation string through updateById.
    	if(status == 0) {
			scenePlusExtService.update(new LambdaUpdateWrapper<ScenePlusExt>()
					.eq(ScenePlusExt::getId, scenePlusExt.getId())
					.setSql("orientation = null"));
		}else {
			//更新
			scenePlusExt.setOrientation(orientation);
			scenePlusExtService.updateById(scenePlusExt);
		}
	}

	/**
	 * 获取抠图进度
	 * @param uuid
	 * @return
	 */
	@Override
	public ResultData getBodySegmentStatus(String uuid) {
		// A key that was never written or has expired gives FAILURE_CODE_5038 rather than an empty
		// result.
		String progress = redisUtil.get(String.format(RedisKey.SCENE_BODY_SEGMENT, uuid));
		if(StrUtil.isEmpty(progress)){
			throw new BusinessException(ErrorCode.FAILURE_CODE_5038);
		}
		BodySegmentStatusBean bodySegmentStatusBean = JSON.parseObject(progress, BodySegmentStatusBean.class);

		return ResultData.ok(bodySegmentStatusBean);
	}
	
	@Override
	public void delete(SceneParamVO param) throws FileSystemException {
		String sceneNum = param.getSceneNum();
		if(StringUtils.isEmpty(sceneNum)) {
			throw new BusinessException(ErrorCode.FAILURE_CODE_3001);
		}
		// Accepts a comma-separated list, for example "A1,B2" gives ["A1","B2"]. The found scenes
		// and both reserve flags go to deleteByList unchanged.
		String[] nums = sceneNum.split(",");
		List<String> numList = Arrays.asList(nums);
		List<ScenePlus> plusList = scenePlusService.getListByNums(numList);
		scenePlusService.deleteByList(plusList, param.getReserve(), param.isReserveSource());
	}


	/**
	 * 复制场景
	 * 1、ScenePlus新增
	 * 2、ScenePlusExt新增
	 * 3、SceneEditInfo新增
	 * 4、SceneEditInfoExt新增
	 * 5、SceneEditControls新增
	 * 6、Surveillance新增
	 * 7、复制文件
	 * @param newNum
	 * @param sceneNum
	 * @param userName
	 * @param dataSource
	 * @param bucket
	 * @throws Exception
	 */
	@Override
	public void copyScene(String newNum, String sceneNum, String userName, String dataSource, String bucket) throws Exception {
		if(StrUtil.isEmpty(newNum) || StrUtil.isEmpty(sceneNum)){
			throw new BusinessException(ErrorCode.FAILURE_CODE_3001);
		}

		// The source scene and its ext row must both exist, otherwise FAILURE_CODE_5005 is thrown
		// before anything is inserted.
		ScenePlus scenePlus = scenePlusService.getScenePlusByNum(sceneNum);
		if (scenePlus == null) {
			throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
		}
		String oldNum = scenePlus.getNum();
		Long plusId = scenePlus.getId();
		ScenePlusExt plusExt = scenePlusExtService.getScenePlusExtByPlusId(plusId);
		if (plusExt == null) {
			throw new BusinessException(ErrorCode.FAILURE_CODE_5005);
		}
		String oldBucket = plusExt.getYunFileBucket();
		String oldDataSource = plusExt.getDataSource();
		scenePlus.setNum(newNum);
		scenePlus.setTitle(scenePlus.getTitle() + "(copy)");
		scenePlus.setSceneStatus(0);
		// Clearing the id makes save insert a new row. The generated id is then read back as
		// scenePlus.getId() to link every copied child row below.
		scenePlus.setId(null);
		scenePlusService.save(scenePlus);

		ThreadUtil.newSingleExecutor();
		String newVideos = plusExt.getVideos();
		if(StrUtil.isNotEmpty(newVideos)){
			// For example, with oldNum A and newNum B, "/data/dataA/v.mp4" first becomes
			// "/scene_view_data/B/data/v.mp4", and any remaining "A" is then replaced by "B". Both
			// arguments are treated as regular expressions.
			newVideos = plusExt.getVideos().replaceAll("/data/data"+oldNum,"/scene_view_data/"+newNum+"/data").replaceAll(oldNum,newNum);
		}
		plusExt.setId(null);
		plusExt.setPlusId(scenePlus.getId());
		plusExt.setDataSource(dataSource);
		plusExt.setVideos(newVideos);
		plusExt.setViewCount(0);
		plusExt.setYunFileBucket(bucket);

		scenePlusExtService.save(plusExt);

		SceneEditInfo sceneEditInfo = sceneEditInfoService.getByScenePlusId(plusId);
		// The source edit-info id is kept before it is cleared, because the ext and controls rows
		// are looked up by it.
		Long sceneEditInfoId = sceneEditInfo.getId();
		sceneEditInfo.setId(null);
		sceneEditInfo.setScenePlusId(scenePlus.getId());
		sceneEditInfo.setSceneProId(null);
		sceneEditInfo.setTitle(scenePlus.getTitle());
		sceneEditInfoService.save(sceneEditInfo);

		SceneEditInfoExt sceneEditInfoExt = sceneEditInfoExtService.getByEditInfoId(sceneEditInfoId);
		sceneEditInfoExt.setId(null);
		sceneEditInfoExt.setEditInfoId(sceneEditInfo.getId());
		sceneEditInfoExt.setScenePlusId(scenePlus.getId());
		sceneEditInfoExt.setSceneProId(null);
		sceneEditInfoExtService.save(sceneEditInfoExt);

		SceneEditControls sceneEditControls = sceneEditControlsService.getBySceneEditId(sceneEditInfoId);
		sceneEditControls.setId(null);
		sceneEditControls.setEditInfoId(sceneEditInfo.getId());
		sceneEditControlsService.save(sceneEditControls);

		// Every surveillance row of the old number is inserted again under the new number with a
		// fresh id.
		List<Surveillance> list = surveillanceService.list(new LambdaQueryWrapper<Surveillance>()
				.eq(Surveillance::getNum, oldNum)
		);
		if (!Objects.isNull(list)) {
			list.stream().forEach(item -> {
				item.setNum(newNum);
				item.setId(null);
				surveillanceService.save(item);
			});
		}

		try {
			// Edit and view directories are copied from the old bucket's local profile root to the
			// new bucket's root, overwriting files that already exist.
			String oldEditPath = String.format(UploadFilePath.EDIT_PATH, oldNum);
			String newEditPath = String.format(UploadFilePath.EDIT_PATH, newNum);
			FileUtil.copyContent(new File(FdkkLaserConfig.getProfile(oldBucket)+File.separator+oldEditPath), new File(FdkkLaserConfig.getProfile(bucket)+File.separator+newEditPath), true);

			String oldViewPath = String.format(UploadFilePath.VIEW_PATH, oldNum);
			String newViewPath = String.format(UploadFilePath.VIEW_PATH, newNum);
			FileUtil.copyContent(new File(FdkkLaserConfig.getProfile(oldBucket)+File.separator+oldViewPath), new File(FdkkLaserConfig.getProfile(bucket)+File.separator+newViewPath), true);
			String newSceneJsonPath = newViewPath + "data/scene.json";
			// Reads scene.json at the new view path from the target bucket, sets its num field to
			// newNum, and writes it back as UTF-8.
			ossUtil.uploadFileBytes(bucket, newSceneJsonPath, JSON.parseObject(ossUtil.getFileContent(bucket, newSceneJsonPath)).fluentPut("num", newNum).toJSONString().getBytes(StandardCharsets.UTF_8));

			FileUtil.copyContent(new File(oldDataSource), new File(dataSource), true);
			// On success ScenePlus gets status -2 and Scene gets status 2. On failure they get -1
			// and 1, and the rows inserted earlier are kept.
			scenePlus.setSceneStatus(-2);
			scenePlusService.updateById(scenePlus);
			log.info("复制成功。。。。。");
			boolean success = sceneService.updateStatus(newNum,2);
			log.info("修改复制后的状态-*{}。。。。。",success);
		}catch (Exception e){
			log.error("复制场景失败-V4-sceneNum:{},error:{}",oldNum,e);
			scenePlus.setSceneStatus(-1);
			scenePlusService.updateById(scenePlus);
			boolean success = sceneService.updateStatus(newNum,1);
			log.info("修改复制后的状态-*{}。。。。。",success);
			// Any failure in the copy block is logged and rethrown as SYSTEM_BUSY after both
			// statuses have been written.
			throw new BusinessException(ErrorCode.SYSTEM_BUSY.code(), "复制失败!");
		}
	}

	@Override
	public Scene getBySceneCode(String sceneCode) {
		// Uses MyBatis-Plus getOne, which returns null when no row matches and by default throws
		// when more than one row matches.
		return this.getOne(new LambdaQueryWrapper<Scene>()
				.eq(Scene::getSceneCode,sceneCode)
		);
	}

	/**
	 *
	 * @param num
	 * @param sceneSource
	 * @param dataSource 为空时取场景的路径
	 * @return
	 */
	@Override
	public String getDataSource(String num, Integer sceneSource, String dataSource) {
		// When no dataSource is passed, the scene's stored path is used. Everything from
		// "web_laserData" onward is cut off, for example "/d/s/web_laserData/x" gives "/d/s/". Any
		// other path just gets a separator added, for example "/d/s" gives "/d/s/".
		if(StrUtil.isEmpty(dataSource)){
			Scene scene = getBySceneCode(num);
			dataSource = scene.getPath();
		}
		if(dataSource.contains("web_laserData")){
			dataSource = dataSource.substring(0, dataSource.indexOf("web_laserData"));
		}else {
			dataSource = dataSource.concat(File.separator);
		}
		return dataSource;
	}

	@Override
	public boolean updateStatus(String sceneCode, Integer status) {
		// Sets status on every Scene row with that sceneCode and returns true only when the update
		// touched at least one row.
		LambdaUpdateWrapper<Scene> wrapper = Wrappers.lambdaUpdate();
		wrapper.eq(Scene::getSceneCode, sceneCode);
		wrapper.set(Scene::getStatus, status);
		return this.update(wrapper);
	}


}
