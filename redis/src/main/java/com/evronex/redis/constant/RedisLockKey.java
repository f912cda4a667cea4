/*
 * Names the Redis keys used as locks, so that concurrent jobs contending for the same scene or
 * task build the identical key. Patterns with %s take one argument, the scene code or number,
 * which gives each scene its own lock. Patterns without a placeholder form a single lock shared
 * across all scenes. Many of them repeat a RedisKey data key with lock: in front, for example
 * lock:scene:downloads:ing beside scene:downloads:ing.
 */
package com.evronex.redis.constant;

import cn.hutool.core.io.FileUtil;

import java.io.File;

public class RedisLockKey {
	/**
	 * Locks per scene: scene code abc gives lock:scene:visit:cnt:scenecode:abc.
	 * LOCK_SCENE_VISIT_UPDATE below is one lock for all scenes.
	 */
	public static String LOCK_SCENE_VISIT_CNT = "lock:scene:visit:cnt:scenecode:%s";
	public static String LOCK_SCENE_VISIT_UPDATE = "lock:scene:visit:update";
	// 上传图片加锁
	public static String LOCK_UPLOAD_PIC = "lock:upload:pic:scenecode:%s";
	public static String LOCK_UPLOAD_PRO_PIC = "lock:upload:pro:pic:scenecode:%s";
	public static String LOCK_UPLOAD_VOICE = "lock:upload:voice:scenecode:%s";
	public static String LOCK_UPLOAD_PRO_VOICE = "lock:upload:pro:voice:scenecode:%s";
	//scnenecode 保存 floor.json时加锁
	public static String LOCK_UPLOAD_FLOORJSON_REBUILD = "lock:upload:floorjson:rebuild:scenecode:%s";
	//自定义平面图,上传PNG
	public static String LOCK_UPLOAD_FLOORPLAN_PNG = "lock:upload:floorplan:png:scenecode:%s";
	/**
	 * After the lock: prefix, this has the same text as RedisKey.EVRONEX_SCENE_NUMS.
	 */
	public static String LOCK_EVRONEX_SCENE_NUMS = "lock:4dkankan:scene:nums";
	public static String LOCK_SCENE_SYNC = "lock:scene:sync:num:%s";
	public static String LOCK_HOT_DATA_SYNC = "lock:hot:data:sync:num:%s";
	public static String LOCK_HOT_ICONS_SYNC = "lock:hot:icons:sync:num:%s";
	public static String LOCK_LINKPAN_DATA_SYNC = "lock:linkpan:data:sync:num:%s";
	public static String LOCK_LINKPAN_STYLES_SYNC = "lock:linkpan:styles:sync:num:%s";
	/**
	 * The capital B is part of the key, and Redis keys are case-sensitive, so
	 * lock:billboards:styles:... would be a different lock.
	 */
	public static String LOCK_BILLBOARDS_STYLES_SYNC = "lock:Billboards:styles:sync:num:%s";
	public static String LOCK_BILLBOARDS_SYNC = "lock:billboards:sync:num:%s";
	public static String LOCK_HOT_JSON = "lock:hot:json:num:%s";
	public static String LOCK_BATCH_CREATE_NUM = "lock:batch:create:num";
	public static String LOCK_SCENE_DOWNLOAD_ING = "lock:scene:downloads:ing";
	public static String LOCK_STARTUP_MODELING_SERVER = "lock:startup:modeling:server";
	public static String LOCK_SCENE_UPGRADE_V4 = "lock:scene:upgrade:v4:num:%s";
	public static String LOCK_LINK_SCENE_JSON = "lock:link:scene:json:num:%s";
	public static String LOCK_SCENE_UPGRADE_FAILED_ROLLBACK = "lock:scene:upgrade:failed:rollback";
	//mosaic json
	public static String LOCK_MOSAIC_DATA_SYNC = "lock:mosaic:data:sync:num:%s";
	public static String LOCK_MOSAIC_JSON = "lock:mosaic:json:num:%s";
	//filter json
	public static String LOCK_FILTER_JSON = "lock:filter:json:num:%s";
	public static String LOCK_FILTER_DATA_SYNC = "lock:filter:data:sync:num:%s";
	//cut model json
	public static String LOCK_CUT_MODEL_SYNC = "lock:cut:model:sync:num:%s";
	//scene draw json
	public static String LOCK_SCENE_DRAW = "lock:scene:draw:num:%s";

	// 场景管理 - 清理KF/app.json 过期场景
	public static final String LOCK_SCENE_CLEAN = "lock:scene:clean";
	//抓取司微html
	public static final String LOCK_DOWNLOAD_SIWEI_HTML = "lock:download:siwei:html";
	//获取上传企微图片的场景
	public static final String LOCK_GET_MATTERPRO_NUM = "lock:get:matterpro:num";
	//定时任务中清理未看看状态下的原始场景
	public static final String LOCK_CLEAN_SCENE_ORIG_V3 = "lock:clean:scene:orig:v3";
	/**
	 * The V3 and V4 variants are distinct keys, so a V3 cleanup holding its lock does not block a
	 * V4 cleanup.
	 */
	public static final String LOCK_CLEAN_SCENE_ORIG_V4 = "lock:clean:scene:orig:v4";
	public static final String LOCK_CLEAN_SCENE_DELETED_ORIG_V3 = "lock:clean:scene:deleted:orig:v3";
	public static final String LOCK_CLEAN_SCENE_DELETED_ORIG_V4 = "lock:clean:scene:deleted:orig:v4";


	/**
	 * A standalone entry point that uses none of the keys: it copies the contents of one local
	 * directory into another through hutool, with overwrite turned on.
	 */
	public static void main(String[] args) {
		File file = new File("F:\\test\\test");
		FileUtil.copyContent(file, new File("F:\\test\\test2"), true);
	}

}
