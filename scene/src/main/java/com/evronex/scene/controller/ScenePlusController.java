/*
 * Spring REST controller bean mapped to /test/scenePlus, defining no request handlers of its own.
 */
package com.evronex.scene.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test/scenePlus")
public class ScenePlusController {
}
