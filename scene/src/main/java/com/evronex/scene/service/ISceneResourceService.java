/*
 * Service contract for scene resources: listing by cooperation id and counting by version string.
 */
package com.evronex.scene.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evronex.scene.entity.SceneResource;

import java.util.List;

public interface ISceneResourceService extends IService<SceneResource> {

	List<SceneResource> findByCooperationId(Long cooperationId);
	
	long countByVersion(String version);

}
