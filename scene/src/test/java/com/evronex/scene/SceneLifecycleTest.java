/*
 * Drives the scene jobs end to end through MockMvc. initScene turns a fake data folder under HOME
 * into database rows, Redis keys and view/edit files under PROFILE. The tests then cover viewing,
 * password checks, edits relayed to and from the laser stub, deletion, copying, the formal-data
 * download record and v3 moves. Each test instance draws a random num and copyNum, and cleanUp
 * removes the rows, Redis keys and folders either can leave, so tests do not share a scene. Jobs
 * that finish in the background are polled with await instead of being asserted at once.
 */
package com.evronex.scene;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONObject;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.SceneStatus;
import com.evronex.scene.bean.LaserSceneBean;
import com.evronex.scene.entity.Scene;
import com.evronex.scene.entity.SceneDataDownload;
import com.evronex.scene.entity.ScenePlus;
import com.evronex.scene.entity.ScenePro;
import com.evronex.scene.service.ILaserService;
import com.evronex.scene.service.ISceneDataDownloadService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusExtService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISceneProService;
import com.evronex.scene.service.ISceneService;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** The scene jobs of SceneController and V3Controller, on scenes made by initScene from a data folder. */
class SceneLifecycleTest extends SceneTestBase {

    @Autowired
    private IScenePlusService scenePlusService;
    @Autowired
    private IScenePlusExtService scenePlusExtService;
    @Autowired
    private ISceneEditInfoService sceneEditInfoService;
    @Autowired
    private ISceneService sceneService;
    @Autowired
    private ISceneProService sceneProService;
    @Autowired
    private ISceneDataDownloadService sceneDataDownloadService;
    @Autowired
    private ILaserService laserService;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * "t4" plus the first 10 hex characters of a dash-free UUID gives a 12-character number. JUnit
     * builds a new instance for each test, so each test gets its own number.
     */
    private final String num = "t4" + IdUtil.fastSimpleUUID().substring(0, 10);
    /**
     * Derived from num so cleanUp finds it. It serves as the copy target, the second deleted scene
     * and the scene without uploads.
     */
    private final String copyNum = num + "c";

    @AfterEach
    void cleanUp() {
        for (String n : new String[]{num, copyNum}) {
            // One multi-table DELETE (MariaDB/MySQL syntax) removes the plus row together with its
            // ext, edit info, edit info ext and edit control rows. The LEFT JOINs let the plus row
            // go even when some child rows do not exist.
            jdbc.update("DELETE p, e, i, x, c FROM t_scene_plus p LEFT JOIN t_scene_plus_ext e ON e.plus_id = p.id"
                    + " LEFT JOIN t_scene_edit_info i ON i.scene_plus_id = p.id LEFT JOIN t_scene_edit_info_ext x ON x.edit_info_id = i.id"
                    + " LEFT JOIN t_scene_edit_controls c ON c.edit_info_id = i.id WHERE p.num = ?", n);
            jdbc.update("DELETE FROM t_scene WHERE scene_code = ?", n);
            jdbc.update("DELETE FROM t_scene_pro WHERE num = ?", n);
            jdbc.update("DELETE FROM t_scene_data_download WHERE scene_num = ?", n);
            // Drops the cached scene JSON and the visit counter that getInfo leaves, so no Redis
            // state outlives the test.
            redisUtil.del("scenejson:num:" + n);
            redisUtil.hdel("scene:visit:cnt", n);
            FileUtil.del(new File(PROFILE, "scene_view_data/" + n));
            FileUtil.del(new File(PROFILE, "scene_edit_data/" + n));
            // initScene writes this data folder, but delete or copy may already have removed it or
            // filled it.
            FileUtil.del(new File(HOME, "data/" + n));
        }
    }

