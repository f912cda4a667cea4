/*
 * Builds absolute local paths and relative storage keys by concatenating constant prefixes. The %s
 * formats get a scene identifier through String.format. Most values are compile-time constants.
 * BUILD_MODEL_LASER_PATH is the exception: it is a mutable static that an instance setter
 * rewrites.
 */
package com.evronex.model.constants;

public class ConstantFilePath {

	/**
	 * Root for the absolute paths below; each derived path is a plain concatenation and ends in a
	 * slash where it names a folder.
	 */
	public static final String BASE_PATH = "/mnt/4Dkankan";
	
	public static final String BBS_IMAGES_PATH = BASE_PATH+"/bbs/upload/image/";
	
	public static final String USER_IMAGES_PATH = BASE_PATH+"/user/";
	
	public static final String TEMP_IMAGES_PATH = BASE_PATH+"/temp/upload/image/";
	
	public static final String SCENE_PATH = BASE_PATH+"/scene/";

	public static final String SCENE_V4_PATH = BASE_PATH+"/scene_v4/";
	
	public static final String AGENT_PATH = BASE_PATH+"/agent/";
	
	public static final String INVOICE_PATH = BASE_PATH+"/invoice/";
	
	public static final String SCENE_QR_CODE_PATH = BASE_PATH+"/sceneQRcode/";
	//报表文件地址
	public static final String EXCEL_PATH = BASE_PATH+"/excel/";

	public static final String MEDIAS_PATH = BASE_PATH+"/medias/";

	public static final String LOGO_PATH = BASE_PATH+"/logo/";

	public static final String LOGIN_QR_CODE_PATH = BASE_PATH+"/login/qrcode/";
	
	public static final String WEIXIN_CERT = "/mnt/home/ubuntu/user/apiclient_cert.p12";
	
	public static final String PREFIX = "/home/user";

	/** 4d建模过程中文件的路径*/
	public static final String CREATE_MODEL_PATH = PREFIX + "/photo_data/model/";

	/** 4d建模过程中文件的路径*/
	public static final String CREATE_BIG_SCENE_PATH = PREFIX + "/photo_data/bigscene/";
	
	/** 硬盘机建模过程中文件的路径*/
	public static final String BUILD_MODEL_PATH = "/mnt/data/";

	/**
	 * Not final, so unlike the constants above it can change at run time. Code that reads it
	 * before setHardDiskLaser runs sees "/mnt/data/".
	 */
	public static String BUILD_MODEL_LASER_PATH = "/mnt/data/";

	/**
	 * Although it is called on an instance, it writes the static field, so the new value takes
	 * effect for every reader in the JVM.
	 */
	public void setHardDiskLaser(String value) {
		BUILD_MODEL_LASER_PATH = value;
	}

	public static final String ALI_QRCODE_FOLDER = BASE_PATH+"/alicode/";
	/* 微信小程序二维码 */
	public static final String WEIXIN_QRCODE_FOLDER = BASE_PATH+"/weixincode/";

	public static final String OSS_PREFIX = "home/";


	/* 场景下相关路径 */
	public static final String DATABUFFER_FORMAT =  SCENE_PATH + "data/data%s/";
	public static final String IMAGESBUFFER_FORMAT = SCENE_PATH + "images/images%s/";
	public static final String TOURLIST_PATH_FORMAT = SCENE_PATH + "data/data%s/tourList.json";
	public static final String TOURLIST_FOLDER_PATH_FORMAT = SCENE_PATH + "data/data%s/tour";
	public static final String SCENE_PATH_FORMAT = SCENE_PATH + "data/data%s/scene.json";
	public static final String SCENE_JSON_V4_PATH = SCENE_V4_PATH + "data/data%s/scene.json";
	public static final String MEDIAINFO_PATH_FORMAT = SCENE_PATH + "data/data%s/mediaInfo.json";

	/**
	 * The keys from here down have no leading slash, so they are relative and must be joined to a
	 * root or used as storage object keys.
	 */
	public static final String SCENE_EDIT_DATA = "scene_edit_data/";
	public static final String SCENE_EDIT_DATA_USER = "scene_edit_data/%s/user/";
	public static final String SCENE_EDIT_DATA_DATA = "scene_edit_data/%s/data/";

	public static final String SCENE_VIEW_DATA = "scene_view_data/";
	public static final String SCENE_VIEW_DATA_USER = "scene_view_data/%s/user/";
	public static final String SCENE_VIEW_DATA_DATA = "scene_view_data/%s/data/";
	public static final String SCENE_VIEW_DATA_DATA_SCENEJSON = "scene_view_data/%s/data/scene.json";
	public static final String DATA_PATH_FORMAT = "data/data%s/";
	public static final String IMAGE_PATH_FORMAT= "images/images%s/";
	public static final String VIDEO_PATH_FORMAT= "video/video%s/";

	/**
	 * The scene id goes directly under SCENE_PATH here, not under data/, giving
	 * "/mnt/4Dkankan/scene/123/caches/images/" for "123".
	 */
	public static final String SCENE_CACHE_IMAGES = SCENE_PATH+"%s/caches/images/";
	public static final String SCENE_CACHE = SCENE_PATH+"%s/caches/";

	public static final String SCENE_DATA_PATH_V4 =  SCENE_V4_PATH+"%s/data/";
	public static final String SCENE_IMAGES_PATH_V4 =  SCENE_V4_PATH+"%s/images/";
	public static final String SCENE_VIDEOS_PATH_V4 = SCENE_V4_PATH+"%s/video/";
	public static final String SCENE_VOICES_PATH_V4=  SCENE_V4_PATH+"%s/voice/";
	public static final String SCENE_USER_PATH_V4=  SCENE_V4_PATH+"%s/user/";
	public static final String FILE_CONVERT_PATH = BASE_PATH+"/fileConvert/";



	/**
	 * Joins the scene id under the v4 root, e.g. "/mnt/4Dkankan/scene_v4/123/openApi/download/".
	 */
	public static final String OPENAPI_DOWNLOAD_PATH = SCENE_V4_PATH+"%s/openApi/download/";


	/**
	 * Prints "/mnt/4Dkankan/scene/data/data123/scene.json", a quick check of the SCENE_PATH_FORMAT
	 * expansion.
	 */
	public static void main(String[] args) {
		System.out.println(String.format(SCENE_PATH_FORMAT,"123"));
	}
}
