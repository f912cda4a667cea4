/*
 * Tests the main edit endpoints, each test on its own scene. initScene() builds a data folder
 * holding an upload.json with one video, capture/data.fdage and data.json. It calls initScene with
 * sceneSource 3, keeps the t_scene_plus id and saves a t_scene row whose mapping getInfo later
 * returns as bucket. call() sends a request with the token, ok() also requires code 0, and value()
 * reads one column from a table's active row for the scene. The tests then compare database
 * columns, Redis keys and files under PROFILE, the data folder and LASER_RECORD, and cleanUp()
 * removes them all afterwards.
 */
package com.evronex.scene;

import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.extra.qrcode.QrCodeUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evronex.common.constant.ErrorCode;
import com.evronex.model.utils.CreateObjUtil;
import com.evronex.scene.entity.Scene;
import com.evronex.scene.service.ISceneService;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/** The edit jobs on rows, Redis and files, each on a scene made by initScene. */
class EditJobsTest extends SceneTestBase {

    /**
     * Every edit endpoint is appended to this prefix.
     */
    private static final String EDIT = "/service/scene/edit/";

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private ISceneService sceneService;

    private String num;
    private String token;
    private File data;
    /**
     * The t_scene_plus id, read once after initScene. value() and cleanUp() both match rows by it.
     */
    private long plusId;

    @BeforeEach
    void initScene() throws Exception {
        // The num is "e7" plus 12 characters of a fresh UUID, so every test gets a new scene.
        num = "e7" + IdUtil.fastSimpleUUID().substring(0, 12);
        token = token();
        data = FileUtil.mkdir(new File(HOME, "data/" + num));
        // The upload list names one file, videos/v1.mp4, with clazz 11.
        FileUtil.writeUtf8String("{\"upload\":[{\"file\":\"videos/v1.mp4\",\"clazz\":11}]}", new File(data, "results/upload.json"));
        FileUtil.writeUtf8String("{\"info\":\"a room\"}", new File(data, "capture/data.fdage"));
        // getAuth reports the source as expired once this data.json is deleted.
        FileUtil.writeUtf8String("{}", new File(data, "data.json"));
        // Run through ok(), so a failed init stops the test before plusId is read.
        ok(postJson("/service/scene/initScene", map("num", num, "title", "T", "sceneSource", 3, "dataSource", data.getPath())));
        plusId = jdbc.queryForObject("select id from t_scene_plus where num=?", Long.class, num);
        // the laser program keeps t_scene; getInfo (edit) reads its mapping
        Scene scene = new Scene();
        scene.setSceneCode(num);
        // The path and mapping let the edit side find this scene's data folder and mapping.
        scene.setPath(data.getPath());
        scene.setMapping("map-" + num);
        sceneService.save(scene);
    }

    @AfterEach
    void cleanUp() {
        // Controls are deleted first through the edit info subquery, because the edit info rows
        // they are found by are deleted two lines later.
        jdbc.update("delete from t_scene_edit_controls where edit_info_id in (select id from t_scene_edit_info where scene_plus_id=?)", plusId);
        jdbc.update("delete from t_scene_edit_info_ext where scene_plus_id=?", plusId);
        jdbc.update("delete from t_scene_edit_info where scene_plus_id=?", plusId);
        jdbc.update("delete from t_scene_plus_ext where plus_id=?", plusId);
        jdbc.update("delete from t_scene_plus where id=?", plusId);
        // The t_scene and upload rows are keyed by num, so they are deleted by num and not by
        // plusId.
        jdbc.update("delete from t_scene where scene_code=?", num);
        jdbc.update("delete from t_scene_upload where num=?", num);
        redisUtil.keys("*:num:" + num).forEach(redisUtil::del);
        FileUtil.del("/mnt/4Dkankan/scene_v4/" + num);
    }

