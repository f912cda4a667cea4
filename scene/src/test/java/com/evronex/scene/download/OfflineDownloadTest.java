/*
 * Exercises offline package builds end to end. For v4, downOfflineScene queues a build, the
 * scheduled worker writes a zip that the laser stub serves, downloadProcess reports progress and
 * downloadUpDateStatus clears the Redis keys. A failed v4 build is reported, and a later request
 * builds again. For v3, CheckProgressRunnerImpl resumes a build from the in-progress list and cuts
 * each pano face into tiles. Every wait polls with a 60 s limit, and each test removes its rows,
 * keys and files in finally.
 */
package com.evronex.scene.download;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.evronex.common.constant.SceneDownloadProgressStatus;
import com.evronex.scene.SceneTestBase;
import com.evronex.scene.entity.Scene;
import com.evronex.scene.entity.SceneDownloadLog;
import com.evronex.scene.entity.ScenePro;
import com.evronex.scene.service.ISceneDownloadLogService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneProService;
import com.evronex.scene.service.ISceneService;
import com.evronex.scene.service.impl.CheckProgressRunnerImpl;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * Offline packages: v4 through /service/scene/downlaod and the scheduled worker, v3 from downloads:task.
 */
class OfflineDownloadTest extends SceneTestBase {

    private static final String URL = "/service/scene/downlaod/";

    @Autowired
    private ISceneService sceneService;
    @Autowired
    private IScenePlusService scenePlusService;
    @Autowired
    private ISceneProService sceneProService;
    @Autowired
    private ISceneDownloadLogService sceneDownloadLogService;
    @Autowired
    private CheckProgressRunnerImpl checkProgressRunner;

    @Test
    void v4PackageIsBuiltServedCheckedAndClosed() throws Exception {
        String num = newScene();
        // A minimal page under path.v4school, which the package must carry as index.html.
        File player = FileUtil.writeUtf8String("<html></html>", FileUtil.file(HOME, "player/v4/index.html"));
        try {
            // The request answers status 1; polling then runs until DOWNLOAD_SUCCESS, where
            // percent must be 100.
            assertEquals(1, call("downOfflineScene", num).getIntValue("status"));
            JSONObject progress = waitFor(num, SceneDownloadProgressStatus.DOWNLOAD_SUCCESS.code());
            assertEquals(100, progress.getIntValue("percent"));
            String url = progress.getString("url");
            // The url goes through the laser stub's port and the m<num> mapping that newScene
            // sets, with a t= query after the zip name.
            assertTrue(url.startsWith("http://127.0.0.1:" + LASER_PORT + "/m" + num + "/downloads/scene/" + num + ".zip?t="), url);

            // The zip is fetched over HTTP from the stub and unpacked under HOME. Its entries sit
            // in a folder named after the num.
            File unzipped = ZipUtil.unzip(new ByteArrayInputStream(HttpUtil.downloadBytes(url)), FileUtil.file(HOME, "unzip", num), null);
            assertEquals(num, FileUtil.readUtf8String(new File(unzipped, num + "/code.txt")));
            assertTrue(new File(unzipped, num + "/index.html").isFile());
            assertTrue(new File(unzipped, num + "/start.bat").isFile());
            assertTrue(new File(unzipped, num + "/wwwroot/scene_view_data/" + num + "/data/scene.json").isFile());
            // After a successful build the scene's download log row has status 1.
            assertEquals(1, log(num).getStatus());

            // A check after success answers status 2 with the same url. downloadUpDateStatus then
            // removes both the progress key and the touch key.
            JSONObject check = call("downOfflineSceneCheck", num);
            assertEquals(2, check.getIntValue("status"));
            assertEquals(url, check.getString("url"));
            call("downloadUpDateStatus", num);
            assertFalse(redisUtil.hasKey("downloads:progress:v4:" + num));
            assertFalse(redisUtil.hasKey("touch:scene:download:num:" + num));
        } finally {
            FileUtil.del(player);
            dropScene(num);
        }
    }

