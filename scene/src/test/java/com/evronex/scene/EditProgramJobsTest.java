/*
 * Integration tests that drive the scene edit endpoints through MockMvc and check the files,
 * database rows and cache entries each endpoint leaves behind. Every test first calls initScene to
 * create a scene from a small data folder and to obtain the token that every later request sends.
 * Background work is followed by polling: model and panorama uploads and downloads through the
 * async operation log in awaitLog, and the tour video through its waiting-download row. Helpers
 * build the inputs in memory (gradient JPEGs, zips from name/content pairs, a short MP4 made by an
 * ffmpeg process), and assertPlayable and assertGlb check the outputs by their header bytes and by
 * decoding them. cleanUp removes everything keyed by num after each test.
 */
package com.evronex.scene;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.evronex.common.constant.CommonOperStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.constant.ModelKind;
import com.evronex.model.proto.BigSceneProto;
import com.evronex.model.utils.CreateObjUtil;
import com.evronex.scene.entity.SceneAsynOperLog;
import com.evronex.scene.entity.SceneEditInfo;
import com.evronex.scene.entity.Surveillance;
import com.evronex.scene.service.IDownloadTourVideoService;
import com.evronex.scene.service.ISceneAsynOperLogService;
import com.evronex.scene.service.ISceneEditInfoExtService;
import com.evronex.scene.service.ISceneEditInfoService;
import com.evronex.scene.service.IScenePlusService;
import com.evronex.scene.service.ISurveillanceService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultMatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * Edit jobs that run outside programs: the modelling stand-ins installed at /home/ubuntu/bin
 * (stubs/Launcher.sh, stubs/Obj2Tiles.sh), obj2gltf, and ffmpeg from javacv.
 */
class EditProgramJobsTest extends SceneTestBase {

    /**
     * Prefix joined directly with endpoint names such as "uploadModel", so it must keep its
     * trailing slash.
     */
    private static final String EDIT = "/service/scene/edit/";
    /**
     * Base name that the model upload is expected to give the .dam file and its texture folder
     * under images; the test compares it exactly as given.
     */
    private static final String DAM = "dacf7dfa24ae47fab8fcebfe4dc41ab9_50k";
    /**
     * One four-sided face over four vertices and four texture coordinates, using material wall
     * from mesh.mtl; the upload test expects this quad to come back as 4 vertices and 2 faces in
     * the mesh chunk.
     */
    private static final String OBJ = "mtllib mesh.mtl\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nvt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\n"
            + "usemtl wall\nf 1/1 2/2 3/3 4/4\n";
    /**
     * The map_Kd name must match the tex.jpg entry placed beside it in every zip, and it reappears
     * as the chunk texture name.
     */
    private static final String MTL = "newmtl wall\nKd 1 1 1\nmap_Kd tex.jpg\n";
    /**
     * Passes when the response JSON has code 0, which is how the edit endpoints report success.
     */
    private static final ResultMatcher OK = jsonPath("$.code").value(0);

    @Autowired
    private ISceneAsynOperLogService asynOperLogService;
    @Autowired
    private IScenePlusService scenePlusService;
    @Autowired
    private ISceneEditInfoService sceneEditInfoService;
    @Autowired
    private ISceneEditInfoExtService sceneEditInfoExtService;
    @Autowired
    private IDownloadTourVideoService downloadTourVideoService;
    @Autowired
    private ISurveillanceService surveillanceService;

    /**
     * "t8" plus 12 hex characters of a dashless UUID gives a 14-character scene number. Being a
     * field initializer, it is drawn once per test instance, and every path, row and cache key in
     * the test derives from it, so cleanUp can remove them all by this value.
     */
    private final String num = "t8" + IdUtil.fastSimpleUUID().substring(0, 12);
    /**
     * Raw capture folder handed to initScene as dataSource; view and edit are the published and
     * editing trees for the same number.
     */
    private final File data = new File(HOME, "data/" + num);
    private final File view = new File(PROFILE, "scene_view_data/" + num);
    private final File edit = new File(PROFILE, "scene_edit_data/" + num);
    /**
     * Set only by initScene, so any request made before it runs carries no usable token.
     */
    private String token;

