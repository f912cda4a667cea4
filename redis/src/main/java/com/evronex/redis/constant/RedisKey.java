/*
 * Holds the Redis key patterns and expiry lengths, in seconds, so that every writer and reader of
 * an entry builds the same key. Patterns with %s are String.format templates: most take one
 * argument, and TOKEN_USER takes two, in order. Patterns without a placeholder name a single fixed
 * key. The expiry constants are plain second counts to use as a time-to-live.
 */
package com.evronex.redis.constant;

public class RedisKey {
    
    //0-1分钟过期
    public static final int EXPIRE_TIME_1_MINUTE = 60;
    //0-5分钟过期
    public static final int EXPIRE_TIME_5_MINUTE = 60*5;
    //0-10分钟过期
    public static final int EXPIRE_TIME_10_MINUTE = 60*10;
    //0-30分钟过期
    public static final int EXPIRE_TIME_30_MINUTE = 60*30;
	//0-2小时过期
	public static final int EXPIRE_TIME_2_HOUR = 60 * 60 * 2;
	//0-6小时过期
	public static final int USER_EXPIRE_TIME = 60 * 60 * 6;
	//0-7天后过期
	public static final int CAMERA_EXPIRE_7_TIME = 60 * 60 * 24 * 7;


	// redis key 前缀
	public static final String SYSTEM_PREFIX = "4dkankan";
	// token
	public static String TOKEN_USER = "token:type:%s:name:%s";
	// sso用户信息
	public static String SSO_USER = "sso_user:name:%s";
	// 电子沙盘appid、appsecret
	public static String TM_DEVELOPER = "developer:appid:%s";
	// 站点的访问数
	public static String SCENE_VISIT_CNT = "scene:visit:cnt";
	/**
	 * A fixed key with no placeholder. Its literal starts with the same text as SYSTEM_PREFIX but
	 * is not built from it, so changing SYSTEM_PREFIX leaves this key unchanged.
	 */
	public static String EVRONEX_SCENE_NUMS = "4dkankan:scene:nums";
	//场景楼栋户型json数据
	public static final String SCENE_BUILDING = "4dkankan:scene:building:%s";
	// 场景下载进度
	public final static String PREFIX_DOWNLOAD_PROGRESS = "downloads:progress:%s";
	/**
	 * Differs from PREFIX_DOWNLOAD_PROGRESS only by the extra v4 segment; for example, scene
	 * number abc gives downloads:progress:v4:abc.
	 */
	public final static String PREFIX_DOWNLOAD_PROGRESS_V4 = "downloads:progress:v4:%s";
	public final static String DOWNLOAD_TASK = "downloads:task";
	public final static String SCENE_DOWNLOAD_ING = "scene:downloads:ing";
	public final static String SCENE_V3_DOWNLOAD_ING = "scene:v3:downloads:ing";
	/**
	 * Filled with the scene number; for example, abc gives scenejson:num:abc.
	 */
	public static final String SCENE_JSON = "scenejson:num:%s";
	public static final String SCENE_HOT_DATA = "scene:hotdata:num:%s";
	public static final String SCENE_HOT_ICONS = "scene:hoticons:num:%s";
	public static final String SCENE_LINKPAN_DATA = "scene:LinkPan:num:%s";
	public static final String SCENE_LINKPAN_STYLES = "scene:LinkPanStyles:num:%s";
	public static final String SCENE_BILLBOARDS_STYLES = "scene:billboardsStyles:num:%s";
	public static final String SCENE_BILLBOARDS = "scene:billboards:num:%s";
	public static final String  SCENE_DOWNLOADS_TASK_V4 = "scene:downloads:task:v4";
	public static final String SCENE_UPGRADE_PROGRESS_NUM = "scene:upgrade:progress:num:%s";
	/**
	 * Formats to the same string as USER_TOKEN_KEY, so for a given argument both constants address
	 * one and the same entry.
	 */
	public static final String TOKEN_V3 = "token#%s";
	public static final String USER_TOKEN_KEY = "token#%s";
	public static final String SCENE_COOPERATION_NUM_USERID = "scene:cooperation:num:userId";
	public static final String MANAGE_MENU = "manage_menu";
	public static final String MANAGE_PERM_USER = "manage_perm_user:%s";
	public static final String MANAGE_ROLE_USER = "manage_role_user:%s";
	//mosaic json数据
	public static final String SCENE_MOSAIC_DATA = "scene:mosaic:num:%s";
	public static final String SCENE_FILTER_DATA = "scene:filter:num:%s";
	//清理未上传至企微的场景列表
	public static final String SCENE_CLEAN_INDEX = "scene:clean:index";

	public static final String SCENE_UPLOAD_MATTERPRO_NUM = "scene:upload:matterpro:num";
	//同步看看场景分割数据
	public static final String SCENE_BODY_SEGMENT = "scene:body:segment:uuid:%s";
	//删除oss4dkankan下的文件
	public static final String SCENE_OSS_HOME_DIR_DELETE = "scene:oss:home:dir:delete:unicode:%s";
	//上传oss4dkankan下的文件
	public static final String SCENE_OSS_HOME_DIR_UPLOAD = "scene:oss:home:dir:upload:unicode:%s";
	//场景拍摄和处理模型预计时间
	public static final String SCENE_BUILD_EXPECT_TOTAL_TIME_NUM = "scene:build:expect:total:time:num:%s";
	public static final String SCENE_BUILD_FINISH_NUM = "scene:build:finish:num:%s";
	public static final String SINGLE_MODELING_SERVER_BUSY = "singleModelingServerBusy";
	public static final String TRACK_APPID = "track:appid";


}