    /** A data folder as the laser program leaves it, and initScene on it (bucket = the storage folder). */
    private File initScene(String n, boolean withUpload) throws Exception {
        File data = new File(HOME, "data/" + n);
        // data.fdage carries the password s3cret, which initScene stores on the edit info; the
        // first test reads it back from there.
        FileUtil.writeUtf8String("{\"videoVersion\":1,\"info\":\"a room\",\"pwd\":\"s3cret\"}", new File(data, "capture/data.fdage"));
        if (withUpload) {
            // Without upload.json the scene's videos data is an empty array even though hdr_param
            // exists, as the last check of the first test shows.
            FileUtil.writeUtf8String("{\"upload\":[{\"file\":\"videos/v1.mp4\",\"clazz\":11},{\"file\":\"videos/v1-ios.mp4\",\"clazz\":11}]}", new File(data, "results/upload.json"));
        }
        // The hdr_param value and fov come back as value and blend_fov in the videos data, and the
        // 1234-byte v1.ts yields tsSize 1234.
        FileUtil.writeUtf8String("{\"hdr_param\":[{\"name\":\"v1\",\"value\":\"0.5\",\"fov\":\"9\"}]}", new File(data, "results/videos/videos_hdr_param.json"));
        FileUtil.writeBytes(new byte[1234], new File(data, "results/videos/v1.ts"));
        // A one-floor CAD plan with two vertices and one segment. After initScene a
        // scene_view_data/<num>/data/floorplan.json must exist.
        FileUtil.writeUtf8String("{\"floors\":[{\"id\":0,\"name\":\"1F\",\"vertex-xy\":[{\"id\":0,\"x\":0,\"y\":0},{\"id\":1,\"x\":4,\"y\":0}],"
                + "\"segment\":[{\"id\":0,\"a\":0,\"b\":1}]}]}", new File(data, "results/floorplan_cad.json"));
        // bucket is PROFILE, so the view and edit folders land where cleanUp and the assertions
        // look for them.
        JSONObject param = new JSONObject().fluentPut("num", n).fluentPut("title", "Room").fluentPut("sceneSource", 4)
                .fluentPut("dataSource", data.getPath()).fluentPut("bucket", PROFILE.getPath()).fluentPut("sceneResolution", "4k");
        // The helper insists on code 0 here, so a failed initScene stops the test before any later
        // check.
        mvc.perform(postJson("/service/scene/initScene", param)).andExpect(jsonPath("$.code").value(0));
        return data;
    }