    /** A scene made by initScene from a data folder with two panoramas and one ball-screen video. */
    private void initScene(String modelKind) throws Exception {
        // The capture folder holds only what the scene setup is given here: capture info, an
        // upload list naming videos/pano1.mp4 with clazz 11, the split type, an empty project file
        // and two 2:1 panoramas. The ball-screen test depends on the pano1.mp4 name in this list.
        FileUtil.writeUtf8String("{\"info\":\"t\"}", new File(data, "capture/data.fdage"));
        FileUtil.writeUtf8String("{\"upload\":[{\"file\":\"videos/pano1.mp4\",\"clazz\":11}]}", new File(data, "results/upload.json"));
        FileUtil.writeUtf8String("{\"split_type\":\"SPLIT_V8\"}", new File(data, "data.json"));
        FileUtil.writeUtf8String("{}", new File(data, "project.json"));
        FileUtil.writeBytes(jpg(128, 64), new File(data, "caches/images/pano1.jpg"));
        FileUtil.writeBytes(jpg(128, 64), new File(data, "caches/images/pano2.jpg"));
        // modelKind may be null, which the default-kind tests pass. Every other field is fixed,
        // and dataSource points at the folder written above.
        Map<String, Object> body = new HashMap<>();
        body.put("num", num);
        body.put("title", "t");
        body.put("sceneSource", 1);
        body.put("sceneScheme", 10);
        body.put("sceneResolution", "4k");
        body.put("dataSource", data.getPath());
        body.put("modelKind", modelKind);
        // The view folder is written only after the scene exists, so the vision files come after
        // this call.
        mvc.perform(postJson("/service/scene/initScene", body)).andExpect(OK);
        // vision.txt lists pano1 and pano2 as sweeps and is converted to vision.modeldata. The
        // panorama test relies on this list, because an uploaded name missing from it (other.jpg)
        // is left out.
        File vision = new File(view, "images/vision.txt");
        FileUtil.writeUtf8String("{\"sweepLocations\":[{\"uuid\":\"pano1\"},{\"uuid\":\"pano2\"}]}", vision);
        CreateObjUtil.convertTxtToVisionmodeldata(vision.getPath(), new File(view, "images/vision.modeldata").getPath());
        token = token();
    }

    /**
     * Runs after each test, pass or fail. None of its steps asserts anything, so a test that
     * stopped part-way through setup still gets cleaned up.
     */
    @AfterEach
    void cleanUp() throws Exception {
        mvc.perform(postJson("/service/scene/delete", Collections.singletonMap("sceneNum", num)));
        asynOperLogService.remove(new LambdaQueryWrapper<SceneAsynOperLog>().eq(SceneAsynOperLog::getNum, num));
        downloadTourVideoService.removeByNum(num);
        surveillanceService.remove(new LambdaQueryWrapper<Surveillance>().eq(Surveillance::getNum, num));
        // Each prefix has num appended with no separator, for example "scenejson:num:" followed by
        // the 14-character number.
        for (String key : new String[]{"scene:LinkPan:num:", "scene:LinkPanStyles:num:", "scenejson:num:"}) {
            redisUtil.del(key + num);
        }
        // Each pattern gets num through String.format. In the last two, num is glued to "images"
        // or "data" with no slash, matching how those folders are named.
        for (String dir : new String[]{"scene_v4/%s", "scene/%s", "scene/images/images%s", "scene/data/data%s"}) {
            FileUtil.del("/mnt/4Dkankan/" + String.format(dir, num));
        }
    }