    @Test
    void baseSaveThenGetInfo() throws Exception {
        // Saves a title, an upper-case "a.MP3" music name, an sns map, a floor logo type and one
        // control switch, all in one request.
        call(postJson(EDIT + "base/save", map("num", num, "title", "New", "music", "a.MP3", "sns", map("x", 1),
                "floorLogoType", 2, "controls", map("showMap", 1))));
        // The music name is stored lower-cased, so "a.MP3" becomes "a.mp3".
        assertEquals("a.mp3", value("t_scene_edit_info", "music", String.class));
        // The sns map is stored as compact JSON text in the edit ext row.
        assertEquals("{\"x\":1}", value("t_scene_edit_info_ext", "sns_info", String.class));
        // The new title is also written to this scene's editScene JSON under LASER_RECORD.
        assertEquals("New", json(FileUtil.readUtf8String(new File(LASER_RECORD, "editScene/" + num + ".json"))).getString("title"));

        JSONObject info = call(get(EDIT + "getInfo").param("num", num));
        assertEquals("New", info.getString("title"));
        assertEquals(1, info.getJSONObject("controls").getIntValue("showMap"));
        // bucket is the mapping saved on the t_scene row in initScene, here "map-" plus the num.
        assertEquals("map-" + num, info.getString("bucket"));
        // unknown num and missing token
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), call(postJson(EDIT + "base/save", map("num", "nosuch"))).getIntValue("code"));
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), call(get(EDIT + "getInfo").param("num", "nosuch")).getIntValue("code"));
        // Sent through mvc directly, without call(), so no token header is added and the request
        // is refused with TOKEN_NOT_FOUND.
        assertEquals(ErrorCode.TOKEN_NOT_FOUND.code(), json(mvc.perform(postJson(EDIT + "base/save", map("num", num))).andReturn()
                .getResponse().getContentAsString()).getIntValue("code"));
        // a scene without its edit ext row gets one
        jdbc.update("delete from t_scene_edit_info_ext where scene_plus_id=?", plusId);
        // With the ext row deleted, base/save creates a new one, and value() then finds exactly
        // one active row holding the new sns.
        call(postJson(EDIT + "base/save", map("num", num, "sns", map("y", 2))));
        assertEquals("{\"y\":2}", value("t_scene_edit_info_ext", "sns_info", String.class));
    }

    @Test
    void authAndServiceUpTip() throws Exception {
        // sourceExpired stays false while data.json is in the data folder and turns true once the
        // file is deleted.
        assertFalse(call(post(EDIT + "getAuth").param("num", num)).getBooleanValue("sourceExpired"));
        FileUtil.del(new File(data, "data.json"));
        assertTrue(call(post(EDIT + "getAuth").param("num", num)).getBooleanValue("sourceExpired"));
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), call(post(EDIT + "getAuth").param("num", "nosuch")).getIntValue("code"));

        // The tips file holds two entries, and the one with type 0 is returned even though it is
        // listed second.
        FileUtil.writeUtf8String("[{\"type\":1,\"content\":\"other\"},{\"type\":0,\"content\":\"upgrade at night\"}]", MANAGE_TIPS);
        assertEquals("upgrade at night", ok(get(EDIT + "getServiceUpTip")).getJSONObject("data").getString("content"));
    }

    @Test
    void initialPageAndShareLogo() throws Exception {
        // Sets cover.jpg as the initial page and stores the data text as the entry.
        ok(postJson(EDIT + "saveInitialPage", map("num", num, "fileName", "cover.jpg", "data", "{\"pano\":\"p1\"}")));
        // The thumb is stored as the path relative to PROFILE:
        // scene_edit_data/<num>/user/cover.jpg.
        String thumb = "scene_edit_data/" + num + "/user/cover.jpg";
        assertEquals(thumb, jdbc.queryForObject("select thumb from t_scene_plus_ext where plus_id=?", String.class, plusId));
        assertEquals("{\"pano\":\"p1\"}", value("t_scene_edit_info", "entry", String.class));
        assertEquals(thumb, json(FileUtil.readUtf8String(new File(LASER_RECORD, "editScene/" + num + ".json"))).getString("thumb"));

        // A 32x32 black PNG serves as the logo bytes.
        byte[] png = ImgUtil.toBytes(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png");
        ok(multipart(EDIT + "uploadShareLogo").file(new MockMultipartFile("file", "logo.png", null, png)).param("num", num));
        File qr = new File(PROFILE, "downloads/scene/" + num + "/QRcode");
        assertTrue(new File(qr, "shareLogo.png").isFile());
        // The QR image named after num encodes spg.html?m=<num>, and the _en variant adds &lang=en
        // to the same URL.
        assertEquals("http://127.0.0.1:8080/spg.html?m=" + num, QrCodeUtil.decode(new File(qr, num + ".png")));
        assertEquals("http://127.0.0.1:8080/spg.html?m=" + num + "&lang=en", QrCodeUtil.decode(new File(qr, num + "_en.png")));
        // The ext row keeps the logo's path relative to PROFILE.
        assertEquals("downloads/scene/" + num + "/QRcode/shareLogo.png", value("t_scene_edit_info_ext", "share_logo_img", String.class));
        // a logo without an extension is refused
        assertNotEquals(0, call(multipart(EDIT + "uploadShareLogo").file(new MockMultipartFile("file", "logo", null, png))
                .param("num", num)).getIntValue("code"));
    }

    @Test
    void uploadAndDeleteFiles() throws Exception {
        // The reply body is the stored file name. The extension is lower-cased while the base name
        // keeps its case, so "A.PNG" is stored as "A.png".
        assertEquals("A.png", upload("A.PNG", "tag-icon", "1"));
        assertEquals("b.png", upload("b.png", "tag-icon", "1"));
        File user = new File(PROFILE, "scene_edit_data/" + num + "/user");
        // type 1 first removes the earlier files of the same bizType
        assertFalse(new File(user, "A.png").exists());
        // The upload row records upload_user 1 for the token this test uses.
        assertEquals(1L, jdbc.queryForMap("select upload_user from t_scene_upload where num=? and file_path like '%b.png'", num).get("upload_user"));
        ok(postJson(EDIT + "delete/file", map("num", num, "fileNames", new String[]{"b.png"}, "bizType", "tag-icon")));
        assertFalse(new File(user, "b.png").exists());
        // No active upload rows remain, so the replaced A.png row was deactivated as well as
        // b.png's.
        assertEquals(0, jdbc.queryForObject("select count(*) from t_scene_upload where num=? and rec_status='A'", Integer.class, num));
        // a file name without an extension is refused
        assertNotEquals(0, json(upload("noext", "tag-icon", "0")).getIntValue("code"));
    }

    @Test
    void tagsAndTour() throws Exception {
        // Uploads the media file that s1's hot data names, so the tag delete later can be shown to
        // remove it.
        upload("m1.jpg", "tag-media", "0");
        String hot = "{\"sid\":\"s1\",\"icon\":\"i1.png\",\"type\":\"image\",\"media\":{\"image\":[{\"src\":\"m1.jpg\"}]}}";
        // Saves two icons and two hot data entries. Only s1 refers to a media file.
        ok(postJson(EDIT + "tag/save", map("num", num, "icons", new String[]{"i1.png", "i2.png"},
                "hotDataList", new Object[]{map("sid", "s1", "hotData", hot), map("sid", "s2", "hotData", "{\"sid\":\"s2\"}")})));
        File hotJson = new File("/mnt/4Dkankan/scene_v4/" + num + "/user/hot.json");
        assertEquals(2, json(FileUtil.readUtf8String(hotJson)).getJSONArray("tags").size());
        assertEquals(1, value("t_scene_edit_info", "tags", Integer.class));
        JSONObject list = ok(post(EDIT + "tag/list").param("num", num)).getJSONObject("data");
        // The list returns the tags in reverse order, so s2 comes first, while the icons keep
        // their saved order.
        assertEquals("s2", list.getJSONArray("tags").getJSONObject(0).getString("sid"));
        assertEquals("i1.png", list.getJSONArray("icons").getString(0));

        ok(postJson(EDIT + "saveTagsVisible", map("num", num, "data", "[{\"sid\":\"s1\",\"value\":[\"p1\"],\"isHidden\":true}]")));
        // saveTagsVisible writes isHidden into s1's entry in the Redis hot data hash.
        assertTrue(json(redisUtil.hget("scene:hotdata:num:" + num, "s1")).getBooleanValue("isHidden"));

        // The tour's single list item refers to tag s1.
        ok(postJson(EDIT + "tour/save", map("num", num, "data", "[{\"enter\":{\"cover\":\"c1.jpg\"},\"list\":[{\"tagId\":\"s1\"}]}]")));
        File tour = new File(PROFILE, "scene_edit_data/" + num + "/user/tour.json");
        assertEquals(1, value("t_scene_edit_info_ext", "tours", Integer.class));
        // Deleting s1 removes its Redis field and its media file. It also strips tagId from the
        // tour items, leaving an empty object in the list.
        ok(postJson(EDIT + "tag/delete", map("num", num, "sidList", new String[]{"s1"})));
        assertFalse(redisUtil.hHasKey("scene:hotdata:num:" + num, "s1"));
        assertFalse(new File(PROFILE, "scene_edit_data/" + num + "/user/m1.jpg").exists());
        assertEquals("[{\"enter\":{\"cover\":\"c1.jpg\"},\"list\":[{}]}]", FileUtil.readUtf8String(tour));
        // Deleting an icon rewrites hot.json with only the icons that remain.
        ok(postJson(EDIT + "icons/delete", map("num", num, "fileNameList", new String[]{"i1.png"})));
        assertEquals("[\"i2.png\"]", json(FileUtil.readUtf8String(hotJson)).getString("icons"));

        // Uploads the cover that the tour's enter block names, so the tour delete can be shown to
        // remove it.
        upload("c1.jpg", "tour", "0");
        // Deleting the tour removes tour.json and the cover file, and drops the tours flag to 0.
        ok(postJson(EDIT + "tour/delete", map("num", num)));
        assertFalse(tour.exists());
        assertFalse(new File(PROFILE, "scene_edit_data/" + num + "/user/c1.jpg").exists());
        assertEquals(0, value("t_scene_edit_info_ext", "tours", Integer.class));
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), call(postJson(EDIT + "tag/save", map("num", "nosuch", "hotDataList", new Object[0],
                "icons", new Object[0]))).getIntValue("code"));
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), call(postJson(EDIT + "tour/save", map("num", "nosuch", "data", "[]"))).getIntValue("code"));
    }

    @Test
    void saveRoam() throws Exception {
        File txt = new File(data, "vision.txt");
        // Writes two sweep locations: uuid "aa-bb" with id 0 and uuid "cc" with id 1.
        FileUtil.writeUtf8String("{\"sweepLocations\":[{\"uuid\":\"aa-bb\",\"id\":0,\"visibles\":[1]},{\"uuid\":\"cc\",\"id\":1}]}", txt);
        File modeldata = FileUtil.touch(new File(PROFILE, "scene_view_data/" + num + "/images/vision.modeldata"));
        // Converts the text into the binary modeldata file under the view images folder, which
        // saveRoam edits.
        CreateObjUtil.convertTxtToVisionmodeldata(txt.getPath(), modeldata.getPath());
        // The panoID "aabb" is the first location's uuid with its hyphen removed, and that first
        // location is the one checked after the call.
        ok(postJson(EDIT + "saveRoam", map("num", num, "data", "[{\"panoID\":\"aabb\",\"visibles\":[],\"visibles3\":[1]}]")));
        // Converts the edited modeldata back to text so the location can be read as JSON.
        CreateObjUtil.convertVisionmodeldataToTxt(modeldata.getPath(), txt.getPath());
        JSONObject pano = json(FileUtil.readUtf8String(txt)).getJSONArray("sweepLocations").getJSONObject(0);
        assertEquals("[1]", pano.getString("visibles3"));
        // After the save the location has visibles3 [1] and no visibles key at all.
        assertFalse(pano.containsKey("visibles"));
        assertEquals(1, value("t_scene_edit_info", "img_version", Integer.class));
        // The new img_version of 1 is also published as imgVersion in the view scene.json.
        assertEquals(1, json(FileUtil.readUtf8String(new File(PROFILE, "scene_view_data/" + num + "/data/scene.json"))).getIntValue("imgVersion"));
    }

    @Test
    void cadSaveRenameReset() throws Exception {
        // A CAD floor at angle 30 with one wall W0 running from P0 (0,0) to P1 (1,0).
        String floor = "{\"type\":\"cad\",\"angle\":30,\"compass\":90,\"floors\":[{\"subgroup\":0,\"name\":\"1F\",\"rooms\":[],\"symbols\":{},"
                + "\"walls\":{\"W0\":{\"start\":\"P0\",\"end\":\"P1\",\"vectorId\":\"W0\"}},"
                + "\"points\":{\"P0\":{\"x\":0,\"y\":0,\"vectorId\":\"P0\"},\"P1\":{\"x\":1,\"y\":0,\"vectorId\":\"P1\"}}}]}";
        // The floor JSON is passed as a string under floorJsonData, and that object is itself sent
        // as text in data.
        ok(postJson(EDIT + "cad/save", map("num", num, "data", JSON.toJSONString(map("floorJsonData", floor)))));
        File user = new File(PROFILE, "scene_edit_data/" + num + "/user");
        // cad/save writes floorplan_user.json into the data folder's scene_v4 tree.
        assertTrue(new File(data, "scene_v4/" + num + "/data/floorplan_user.json").isFile());
        assertEquals(1, json(FileUtil.readUtf8String(new File(user, "houseType.json"))).getJSONArray("floors")
                .getJSONObject(0).getJSONArray("walls").size());
        assertEquals(1, value("t_scene_edit_info", "floor_plan_user", Integer.class));
        // The floor's angle of 30 is stored in the ext row.
        assertEquals(30f, value("t_scene_edit_info_ext", "floor_plan_angle", Float.class));

        // Renames floor 0 to "Ground", and the new name appears in floorplan.json.
        ok(postJson(EDIT + "cad/rename", map("num", num, "floors", new Object[]{map("subgroup", 0, "name", "Ground")})));
        assertEquals("Ground", json(FileUtil.readUtf8String(new File(user, "floorplan.json"))).getJSONArray("floors").getJSONObject(0).getString("name"));

        // no floorplan_cad.json: warned and left out
        ok(post(EDIT + "cad/reset").param("num", num));
        assertEquals(0, value("t_scene_edit_info", "floor_plan_user", Integer.class));
        assertEquals(0f, value("t_scene_edit_info_ext", "floor_plan_angle", Float.class));
        // The CAD file lists vertex id 7 first and id 3 second, and its one segment runs from a=3
        // to b=7.
        FileUtil.writeUtf8String("{\"floors\":[{\"vertex-xy\":[{\"id\":7,\"x\":0,\"y\":0},{\"id\":3,\"x\":2,\"y\":1}],"
                + "\"segment\":[{\"id\":0,\"a\":3,\"b\":7}]}]}", new File(PROFILE, "scene_view_data/" + num + "/data/floorplan_cad.json"));
        ok(post(EDIT + "cad/reset").param("num", num));
        JSONObject wall = json(FileUtil.readUtf8String(new File(user, "houseType.json"))).getJSONArray("floors")
                .getJSONObject(0).getJSONArray("walls").getJSONObject(0);
        // The wall's start is vertex 3, which is listed second, so it becomes Point1: points are
        // named by their position in the list, not by their id.
        assertEquals("Point1", wall.getString("start"));
        assertEquals(ErrorCode.FAILURE_CODE_5005.code(), call(post(EDIT + "cad/reset").param("num", "nosuch")).getIntValue("code"));

        // a scene without edit rows gets them from cad/save, the ext findable by scene_plus_id
        jdbc.update("delete from t_scene_edit_controls where edit_info_id in (select id from t_scene_edit_info where scene_plus_id=?)", plusId);
        jdbc.update("delete from t_scene_edit_info_ext where scene_plus_id=?", plusId);
        jdbc.update("delete from t_scene_edit_info where scene_plus_id=?", plusId);
        ok(postJson(EDIT + "cad/save", map("num", num, "data", JSON.toJSONString(map("floorJsonData", floor)))));
        assertEquals(30f, value("t_scene_edit_info_ext", "floor_plan_angle", Float.class));
    }

    @Test
    void publicSceneShowsTheEdits() throws Exception {
        // The title, one tag and one tour are saved before publishing, so the published files
        // carry them.
        call(postJson(EDIT + "base/save", map("num", num, "title", "Published")));
        ok(postJson(EDIT + "tag/save", map("num", num, "icons", new Object[0],
                "hotDataList", new Object[]{map("sid", "s1", "hotData", "{\"sid\":\"s1\"}")})));
        ok(postJson(EDIT + "tour/save", map("num", num, "data", "[{\"list\":[]}]")));
        ok(postJson(EDIT + "publicScene", map("num", num)));

        File view = new File(PROFILE, "scene_view_data/" + num);
        JSONObject sceneJson = json(FileUtil.readUtf8String(new File(view, "data/scene.json")));
        assertEquals("Published", sceneJson.getString("title"));
        assertEquals(1, sceneJson.getIntValue("tags"));
        assertEquals(1, sceneJson.getIntValue("tours"));
        // The same scene.json is written to the data folder's scene_v4 tree, and the Redis copy
        // below matches it.
        assertEquals(sceneJson, json(FileUtil.readUtf8String(new File(data, "scene_v4/" + num + "/data/scene.json"))));
        assertEquals(sceneJson, json(redisUtil.get("scenejson:num:" + num)));
        assertEquals("s1", JSON.parseArray(FileUtil.readUtf8String(new File(view, "user/hot.json"))).getJSONObject(0).getString("sid"));
        assertEquals("[{\"list\":[]}]", FileUtil.readUtf8String(new File(view, "user/tour.json")));
        // Publishing also copies the title onto the t_scene_plus row.
        assertEquals("Published", jdbc.queryForObject("select title from t_scene_plus where id=?", String.class, plusId));

        // published without its controls and edit ext rows, the scene is still shown, controls on
        jdbc.update("delete from t_scene_edit_controls where edit_info_id in (select id from t_scene_edit_info where scene_plus_id=?)", plusId);
        jdbc.update("delete from t_scene_edit_info_ext where scene_plus_id=?", plusId);
        ok(postJson(EDIT + "publicScene", map("num", num)));
        // Removing the cached scene.json makes getInfo rebuild the scene from the rows that
        // remain.
        redisUtil.del("scenejson:num:" + num);
        JSONObject shown = ok(get("/service/scene/getInfo").param("num", num));
        assertEquals("Published", shown.getString("title"));
        // With no controls row, showShare is reported as 1.
        assertEquals(1, shown.getJSONObject("controls").getIntValue("showShare"));
    }

    /**
     * Returns the raw body without checking the code. A successful upload's body is the plain file
     * name, while a failed one is JSON.
     */
    private String upload(String name, String bizType, String type) throws Exception {
        return mvc.perform(multipart(EDIT + "upload/files").file(new MockMultipartFile("files", name, null, new byte[]{1, 2}))
                .param("num", num).param("bizType", bizType).param("type", type).header("token", token))
                .andReturn().getResponse().getContentAsString();
    }

    private JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        // Adds the token to every request but does not check the code, so callers can assert on
        // error codes.
        return json(mvc.perform(request.header("token", token)).andReturn().getResponse().getContentAsString());
    }

    /** a call answered with ResultData code 0 */
    private JSONObject ok(MockHttpServletRequestBuilder request) throws Exception {
        JSONObject body = call(request);
        // The full body is the failure message, so an unexpected code shows the server's reply.
        assertEquals(0, body.getIntValue("code"), body.toJSONString());
        return body;
    }

    private <T> T value(String table, String column, Class<T> type) {
        // The table and column are joined into the SQL text, so only the constant names used by
        // the tests are passed. queryForObject throws unless exactly one active ('A') row matches.
        return jdbc.queryForObject("select " + column + " from " + table + " where scene_plus_id=? and rec_status='A'", type, plusId);
    }

    private static JSONObject map(Object... keysAndValues) {
        // JSONObject(true) keeps keys in insertion order, so request bodies are serialised in the
        // order the pairs are given.
        JSONObject map = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