    private ScenePlus plus(String n) {
        return scenePlusService.getScenePlusByNum(n);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Checks up to 100 times at 100 ms intervals, about 10 s, then asserts once more. A job
        // that never finishes therefore fails here instead of hanging.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    void initSceneThenViewAndCheckKey() throws Exception {
        initScene(num, true);
        ScenePlus plus = plus(num);
        // Checks what initScene produced: SUCCESS status, videos built from hdr_param plus the .ts
        // size, the password from data.fdage, the floor plan, and showLock 1 in scene.json.
        assertEquals(SceneStatus.SUCCESS.code(), plus.getSceneStatus());
        JSONObject videos = JSONObject.parseObject(scenePlusExtService.getScenePlusExtByPlusId(plus.getId()).getVideos());
        assertEquals("[{\"blend_fov\":\"9\",\"id\":\"v1\",\"value\":\"0.5\",\"tsSize\":1234}]", videos.getString("data"));
        assertEquals("s3cret", sceneEditInfoService.getByScenePlusId(plus.getId()).getScenePassword());
        assertTrue(new File(PROFILE, "scene_view_data/" + num + "/data/floorplan.json").isFile());
        JSONObject sceneJson = json(FileUtil.readUtf8String(new File(PROFILE, "scene_view_data/" + num + "/data/scene.json")));
        assertEquals(1, sceneJson.getJSONObject("controls").getIntValue("showLock"));

        // Two views. Each reply leaves out scenePassword and shows payStatus 1, and each view adds
        // one to the scene:visit:cnt hash field, so the count reads "2". The views also leave the
        // scene JSON cached under scenejson:num:<num>.
        for (int i = 0; i < 2; i++) {
            mvc.perform(get("/service/scene/getInfo").param("num", num))
                    .andExpect(jsonPath("$.num").value(num)).andExpect(jsonPath("$.title").value("Room"))
                    .andExpect(jsonPath("$.scenePassword").doesNotExist()).andExpect(jsonPath("$.payStatus").value(1));
        }
        assertEquals("2", redisUtil.hget("scene:visit:cnt", num));
        assertTrue(redisUtil.hasKey("scenejson:num:" + num));

        // The right password answers 0, a wrong one FAILURE_CODE_5021, and an unknown num
        // FAILURE_CODE_5005.
        mvc.perform(postJson("/service/scene/check/key", "{\"num\":\"" + num + "\",\"password\":\"s3cret\"}")).andExpect(jsonPath("$.code").value(0));
        mvc.perform(postJson("/service/scene/check/key", "{\"num\":\"" + num + "\",\"password\":\"nope\"}"))
                .andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_5021.code()));
        mvc.perform(postJson("/service/scene/check/key", "{\"num\":\"nosuch\",\"password\":\"s3cret\"}"))
                .andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_5005.code()));

        // a data folder without results/upload.json gives a scene without videos
        initScene(copyNum, false);
        assertEquals("[]", JSONObject.parseObject(scenePlusExtService.getScenePlusExtByPlusId(plus(copyNum).getId()).getVideos()).getString("data"));
    }

    @Test
    void laserProgramEditsTitleAndThumb() throws Exception {
        initScene(num, true);
        Long plusId = plus(num).getId();
        // An editScene from the laser program is applied in the background, so the new title is
        // polled rather than read at once.
        mvc.perform(postJson("/service/scene/editScene", "{\"num\":\"" + num + "\",\"title\":\"New title\"}")).andExpect(jsonPath("$.code").value(0));
        await(() -> "New title".equals(sceneEditInfoService.getByScenePlusId(plusId).getTitle()));

        // The thumb path is relative to PROFILE. The job must produce thumb-1k.jpg beside it with
        // the same bytes and store the relative path on the plus ext row. The earlier title must
        // stay.
        String thumb = "scene_edit_data/" + num + "/user/cover.jpg";
        FileUtil.writeUtf8String("jpeg", new File(PROFILE, thumb));
        mvc.perform(postJson("/service/scene/editScene", "{\"num\":\"" + num + "\",\"thumb\":\"" + thumb + "\"}")).andExpect(jsonPath("$.code").value(0));
        File thumb1k = new File(PROFILE, "scene_edit_data/" + num + "/user/thumb-1k.jpg");
        await(thumb1k::isFile);
        assertEquals("jpeg", FileUtil.readUtf8String(thumb1k));
        assertEquals(thumb, scenePlusExtService.getScenePlusExtByPlusId(plusId).getThumb());
        assertEquals("New title", sceneEditInfoService.getByScenePlusId(plusId).getTitle());

        // the other direction: the scene service tells the laser program (its stand-in keeps the body)
        laserService.editScene(num, LaserSceneBean.builder().title("Told").build());
        File told = new File(LASER_RECORD, "editScene/" + num + ".json");
        await(told::isFile);
        assertEquals("Told", json(FileUtil.readUtf8String(told)).getString("title"));
        FileUtil.del(told);
    }

    @Test
    void deleteWithAndWithoutReserve() throws Exception {
        // Both scenes get an image file and an edit file, so the delete with reserve options can
        // be compared with the plain delete.
        File data = initScene(num, true);
        File source = initScene(copyNum, true);
        for (String n : new String[]{num, copyNum}) {
            FileUtil.writeUtf8String("x", new File(PROFILE, "scene_view_data/" + n + "/images/pano.jpg"));
            FileUtil.writeUtf8String("x", new File(PROFILE, "scene_edit_data/" + n + "/user/e.json"));
        }
        // reserve keeps view-data paths under images/ and reserveSource keeps the data folder. The
        // edit folder and the view data's scene.json still go.
        mvc.perform(postJson("/service/scene/delete", "{\"sceneNum\":\"" + num + "\",\"reserve\":[\"images/\"],\"reserveSource\":true}"))
                .andExpect(jsonPath("$.code").value(0));
        assertNull(plus(num));
        await(() -> !new File(PROFILE, "scene_edit_data/" + num).exists());
        await(() -> !new File(PROFILE, "scene_view_data/" + num + "/data/scene.json").exists());
        assertTrue(new File(PROFILE, "scene_view_data/" + num + "/images/pano.jpg").isFile());
        assertTrue(data.isDirectory());

        // With no reserve fields everything goes: the data folder and both the view and edit
        // folders of copyNum.
        mvc.perform(postJson("/service/scene/delete", "{\"sceneNum\":\"" + copyNum + "\"}")).andExpect(jsonPath("$.code").value(0));
        assertNull(plus(copyNum));
        await(() -> !source.exists());
        assertFalse(new File(PROFILE, "scene_view_data/" + copyNum).exists());
        assertFalse(new File(PROFILE, "scene_edit_data/" + copyNum).exists());

        // A body without sceneNum is refused with FAILURE_CODE_3001.
        mvc.perform(postJson("/service/scene/delete", "{}")).andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_3001.code()));
    }

    @Test
    void copySceneToANewNum() throws Exception {
        initScene(num, true);
        FileUtil.writeUtf8String("x", new File(PROFILE, "scene_edit_data/" + num + "/user/e.json"));
        // copyScene expects a t_scene row for the new num. Its path is the data folder that the
        // copy fills, checked below through capture/data.fdage.
        Scene scene = new Scene();
        scene.setSceneCode(copyNum);
        scene.setMapping(copyNum);
        scene.setPath(new File(HOME, "data/" + copyNum).getPath());
        sceneService.save(scene);
        JSONObject param = new JSONObject().fluentPut("sceneNum", num).fluentPut("newNum", copyNum)
                .fluentPut("dataSource", scene.getPath()).fluentPut("bucket", PROFILE.getPath());
        mvc.perform(postJson("/service/scene/copyScene", param)).andExpect(jsonPath("$.code").value(0));

        // The copy runs in the background. The test waits until the new plus row exists with
        // sceneStatus -2, then checks the "(copy)" title, t_scene status 2, videos pointing at the
        // new num's Up.txt, and the copied data and edit files.
        await(() -> plus(copyNum) != null && plus(copyNum).getSceneStatus() == -2);
        assertEquals("Room(copy)", plus(copyNum).getTitle());
        assertEquals(2, sceneService.getBySceneCode(copyNum).getStatus());
        assertTrue(scenePlusExtService.getScenePlusExtByPlusId(plus(copyNum).getId()).getVideos().contains("scene_view_data/" + copyNum + "/data/Up.txt"));
        assertTrue(new File(scene.getPath(), "capture/data.fdage").isFile());
        assertTrue(new File(PROFILE, "scene_edit_data/" + copyNum + "/user/e.json").isFile());
        mvc.perform(get("/service/scene/getInfo").param("num", copyNum)).andExpect(jsonPath("$.num").value(copyNum));
    }

    @Test
    void formalDataRecord() throws Exception {
        // The outcomes in order: with no t_scene_pro row the reply is 5005, and with no sceneNum
        // it is 3001. A pro row without a download record gives 5025, and with a record the reply
        // is version v3. Once the num also has a v4 plus row, the reply switches to v4 with the
        // same record's downloadPath.
        mvc.perform(get("/service/scene/downLoadZSData").param("sceneNum", num))
                .andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_5005.code()));
        mvc.perform(get("/service/scene/downLoadZSData")).andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_3001.code()));
        ScenePro pro = new ScenePro();
        pro.setNum(num);
        sceneProService.save(pro);
        mvc.perform(get("/service/scene/downLoadZSData").param("sceneNum", num))
                .andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_5025.code()));
        SceneDataDownload record = new SceneDataDownload();
        record.setSceneNum(num);
        record.setFileMd5("md5");
        record.setDownloadPath("downloads/" + num + ".zip");
        sceneDataDownloadService.save(record);
        mvc.perform(get("/service/scene/downLoadZSData").param("sceneNum", num))
                .andExpect(jsonPath("$.data.version").value("v3")).andExpect(jsonPath("$.data.fileMd5").value("md5"));
        initScene(num, true);
        mvc.perform(get("/service/scene/downLoadZSData").param("sceneNum", num))
                .andExpect(jsonPath("$.data.version").value("v4")).andExpect(jsonPath("$.data.downloadPath").value("downloads/" + num + ".zip"));
    }

    @Test
    void v3MoveAndRebind() throws Exception {
        initScene(num, true);
        // nanoTime gives a camera id that no other row is likely to hold, so the camera-based
        // rebind to user 9 touches only this scene.
        long camera = System.nanoTime();
        mvc.perform(postJson("/service-v3/scene/moveScene", "{\"numList\":[\"" + num + "\"],\"cameraId\":" + camera + ",\"userId\":5}"))
                .andExpect(jsonPath("$.code").value(0));
        assertEquals(camera, plus(num).getCameraId());
        assertEquals(5L, plus(num).getUserId());
        mvc.perform(postJson("/service-v3/scene/updateScenePlusUserIdByCameraId", "{\"cameraIdList\":[" + camera + "],\"userId\":9}"))
                .andExpect(jsonPath("$.code").value(0));
        assertEquals(9L, plus(num).getUserId());
        // An empty numList or an empty cameraIdList is refused with PARAM_REQUIRED.
        mvc.perform(postJson("/service-v3/scene/moveScene", "{\"numList\":[],\"cameraId\":1}"))
                .andExpect(jsonPath("$.code").value(ErrorCode.PARAM_REQUIRED.code()));
        mvc.perform(postJson("/service-v3/scene/updateScenePlusUserIdByCameraId", "{\"cameraIdList\":[]}"))
                .andExpect(jsonPath("$.code").value(ErrorCode.PARAM_REQUIRED.code()));
    }
}
