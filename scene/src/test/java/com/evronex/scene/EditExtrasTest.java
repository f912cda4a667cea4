/*
 * Tests the extra edit endpoints through MockMvc on scenes that scene() creates. scene() writes an
 * empty upload.json, calls initScene, records the num for cleanup and refreshes the token. Each
 * test posts JSON through edit() with the token header. It then checks three places the endpoint
 * touched: the ext row read by ext(), Redis keys named after the num, and files in the scene's
 * user folder. clean() runs after every test and, for each recorded num, deletes the database
 * rows, the Redis keys ending in ":num:" plus the num, and the scene folder.
 */
package com.evronex.scene;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evronex.common.constant.ErrorCode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/** Mosaics, watermark, filters, surveillance, box photos, billboards and the async log on a scene made by initScene. */
class EditExtrasTest extends SceneTestBase {

    /**
     * Every edit() path is appended to this prefix.
     */
    private static final String EDIT = "/service/scene/edit/";

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Holds every num created during a test, including the second scene of the surveillance test,
     * so clean() removes all of them.
     */
    private final List<String> nums = new ArrayList<>();
    /**
     * Each scene() call replaces the token. The mosaics test overwrites it with an unknown value
     * to check that such a token is refused.
     */
    private String token;

    private String scene() throws Exception {
        // The num is "t7b" plus the first 12 characters of a fresh UUID, so each call yields a new
        // 15-character num.
        String num = "t7b" + IdUtil.fastSimpleUUID().substring(0, 12);
        nums.add(num);
        // The scene's data folder lives under HOME, and its path is passed to initScene as
        // dataSource.
        File data = new File(HOME, "data/" + num);
        FileUtil.writeUtf8String("{\"upload\":[]}", new File(data, "results/upload.json"));
        // initScene's reply is not checked here, so a failed init only shows up in the later
        // assertions.
        mvc.perform(postJson("/service/scene/initScene", JSON.toJSONString(
                new JSONObject().fluentPut("num", num).fluentPut("title", "t").fluentPut("sceneSource", 4).fluentPut("dataSource", data.getPath()))));
        // The token is fetched only after initScene has run.
        token = token();
        return num;
    }

