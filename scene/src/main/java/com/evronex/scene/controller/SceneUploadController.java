/*
 * Spring REST controller extending BaseController under /service/scene/edit, the same prefix as
 * SceneEditController, and declaring no handlers of its own.
 */
package com.evronex.scene.controller;

import com.evronex.web.controller.BaseController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/service/scene/edit")
public class SceneUploadController extends BaseController {

}