    /**
     * Default model kind: a flat zip of obj, mtl and texture must give a protobuf mesh and a
     * texture folder, and the download must give an extras zip.
     */
    @Test
    void modelUploadBuildsDamAndDownloadZipsMesh() throws Exception {
        initScene(null);
        mvc.perform(multipart(EDIT + "uploadModel").file(file("model.zip", zip("mesh.obj", OBJ, "mesh.mtl", MTL, "tex.jpg", jpg(32, 32))))
                .param("num", num).header("token", token)).andExpect(OK);
        // awaitLog only returns once the state has left WAITING, so a failed job shows up here as
        // a state other than SUCCESS.
        assertEquals(CommonOperStatus.SUCCESS.code(), awaitLog("upload").getState());
        // The .dam file is parsed as a binary_mesh message. Its first chunk must carry the MTL
        // texture name and the quad from OBJ split into 2 faces over 4 vertices.
        BigSceneProto.MeshChunk chunk = BigSceneProto.binary_mesh.parseFrom(FileUtil.readBytes(new File(view, "images/" + DAM + ".dam"))).getChunk(0);
        assertEquals("tex.jpg", chunk.getTexture());
        assertEquals(4, chunk.getVertexCount());
        assertEquals(2, chunk.getFaceCount());
        assertTrue(new File(view, "images/" + DAM + "_texture_jpg_high1/tex.jpg").isFile());
        assertEquals(1, (int) editInfo().getIsUploadObj());

        // For this kind the download is named _extras.zip and keeps the mesh/ folder prefix in its
        // entry names.
        mvc.perform(post(EDIT + "downloadModel").param("num", num).header("token", token)).andExpect(OK);
        assertEquals("downloads/extras/" + num + "_extras.zip", awaitLog("download").getUrl());
        assertTrue(zipNames(new File(PROFILE, "downloads/extras/" + num + "_extras.zip")).contains("mesh/mesh.obj"));
    }

    @Test
    void model3dTilesUploadMakesTilesetAndDownloadZipsMesh() throws Exception {
        // For the 3D-tiles kind, floors.json is written into the view tree before the upload and
        // also sent inside the zip, with each floor in its own folder.
        initScene(ModelKind.THREE_D_TILE.code());
        String floors = "{\"floors\":[{\"name\":\"floor1\",\"objPath\":\"mesh/floor1/mesh.obj\"}]}";
        FileUtil.writeUtf8String(floors, new File(view, "data/mesh/floors.json"));
        byte[] zip = zip("floors.json", floors, "floor1/mesh.obj", OBJ, "floor1/mesh.mtl", MTL, "floor1/tex.jpg", jpg(32, 32));
        mvc.perform(multipart(EDIT + "uploadModel").file(file("tiles.zip", zip)).param("num", num).header("token", token)).andExpect(OK);
        assertEquals(CommonOperStatus.SUCCESS.code(), awaitLog("upload").getState());
        // The first child's content uri is relative to images/3dtiles and must point at a valid
        // binary glTF.
        JSONObject tileset = json(FileUtil.readUtf8String(new File(view, "images/3dtiles/tileset.json")));
        String uri = tileset.getJSONObject("root").getJSONArray("children").getJSONObject(0).getJSONObject("content").getString("uri");
        assertGlb(new File(view, "images/3dtiles/" + uri));
        assertTrue(new File(view, "data/mesh/floor1/mesh.obj").isFile());

        mvc.perform(post(EDIT + "downloadModel").param("num", num).header("token", token)).andExpect(OK);
        // In this kind the archive is named _mesh.zip and its entries have no mesh/ prefix, so
        // floor1/mesh.obj is at the top level.
        assertEquals("downloads/extras/" + num + "_mesh.zip", awaitLog("download").getUrl());
        assertTrue(zipNames(new File(PROFILE, "downloads/extras/" + num + "_mesh.zip")).contains("floor1/mesh.obj"));
    }

