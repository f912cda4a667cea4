/*
 * Fixed file names, folder names and one bucket name, shared as literals. Folder names here are
 * single path segments with no slashes, so callers must add the separators themselves.
 */
package com.evronex.model.constants;

public class ConstantFileName {
	public static final String BACKGROUND_MUSIC="bg.mp3";
	//上传文件
	public static final String MODEL_DATAFILE="modeldata.json";
	public static final String HOT_DATAFILE="hot.json";
	public static final String MEDIA_DATAFILE="mediaInfo.json";
	/**
	 * Has no extension, unlike the other data file names, so callers must add one or use it as a
	 * prefix.
	 */
	public static final String SCREEN_CRP_DATAFILE="screenCap";
	public static final String GUIDE_DATAFILE="tour.json";//导览文件
	public static final String GUIDE_MEDIA_FOLDER="guide";//导览文件夹
	public static final String HOT_MEDIA_FOLDER="hot";//热点文件夹
	public static final String OTHER_MEDIA_FOLDER="other";//其他文件夹

	public static final String BBS_SENSITIVE="SensitiveWord.txt"; //论坛敏感词库

	public static final String LOGO_NAME ="logo.jpg";   //公司Logo显示文件
	public static final String APP_FOLDER = "appupload";//app上传文件夹

	public static final String FLOOR_LOGO_PIC_NAME = "floorLogoImg.png";//楼层图片

	public static final String TOUR_LIST = "tourList.json";//导览列表
	/**
	 * A literal name segment; it sits with the WECHAT and APP names that follow.
	 */
	public static final String VOICE_NAME="201810";
	public static final String WECHAT_VOICE_NAME="wechat";
	public static final String APP_VOICE_NAME ="app";
	//导览列表文件夹
	public static final String TOURLIST_FOLDER="tour";

	public static final String modelUUID = "dacf7dfa24ae47fab8fcebfe4dc41ab9";

	/**
	 * Bucket name used together with the relative object keys in UploadFilePath and
	 * ConstantFilePath.
	 */
	public static final String BUCKET_NAME = "4dkankan";
	public static final String SCENE_JSON = "scene.json";
}
