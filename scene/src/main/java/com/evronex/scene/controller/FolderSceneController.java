package com.evronex.scene.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * fd_folder_scene 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/scene/folderScene")
public class FolderSceneController {

}