    @Test
    void panoramaUploadMakesTilesAndDownloadCopiesOrZips() throws Exception {
        initScene(null);
        // 256x128 input. The checks below expect a low image and 4k face tiles 64 pixels wide, a
        // quarter of the input width.
        byte[] pano1 = jpg(256, 128);
        // A single JPEG is handled within the request, which asyn 0 signals, so the files can be
        // checked at once without awaitLog.
        mvc.perform(multipart(EDIT + "uploadPanorama").file(file("pano1.jpg", pano1)).param("num", num).header("token", token))
                .andExpect(jsonPath("$.data.asyn").value(0));
        assertEquals(64, ImageIO.read(new File(view, "images/pan/low/pano1.jpg")).getWidth());
        // Six cube faces, each checked at tile 0_0 for both the 4k and the 512 levels.
        for (int face = 0; face < 6; face++) {
            assertEquals(64, ImageIO.read(new File(view, "images/tiles/pano1/4k_face" + face + "_0_0.jpg")).getWidth());
            assertTrue(new File(view, "images/tiles/pano1/512_face" + face + "_0_0.jpg").isFile());
        }
        assertTrue(new File(view, "images/pan/high/pano1.jpg").isFile());
        // The capture cache copy is overwritten with the uploaded bytes, so its length equals the
        // upload's.
        assertEquals(pano1.length, new File(data, "caches/images/pano1.jpg").length());
        assertEquals(1, (int) editInfo().getImgVersion());

        // a zip is built in the background; a name not in vision.txt is left out
        mvc.perform(multipart(EDIT + "uploadPanorama").file(file("panos.zip", zip("pano2.jpg", jpg(128, 64), "other.jpg", jpg(64, 32))))
                .param("num", num).header("token", token)).andExpect(jsonPath("$.data.asyn").value(1));
        // The skipped name is reported in the log's extData rather than failing the job, while
        // pano2 is still processed.
        assertTrue(awaitLog("upload").getExtData().contains("other.jpg"));
        assertTrue(new File(view, "images/pan/low/pano2.jpg").isFile());

        // Naming one file copies it under downloads and returns its path with a ?t= suffix.
        mvc.perform(postJson(EDIT + "downloadPanorama", "{\"num\":\"" + num + "\",\"fileName\":\"pano2.jpg\"}").header("token", token))
                .andExpect(jsonPath("$.data.fileUrl").value(org.hamcrest.Matchers.startsWith("downloads/scene/" + num + "/caches/pano2.jpg?t=")));
        assertTrue(new File(PROFILE, "downloads/scene/" + num + "/caches/pano2.jpg").isFile());
        // With no fileName every panorama is zipped in the background. The log url is relative to
        // PROFILE and must list both sweeps.
        mvc.perform(postJson(EDIT + "downloadPanorama", "{\"num\":\"" + num + "\"}").header("token", token)).andExpect(jsonPath("$.data.asyn").value(1));
        String url = awaitLog("download").getUrl();
        assertTrue(zipNames(new File(PROFILE, url)).containsAll(java.util.Arrays.asList("pano1.jpg", "pano2.jpg")));
    }

    @Test
    void linkedPanoramasUploadSaveListDelete() throws Exception {
        initScene(null);
        // A 128x64 image is reported as type 4k. Its files go under the edit tree in a folder
        // named by sid.
        mvc.perform(multipart(EDIT + "linkPan/upload").file(file("lp1.jpg", jpg(128, 64))).param("num", num).param("sid", "lp1")
                .param("fileName", "lp1.jpg").header("token", token)).andExpect(jsonPath("$.data.type").value("4k"));
        File pan = new File(edit, "images/panorama/lp1");
        assertTrue(new File(pan, "high/lp1.jpg").isFile() && new File(pan, "low/lp1.jpg").isFile());
        assertTrue(new File(pan, "tiles/lp1/4k_face4_0_0.jpg").isFile() && new File(pan, "tiles/lp1/512_face4_0_0.jpg").isFile());

        // One save call stores both the link list and the styles, and the list call returns them
        // as tags and styles.
        mvc.perform(postJson(EDIT + "linkPan/save", "{\"num\":\"" + num + "\",\"linkPans\":[{\"sid\":\"lp1\",\"thumb\":\"lp1.jpg\"}],"
                + "\"styles\":[{\"sid\":\"st1\",\"url\":\"st1.png\"}]}").header("token", token)).andExpect(OK);
        mvc.perform(post(EDIT + "linkPan/list").param("num", num).header("token", token))
                .andExpect(jsonPath("$.data.tags[0].sid").value("lp1")).andExpect(jsonPath("$.data.styles[0].sid").value("st1"));
        // The saved links land in the scene's user links.json in storage, and the ext row counts 1
        // link.
        assertTrue(FileUtil.readUtf8String("/mnt/4Dkankan/scene_v4/" + num + "/user/links.json").contains("lp1"));
        assertEquals(1, (int) sceneEditInfoExtService.getByScenePlusId(plusId()).getLinks());
        // Publishing copies links.json into the view tree.
        mvc.perform(postJson(EDIT + "publicScene", "{\"num\":\"" + num + "\"}").header("token", token)).andExpect(OK);
        assertTrue(new File(view, "user/links.json").isFile());

        // Styles are deleted first. The check below then expects styles to be absent from the
        // list, not empty, while tags comes back as an empty array.
        mvc.perform(postJson(EDIT + "styles/delete", "{\"num\":\"" + num + "\",\"sidList\":[\"st1\"]}").header("token", token)).andExpect(OK);
        mvc.perform(postJson(EDIT + "linkPan/delete", "{\"num\":\"" + num + "\",\"sidList\":[\"lp1\"]}").header("token", token)).andExpect(OK);
        mvc.perform(post(EDIT + "linkPan/list").param("num", num).header("token", token))
                .andExpect(jsonPath("$.data.tags").isEmpty()).andExpect(jsonPath("$.data.styles").doesNotExist());
        // Deleting a link also removes its whole panorama folder, and the link count drops back to
        // 0.
        assertFalse(pan.exists());
        assertEquals(0, (int) sceneEditInfoExtService.getByScenePlusId(plusId()).getLinks());
        // published again without links, the old links are not published
        mvc.perform(postJson(EDIT + "publicScene", "{\"num\":\"" + num + "\"}").header("token", token)).andExpect(OK);
        assertFalse(new File(view, "user/links.json").exists());
    }