    private JSONObject edit(String path, Object body) throws Exception {
        // The body is decoded as UTF-8 so that Chinese messages such as the one checked for a
        // second surveillance delete compare correctly.
        return json(mvc.perform(postJson(EDIT + path, body).header("token", token)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Starts from {"num": num} and adds the rest as key-value pairs: even positions are String
     * keys, odd positions are values. An odd count of pairs throws ArrayIndexOutOfBoundsException.
     */
    private static JSONObject body(String num, Object... pairs) {
        JSONObject body = new JSONObject().fluentPut("num", num);
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        return body;
    }

    /**
     * Joins the scene's edit ext row to its edit info row, so one map holds the ext flags plus
     * version and box_photos. queryForMap throws unless exactly one row matches.
     */
    private Map<String, Object> ext(String num) {
        return jdbc.queryForMap("select e.*, i.version, i.box_photos from t_scene_edit_info_ext e join t_scene_edit_info i on i.id = e.edit_info_id"
                + " where e.scene_plus_id = (select id from t_scene_plus where num = ?)", num);
    }

    /**
     * Points at the scene's user folder under the scene_v4 root, where the mosaic, filter and
     * billboard JSON files are written.
     */
    private static File user(String num, String name) {
        return new File("/mnt/4Dkankan/scene_v4/" + num + "/user/" + name);
    }

    /**
     * Uploads a one-byte file in part "files" with no content type, under the given bizType. The
     * reply is ignored; callers check the saved file instead.
     */
    private void upload(String num, String bizType, String name) throws Exception {
        mvc.perform(multipart(EDIT + "upload/files").file(new MockMultipartFile("files", name, null, new byte[]{1}))
                .param("num", num).param("bizType", bizType).header("token", token));
    }

    @AfterEach
    void clean() {
        for (String num : nums) {
            // queryForObject throws if the t_scene_plus row is missing, and that would stop
            // cleanup of any nums after this one.
            Long id = jdbc.queryForObject("select id from t_scene_plus where num = ?", Long.class, num);
            // Controls are found through t_scene_edit_info, so they must be deleted before that
            // table's rows are removed on the next lines.
            jdbc.update("delete from t_scene_edit_controls where edit_info_id in (select id from t_scene_edit_info where scene_plus_id = ?)", id);
            for (String table : Arrays.asList("t_scene_edit_info_ext", "t_scene_edit_info")) {
                jdbc.update("delete from " + table + " where scene_plus_id = ?", id);
            }
            jdbc.update("delete from t_scene_plus_ext where plus_id = ?", id);
            jdbc.update("delete from t_scene_plus where id = ?", id);
            // These three tables are keyed by num, not by the scene_plus id.
            for (String table : Arrays.asList("t_surveillance", "t_scene_upload", "t_scene_asyn_oper_log")) {
                jdbc.update("delete from " + table + " where num = ?", num);
            }
            // Removes every Redis key that ends in ":num:" plus the num, whatever its prefix.
            redisUtil.keys("*:num:" + num).forEach(redisUtil::del);
            FileUtil.del("/mnt/4Dkankan/scene_v4/" + num);
        }
    }

    @Test
    void mosaicsAddListDelete() throws Exception {
        String num = scene();
        // A new scene starts with an empty mosaic list.
        assertEquals(Collections.emptyList(), edit("mosaics/list", body(num)).get("data"));
        // The data is a JSON array as text holding two mosaics, one for pano p1 and one for p2.
        assertEquals(0, edit("mosaics/add", body(num, "data", "[{\"panoId\":\"p1\",\"pos\":[1]},{\"panoId\":\"p2\"}]")).getIntValue("code"));
        assertEquals(2, edit("mosaics/list", body(num)).getJSONArray("data").size());
        // Redis keeps the mosaics as a hash keyed by panoId, with each field holding the entry
        // text as it was sent.
        assertEquals("{\"panoId\":\"p1\",\"pos\":[1]}", redisUtil.hget("scene:mosaic:num:" + num, "p1"));
        assertEquals(2, JSON.parseArray(FileUtil.readUtf8String(user(num, "mosaic.json"))).size());
        // The ext mosaic flag is 1 while mosaic.json holds entries.
        assertEquals(1, ext(num).get("mosaic"));

        // Deleting both panoIds clears the list, removes mosaic.json and drops the flag back to 0.
        edit("mosaics/delete", body(num, "panoIdList", Arrays.asList("p1", "p2")));
        assertEquals(Collections.emptyList(), edit("mosaics/list", body(num)).get("data"));
        assertFalse(user(num, "mosaic.json").exists());
        assertEquals(0, ext(num).get("mosaic"));
        // After one add and one delete the edit version reads 2.
        assertEquals(2, ext(num).get("version"));

        // An unknown num is refused with FAILURE_CODE_5005.
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), edit("mosaics/add", body("nosuch", "data", "[]")).getIntValue("code"));
        token = "unknown";
        // With an unknown token even a list request is refused, with TOKEN_NOT_FOUND.
        assertEquals(ErrorCode.TOKEN_NOT_FOUND.code(), edit("mosaics/list", body(num)).getIntValue("code"));
    }

    @Test
    void waterMarkAddDelete() throws Exception {
        String num = scene();
        // A waterMark upload is stored under PROFILE in scene_edit_data, not under the scene_v4
        // root.
        upload(num, "waterMark", "wm.png");
        File file = new File(PROFILE, "scene_edit_data/" + num + "/user/wm.png");
        assertTrue(file.exists());
        edit("waterMark/add", body(num, "fileName", "wm.png"));
        assertEquals("wm.png", ext(num).get("water_mark"));
        edit("waterMark/delete", body(num, "fileName", "wm.png"));
        // Deleting the watermark leaves an empty string in the column, not null.
        assertEquals("", ext(num).get("water_mark"));
        assertFalse(file.exists());
        // The upload row is marked rec_status "I" once its file is deleted. Only one upload row
        // exists for this num, so queryForObject finds exactly one.
        assertEquals("I", jdbc.queryForObject("select rec_status from t_scene_upload where num = ?", String.class, num));
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), edit("waterMark/add", body("nosuch", "fileName", "a.png")).getIntValue("code"));
    }

    @Test
    void filterSaveList() throws Exception {
        String num = scene();
        edit("filter/save", body(num, "data", "[{\"panoId\":\"p1\",\"brightness\":2}]"));
        assertEquals(1, ext(num).get("filters"));
        // The Redis list holds each entry re-serialised with its keys reordered, brightness before
        // panoId, not as the text that was sent.
        assertEquals(Collections.singletonList("{\"brightness\":2,\"panoId\":\"p1\"}"), redisUtil.lGet("scene:filter:num:" + num, 0, -1));
        // Removing the cached list makes the next call reload it from the file.
        redisUtil.del("scene:filter:num:" + num);
        // the list reads the file back into Redis
        assertEquals("p1", edit("filter/list", body(num)).getJSONArray("data").getJSONObject(0).getString("panoId"));

        // Saving with reset 1 clears the filters: the flag drops to 0, filter.json is deleted and
        // the list comes back empty.
        edit("filter/save", body(num, "data", "[{\"panoId\":\"p1\"}]", "reset", 1));
        assertEquals(0, ext(num).get("filters"));
        assertFalse(user(num, "filter.json").exists());
        assertEquals(Collections.emptyList(), edit("filter/list", body(num)).get("data"));
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), edit("filter/save", body("nosuch", "data", "[]")).getIntValue("code"));
    }

    @Test
    void surveillanceSaveListDeleteInItsOwnScene() throws Exception {
        String num = scene();
        String other = scene();
        // Saves sid s1 in num, then in other, then in num again. num therefore keeps one entry
        // while other keeps its own.
        for (String n : Arrays.asList(num, other, num)) {
            assertEquals(0, edit("surveillance/save", body(n, "sid", "s1", "panoId", "p1", "name", n,
                    "data", new JSONObject().fluentPut("yaw", 1), "urlType", 1, "playUrl", "rtsp://cam/1")).getIntValue("code"));
        }
        JSONObject listed = edit("surveillance/list", body(num)).getJSONArray("data").getJSONObject(0);
        // Each entry is named after its scene, so this name shows the listed entry belongs to num.
        assertEquals(num, listed.getString("name"));
        assertEquals(1, listed.getJSONObject("data").getIntValue("yaw"));
        assertEquals(1, ext(num).get("surveillances"));
        // This body has sid, data and urlType but no playUrl, panoId or name, and it is refused
        // with PARAM_REQUIRED.
        assertEquals(ErrorCode.PARAM_REQUIRED.code(), edit("surveillance/save", body(num, "sid", "s2", "data", new JSONObject(), "urlType", 1)).getIntValue("code"));

        edit("surveillance/delete", body(num, "sid", "s1"));
        assertTrue(edit("surveillance/list", body(num)).getJSONArray("data").isEmpty());
        assertEquals(0, ext(num).get("surveillances"));
        // Deleting s1 in num leaves the s1 entry in the other scene untouched.
        assertEquals(1, edit("surveillance/list", body(other)).getJSONArray("data").size());
        // A second delete of the same sid still answers with a body, whose data is the message
        // "sid不存在".
        assertEquals("sid不存在", edit("surveillance/delete", body(num, "sid", "s1")).getString("data"));
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), edit("surveillance/delete", body("nosuch", "sid", "s1")).getIntValue("code"));
    }

    @Test
    void photoBoxSaveDelete() throws Exception {
        String num = scene();
        // Uploads the photo that the box entry's url points at.
        upload(num, "box-video", "ph.jpg");
        edit("photo/box/save", body(num, "data", "{\"sid\":\"b1\",\"url\":\"ph.jpg\",\"name\":\"a\"}"));
        // Saving the same sid b1 again replaces the first entry, so box_photos ends with one entry
        // named "b".
        edit("photo/box/save", body(num, "data", "{\"sid\":\"b1\",\"url\":\"ph.jpg\",\"name\":\"b\"}"));
        assertEquals("b", JSON.parseArray((String) ext(num).get("box_photos")).getJSONObject(0).getString("name"));
        edit("photo/box/delete", body(num, "sid", "b1"));
        // Deleting the last box photo sets box_photos to null, not to an empty array.
        assertNull(ext(num).get("box_photos"));
        // After two saves and one delete the version reads 3.
        assertEquals(3, ext(num).get("version"));
        // Deleting the entry also removes the uploaded file its url named.
        assertFalse(new File(PROFILE, "scene_edit_data/" + num + "/user/ph.jpg").exists());
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), edit("photo/box/delete", body("nosuch", "sid", "b1")).getIntValue("code"));
    }

    @Test
    void billboardsSaveListDeleteAndStyles() throws Exception {
        String num = scene();
        upload(num, "billboard-icon", "ic.png");
        // The tags and the styles are saved together, each as a JSON array.
        edit("billboards/save", body(num, "data", JSON.parseArray("[{\"sid\":\"g1\"},{\"sid\":\"g2\"}]"),
                "styles", JSON.parseArray("[{\"sid\":\"st1\",\"url\":\"ic.png\"}]")));
        assertEquals(1, ext(num).get("billboards"));
        assertEquals(2, JSON.parseArray(FileUtil.readUtf8String(user(num, "billboards.json"))).size());
        // Removing the Redis copy makes billboards/list read the tags back from billboards.json.
        redisUtil.del("scene:billboards:num:" + num);
        JSONObject list = edit("billboards/list", body(num)).getJSONObject("data");
        // The list returns the tags in reverse of the order they were saved, so g2 comes first.
        assertEquals("g2", list.getJSONArray("tags").getJSONObject(0).getString("sid"));
        assertEquals("ic.png", list.getJSONArray("styles").getJSONObject(0).getString("url"));

        // Deleting styles answers code 0 with no data. It also deletes the icon file named by the
        // style's url and removes billboards-styles.json.
        JSONObject deleted = edit("billboards/styles/delete", body(num, "sidList", Collections.singletonList("st1")));
        assertEquals(0, deleted.getIntValue("code"));
        assertNull(deleted.get("data"));
        assertFalse(new File(PROFILE, "scene_edit_data/" + num + "/user/ic.png").exists());
        assertFalse(user(num, "billboards-styles.json").exists());

        edit("billboards/delete", body(num, "sidList", Arrays.asList("g1", "g2")));
        assertEquals(0, ext(num).get("billboards"));
        assertFalse(user(num, "billboards.json").exists());
        // After this save and the deletes, the version reads 2.
        assertEquals(2, ext(num).get("version"));
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), edit("billboards/styles/delete", body("nosuch", "sidList", Collections.singletonList("a"))).getIntValue("code"));
        // nothing is written for a scene that does not exist
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), edit("billboards/save", body("no" + num, "data", JSON.parseArray("[{\"sid\":\"g1\"}]"))).getIntValue("code"));
        // Neither a Redis key nor a billboards.json exists for the unknown num after the refused
        // save.
        assertFalse(redisUtil.hasKey("scene:billboards:num:no" + num) || user("no" + num, "billboards.json").exists());
    }

    @Test
    void asynOperLogListsAndClearsPop() throws Exception {
        String num = scene();
        // Inserts two log rows for the scene: an upload with state 1 and a download with state 0.
        jdbc.update("insert into t_scene_asyn_oper_log(num, oper_type, module, func, state) values (?, 'upload', 'upload_download', 'model', 1), (?, 'download', 'upload_download', 'model', 0)", num, num);
        assertEquals(2, edit("getAsynOperLog", body(num)).getJSONArray("data").size());
        // An operType filter narrows the listing to the matching row.
        assertEquals(1, edit("getAsynOperLog", body(num, "operType", "download")).getJSONArray("data").size());
        // In id order, the upload row's pop reads 0 and the download row's pop reads 1 after the
        // two listings.
        assertEquals(Arrays.asList(0, 1), jdbc.queryForList("select pop from t_scene_asyn_oper_log where num = ? order by id", Integer.class, num));
    }
}
