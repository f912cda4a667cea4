package com.evronex.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * obj 转 glb，调用 npm 包 obj2gltf 的命令（需全局安装，在 PATH 上）
 */
public class OBJToGLBUtil {

    private static final Logger log = LoggerFactory.getLogger(OBJToGLBUtil.class);

    /**
     * Converts the .obj in srcDir, with the .mtl and textures beside it, to one binary glTF at
     * glbPath (textures embedded), by running "obj2gltf -i <obj> -o <glbPath>" and waiting for it.
     * When srcDir holds no .obj nothing is written; the caller detects the missing .glb.
     */
    public static void objToGlb(String srcDir, String glbPath) throws Exception {
        File[] objFiles = new File(srcDir).listFiles((dir, name) -> name.endsWith(".obj"));
        if (objFiles == null || objFiles.length == 0) {
            log.error("obj转glb失败，目录下没有obj文件：{}", srcDir);
            return;
        }
        String objPath = objFiles[0].getAbsolutePath();
        log.info("cmd: obj2gltf -i {} -o {}", objPath, glbPath);
        Process process = new ProcessBuilder("obj2gltf", "-i", objPath, "-o", glbPath)
                .redirectErrorStream(true)
                .start();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                log.info(line);
            }
        }
        int exitCode = process.waitFor();
        log.info("obj2gltf 结束，exitCode:{}, glbPath:{}", exitCode, glbPath);
    }
}