    @Test
    void videosBecomeFlvAndTourVideoMp4() throws Exception {
        initScene(null);
        // Made once and reused for every video endpoint in this test.
        byte[] mp4 = mp4();
        FileUtil.writeBytes(mp4, new File(edit, "user/box1.mp4"));
        // Here data is a JSON string with escaped quotes, not a nested object as in the
        // surveillance call below.
        mvc.perform(postJson(EDIT + "video/box/save", "{\"num\":\"" + num + "\",\"fileName\":\"box1.mp4\","
                + "\"data\":\"{\\\"sid\\\":\\\"b1\\\",\\\"url\\\":\\\"box1.mp4\\\"}\"}").header("token", token)).andExpect(OK);
        // The FLV is written beside the source MP4 under the same base name.
        assertPlayable(new File(edit, "user/box1.flv"), "FLV");
        assertTrue(editInfo().getBoxVideos().contains("b1"));
        mvc.perform(postJson(EDIT + "video/box/delete", "{\"num\":\"" + num + "\",\"sid\":\"b1\"}").header("token", token)).andExpect(OK);
        // After the last box video is deleted the field is null, not an empty list.
        assertNull(editInfo().getBoxVideos());
        assertFalse(new File(edit, "user/box1.flv").exists());

        FileUtil.writeBytes(mp4, new File(edit, "user/cam1.mp4"));
        // urlType 2 with a fileName is the case that turns the given MP4 into an FLV.
        mvc.perform(postJson(EDIT + "surveillance/save", "{\"num\":\"" + num + "\",\"sid\":\"s1\",\"data\":{},\"urlType\":2,"
                + "\"fileName\":\"cam1.mp4\",\"poster\":\"cam1.jpg\"}").header("token", token)).andExpect(OK);
        assertPlayable(new File(edit, "user/cam1.flv"), "FLV");

        // the ball-screen video must carry the name of one of the scene's videos
        mvc.perform(multipart(EDIT + "uploadBallScreenVideo").file(file("pano1.mp4", mp4)).param("num", num)
                .param("fileName", "pano1.mp4").header("token", token)).andExpect(OK);
        // The FLV is written to the view tree, and the MP4 is kept there as well.
        assertPlayable(new File(view, "video/pano1.flv"), "FLV");
        assertTrue(new File(view, "video/pano1.mp4").isFile());
        // This endpoint puts its url at the top level of the response, not under data.
        mvc.perform(postJson(EDIT + "downloadBallScreenVideo", "{\"num\":\"" + num + "\",\"fileName\":\"pano1.flv\"}").header("token", token))
                .andExpect(jsonPath("$.url").value(org.hamcrest.Matchers.startsWith("scene_view_data/" + num + "/video/pano1.flv?t=")));
        // other.mp4 is not in upload.json, so the upload is refused with 7012.
        mvc.perform(multipart(EDIT + "uploadBallScreenVideo").file(file("other.mp4", mp4)).param("num", num)
                .param("fileName", "other.mp4").header("token", token)).andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_7012.code()));

        // the tour video is converted by the scheduled transfer, also behind a task that cannot be read
        redisUtil.lRightPush("transfer:tour:video", "not json");
        mvc.perform(multipart(EDIT + "tour/video/upload").file(file("tour.mp4", mp4)).param("num", num).header("token", token)).andExpect(OK);
        // Polls up to 300 times, 100 ms apart, about 30 s. On timeout the loop just ends, and the
        // assertions that follow fail instead.
        for (int i = 0; i < 300 && downloadTourVideoService.getWaitingByNum(num) != null; i++) {
            Thread.sleep(100);
        }
        // transferStatus 1 and the downloads path show the transfer finished.
        mvc.perform(post(EDIT + "tour/video/download").param("num", num).header("token", token))
                .andExpect(jsonPath("$.data.transferStatus").value(1))
                .andExpect(jsonPath("$.data.path").value("downloads/scene/" + num + "/tour/tour.mp4"));
        // An MP4 is recognised by "ftyp" at byte offset 4.
        assertPlayable(new File(PROFILE, "downloads/scene/" + num + "/tour/tour.mp4"), "ftyp");
        // The storage tour folder is left empty once the transfer is done.
        assertEquals(0, FileUtil.ls("/mnt/4Dkankan/scene_v4/" + num + "/tour").length);
    }

    @Test
    void boxModelUploadSaveDelete() throws Exception {
        initScene(null);
        // The response data is the sid with .glb appended, and the file is written under the edit
        // tree's boxModels.
        mvc.perform(multipart(EDIT + "model/box/upload").file(file("box.zip", zip("mesh.obj", OBJ, "mesh.mtl", MTL, "tex.jpg", jpg(32, 32))))
                .param("num", num).param("sid", "m1").header("token", token)).andExpect(jsonPath("$.data").value("m1.glb"));
        File glb = new File(edit, "user/boxModels/m1.glb");
        assertGlb(glb);
        // Save registers the model by sid in the edit info. Delete then leaves the field null and
        // removes the GLB.
        mvc.perform(postJson(EDIT + "model/box/save", "{\"num\":\"" + num + "\",\"data\":{\"sid\":\"m1\",\"name\":\"box\"}}").header("token", token)).andExpect(OK);
        assertTrue(editInfo().getBoxModels().contains("m1"));
        mvc.perform(postJson(EDIT + "model/box/delete", "{\"num\":\"" + num + "\",\"sid\":\"m1\"}").header("token", token)).andExpect(OK);
        assertNull(editInfo().getBoxModels());
        assertFalse(glb.exists());

        // a zip holding a folder, and a file over 5 MB, are refused
        mvc.perform(multipart(EDIT + "model/box/upload").file(file("box.zip", zip("box/mesh.obj", OBJ))).param("num", num).param("sid", "m2")
                .header("token", token)).andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_5065.code()));
        // 5 * 1024 * 1024 + 1 = 5,242,881 zero bytes, one byte over 5 MB.
        mvc.perform(multipart(EDIT + "model/box/upload").file(file("big.zip", new byte[5 * 1024 * 1024 + 1])).param("num", num).param("sid", "m3")
                .header("token", token)).andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_7023.code()));
    }

    /**
     * Looks the scene up by num on every call, so callers always see the current row.
     */
    private long plusId() {
        return scenePlusService.getScenePlusByNum(num).getId();
    }

    private SceneEditInfo editInfo() {
        return sceneEditInfoService.getByScenePlusId(plusId());
    }

    /** Waits for the background job of this type to end, as getAsynOperLog shows it. */
    private SceneAsynOperLog awaitLog(String operType) throws InterruptedException {
        // Up to 600 polls, 100 ms apart, about 60 s. The row must no longer be WAITING, so both
        // success and failure end the wait. getOne with false returns one row instead of throwing
        // when several match.
        for (int i = 0; i < 600; i++) {
            SceneAsynOperLog log = asynOperLogService.getOne(new LambdaQueryWrapper<SceneAsynOperLog>().eq(SceneAsynOperLog::getNum, num)
                    .eq(SceneAsynOperLog::getOperType, operType).ne(SceneAsynOperLog::getState, CommonOperStatus.WAITING.code()), false);
            if (log != null) {
                return log;
            }
            Thread.sleep(100);
        }
        // Failing the test here shows the job never left WAITING within the wait.
        throw new AssertionError("no " + operType + " ended for " + num);
    }

    private static MockMultipartFile file(String name, byte[] bytes) {
        // The part name "file" is what the upload endpoints read. The content type is left null.
        return new MockMultipartFile("file", name, null, bytes);
    }

    private static byte[] jpg(int width, int height) throws Exception {
        // Red rises with x, green with y, and blue stays at 128, so the image is not uniform. For
        // example, width 128 and x 64 give red 64*255/128 = 127 in integer math.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 128);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** name, content (String or byte[]), name, content, ... */
    private static byte[] zip(Object... entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // Arguments come in name/content pairs, so an odd count throws ArrayIndexOutOfBounds.
            // A name containing "/" becomes a folder inside the zip.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write(entries[i + 1] instanceof String ? ((String) entries[i + 1]).getBytes(StandardCharsets.UTF_8) : (byte[]) entries[i + 1]);
            }
        }
        return out.toByteArray();
    }

    private static java.util.List<String> zipNames(File zip) throws Exception {
        try (ZipFile file = new ZipFile(zip)) {
            // The names are collected before try-with-resources closes the ZipFile, which the
            // stream needs.
            return file.stream().map(ZipEntry::getName).collect(Collectors.toList());
        }
    }

    /** One second of H.264 video with AAC sound, made by javacv's ffmpeg. */
    private byte[] mp4() throws Exception {
        // Written under HOME and named by num, so parallel instances do not clash.
        File mp4 = new File(HOME, num + ".mp4");
        // Loader.load returns the path of the ffmpeg executable bundled with javacv. lavfi makes a
        // 160x120 test pattern at 10 fps and a 440 Hz tone, and -t 1 limits the output to one
        // second.
        Process ffmpeg = new ProcessBuilder(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class), "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "1", "-c:v", "libopenh264", "-c:a", "aac", mp4.getPath())
                .redirectErrorStream(true).redirectOutput(new File(HOME, num + ".log")).start();
        // Output goes to a log file rather than a pipe, so waitFor cannot block on a full buffer.
        // A nonzero exit fails the test.
        assertEquals(0, ffmpeg.waitFor());
        return FileUtil.readBytes(mp4);
    }

    /** The container's mark ("FLV" at 0, "ftyp" at 4), and a picture ffmpeg decodes from it. */
    private static void assertPlayable(File video, String mark) throws Exception {
        // The whole file is read. FLV marks its start at offset 0, while an MP4 starts with a
        // 4-byte box size, so ftyp sits at offset 4.
        byte[] head = FileUtil.readBytes(video);
        assertEquals(mark, new String(head, mark.equals("FLV") ? 0 : 4, mark.length(), StandardCharsets.US_ASCII));
        // Beyond the header, the file must open with the h264 codec and yield at least one decoded
        // picture.
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video)) {
            grabber.start();
            assertEquals("h264", grabber.getVideoCodecName());
            assertNotNull(grabber.grabImage());
        }
    }

    /** Binary glTF 2.0 with at least one mesh. */
    private static void assertGlb(File glb) {
        // GLB layout: magic, version and total length take 4 bytes each, then the first chunk's
        // length at 12, its type at 16 and its JSON at 20.
        byte[] bytes = FileUtil.readBytes(glb);
        assertEquals("glTF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        // The chunk length is little-endian, as GLB requires, and gives how many bytes of JSON to
        // read from offset 20.
        int length = ByteBuffer.wrap(bytes, 12, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        JSONObject gltf = json(new String(bytes, 20, length, StandardCharsets.UTF_8));
        assertEquals("2.0", gltf.getJSONObject("asset").getString("version"));
        assertFalse(gltf.getJSONArray("meshes").isEmpty());
    }
}