    @Test
    void aFailedPackageIsReportedAndNotHandedOut() throws Exception {
        String num = newScene();
        File sceneJson = FileUtil.file(PROFILE, "scene_view_data", num, "data", "scene.json");
        String content = FileUtil.readUtf8String(sceneJson);
        try {
            // queued as downOfflineScene does, with scene.json gone before the worker takes it
            FileUtil.del(sceneJson);
            SceneDownloadLog log = new SceneDownloadLog();
            log.setSceneNum(num);
            // lang zh goes on both the log row and the task, so the later request matches the same
            // version and language.
            log.setLang("zh");
            sceneDownloadLogService.save(log);
            redisUtil.lRightPush("scene:downloads:task:v4", "{\"type\":\"local\",\"num\":\"" + num + "\",\"lang\":\"zh\"}");
            waitFor(num, SceneDownloadProgressStatus.DOWNLOAD_FAILED.code());
            // The failure shows in two places: the progress status, and the log row, whose status
            // becomes 2.
            await(() -> log(num).getStatus() == 2);

            // the same version and language again: built anew, not the failed package
            FileUtil.writeUtf8String(content, sceneJson);
            // With scene.json restored, the request answers 3 and the new build reaches
            // DOWNLOAD_SUCCESS.
            assertEquals(3, call("downOfflineScene", num).getIntValue("status"));
            waitFor(num, SceneDownloadProgressStatus.DOWNLOAD_SUCCESS.code());
        } finally {
            dropScene(num);
        }
    }

    @Test
    void v3PackageIsBuiltFromTheTaskListWithCutTiles() throws Exception {
        // A v3 scene keeps its files under PROFILE in data/data<num> and images/images<num>, and
        // only has a t_scene_pro row.
        String num = "v3" + IdUtil.fastSimpleUUID().substring(0, 10);
        FileUtil.writeUtf8String("{}", FileUtil.file(PROFILE, "data/data" + num + "/someData.json"));
        // A 2048-pixel face painted in four 1024-pixel quadrants, so tile positions can be checked
        // by colour.
        BufferedImage face = new BufferedImage(2048, 2048, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = face.createGraphics();
        // four quadrants: red and blue on the left, white and green on the right
        g.setColor(Color.RED);
        g.fillRect(0, 0, 1024, 1024);
        g.setColor(Color.BLUE);
        g.fillRect(0, 1024, 1024, 1024);
        g.setColor(Color.WHITE);
        g.fillRect(1024, 0, 1024, 1024);
        g.setColor(Color.GREEN);
        g.fillRect(1024, 1024, 1024, 1024);
        // Only face 0 at 2k is written, and the tile checks below read tiles cut from it.
        ImageIO.write(face, "jpg", FileUtil.touch(PROFILE, "images/images" + num + "/tiles/2k/pano_skybox0.jpg"));
        ScenePro pro = new ScenePro();
        pro.setNum(num);
        sceneProService.save(pro);
        try {
            // as after a restart: the runner puts the unfinished v3 download back on downloads:task
            redisUtil.lLeftPush("scene:v3:downloads:ing", num);
            // run() is called directly instead of waiting for startup, with the num pushed on the
            // v3 in-progress list first.
            checkProgressRunner.run();
            // The v3 progress key has no version part, unlike downloads:progress:v4:<num>, and is
            // read as plain text.
            await(() -> String.valueOf(redisUtil.get("downloads:progress:" + num)).contains("1002"));
            // The v3 zip is read straight from PROFILE/downloads/scene, not over HTTP, and has no
            // num folder at its root.
            File unzipped = ZipUtil.unzip(FileUtil.file(PROFILE, "downloads/scene/" + num + ".zip"), FileUtil.file(HOME, "unzip", num));
            assertEquals(num, FileUtil.readUtf8String(new File(unzipped, "code.txt")));
            assertEquals(3, JSONObject.parseObject(FileUtil.readUtf8String(new File(unzipped,
                    "wwwroot/data/data" + num + "/getInfo.json"))).getIntValue("sceneScheme"));
            assertTrue(new File(unzipped, "wwwroot/data/data" + num + "/someData.json").isFile());
            File tiles = new File(unzipped, "wwwroot/images/images" + num + "/tiles/pano");
            // 21 entries: a 4x4 grid of 512-pixel tiles cut from the 2048-pixel face gives 16, and
            // 4 + 1 more files make up the rest.
            assertEquals(16 + 4 + 1, FileUtil.ls(tiles.getPath()).length);
            // Tile names read 2k_face<f>_<i>_<j>, with i across and j down. Tile 0_0 holds the red
            // top-left quadrant, and 0_3, at y = 3 × 512 = 1536, holds the blue bottom-left one.
            BufferedImage top = ImageIO.read(new File(tiles, "2k_face0_0_0.jpg"));
            BufferedImage bottom = ImageIO.read(new File(tiles, "2k_face0_0_3.jpg"));
            assertEquals(512, top.getWidth());
            // Colours are compared with thresholds because JPEG does not keep them exact.
            assertTrue(new Color(top.getRGB(256, 256)).getRed() > 200 && new Color(bottom.getRGB(256, 256)).getBlue() > 200);
            // tile i=2, j=2 starts at x=1024, y=1024: its first pixel is the green quadrant's
            Color corner = new Color(ImageIO.read(new File(tiles, "2k_face0_2_2.jpg")).getRGB(0, 0));
            assertTrue(corner.getGreen() > 200 && corner.getRed() < 100 && corner.getBlue() < 100, corner.toString());
        } finally {
            // Cleanup covers the pro row, the v3 progress key, the data and image folders and the
            // zip.
            sceneProService.removeById(pro.getId());
            redisUtil.del("downloads:progress:" + num);
            FileUtil.del(FileUtil.file(PROFILE, "data/data" + num));
            FileUtil.del(FileUtil.file(PROFILE, "images/images" + num));
            FileUtil.del(FileUtil.file(PROFILE, "downloads/scene/" + num + ".zip"));
        }
    }

    /** A scene made by initScene from a data folder, with the t_scene row the laser program keeps. */
    private String newScene() throws Exception {
        // "i5" plus 10 UUID characters keeps each scene's rows, keys and files apart from other
        // tests.
        String num = "i5" + IdUtil.fastSimpleUUID().substring(0, 10);
        File data = FileUtil.file(HOME, "data", num);
        FileUtil.writeUtf8String("{\"info\":\"hall\"}", new File(data, "capture/data.fdage"));
        FileUtil.writeUtf8String("{\"upload\":[]}", new File(data, "results/upload.json"));
        JSONObject body = new JSONObject();
        body.put("num", num);
        body.put("sceneSource", 4);
        body.put("dataSource", data.getPath());
        // The reply is not checked here; the caller fails later if initScene produced no
        // scene.json.
        mvc.perform(postJson("/service/scene/initScene", body));
        Scene scene = new Scene();
        scene.setSceneCode(num);
        // mapping m<num> becomes the first path part of the served package url.
        scene.setMapping("m" + num);
        sceneService.save(scene);
        return num;
    }

    private void dropScene(String num) throws Exception {
        // Removes the t_scene row, the log rows and the plus row, then lets downloadUpDateStatus
        // drop the Redis progress keys before deleting the zip.
        sceneService.remove(new LambdaQueryWrapper<Scene>().eq(Scene::getSceneCode, num));
        sceneDownloadLogService.remove(new LambdaQueryWrapper<SceneDownloadLog>().eq(SceneDownloadLog::getSceneNum, num));
        scenePlusService.deleteByList(Collections.singletonList(scenePlusService.getScenePlusByNum(num)), null, false);
        call("downloadUpDateStatus", num);
        FileUtil.del(FileUtil.file(PROFILE, "downloads/scene/" + num + ".zip"));
    }

    private SceneDownloadLog log(String num) {
        return sceneDownloadLogService.getOne(new LambdaQueryWrapper<SceneDownloadLog>().eq(SceneDownloadLog::getSceneNum, num));
    }

    private JSONObject call(String action, String num) throws Exception {
        // Every download action takes sceneCode. Only the reply's data object is returned, so a
        // reply without one yields null.
        String reply = mvc.perform(get(URL + action).param("sceneCode", num)).andReturn().getResponse().getContentAsString();
        return json(reply).getJSONObject("data");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Checks every 500 ms for up to 60 s, then asserts once more.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Polls downloadProcess until the given status (the worker runs every 5 s). */
    private JSONObject waitFor(String num, int status) throws Exception {
        // One call before the loop, then one call every 500 ms until the status matches or 60 s
        // pass. The last reply is returned for further checks.
        long end = System.currentTimeMillis() + 60000;
        JSONObject progress = call("downloadProcess", num);
        while (progress.getIntValue("status") != status && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            progress = call("downloadProcess", num);
        }
        assertEquals(status, progress.getIntValue("status"));
        return progress;
    }
}
