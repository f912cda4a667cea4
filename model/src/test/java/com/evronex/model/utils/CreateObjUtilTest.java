/*
 * Exercises the model conversion helpers on files in a JUnit temporary folder. The tests cover a
 * vision JSON round trip through binary modeldata, text protobuf to .dam, failing commands
 * surfacing as exceptions, and the wall parents of floor-plan points. Each test writes its input
 * through write() and reads results back with fastjson or the generated protobuf parser.
 */
package com.evronex.model.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evronex.model.proto.BigSceneProto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CreateObjUtilTest {

    /**
     * JUnit injects a fresh temporary folder for each test, so files written by one test are not
     * seen by another.
     */
    @TempDir
    Path dir;

    @Test
    void visionJsonRoundTripsThroughModeldata() throws Exception {
        String json = "{\"sweepLocations\":[{\"uuid\":\"a-1\",\"id\":3,\"group\":1,\"subgroup\":0,"
                + "\"visibles\":[4,5],\"visibles3\":[4],\"ggaLocation\":{\"lon\":113.5,\"lat\":22.25,\"alt\":1.5}}]}";
        String txt = write("vision.txt", json);
        String modeldata = dir.resolve("vision.modeldata").toString();
        String back = dir.resolve("back.txt").toString();

        CreateObjUtil.convertTxtToVisionmodeldata(txt, modeldata);
        // After converting to modeldata and back, uuid, id, subgroup, visibles and the ggaLocation
        // latitude must all come through unchanged.
        CreateObjUtil.convertVisionmodeldataToTxt(modeldata, back);

        JSONObject sweep = JSONObject.parseObject(new String(Files.readAllBytes(new File(back).toPath()), StandardCharsets.UTF_8))
                .getJSONArray("sweepLocations").getJSONObject(0);
        assertEquals("a-1", sweep.getString("uuid"));
        assertEquals(3, sweep.getIntValue("id"));
        assertEquals(0, sweep.getIntValue("subgroup"));
        assertEquals("[4,5]", sweep.getJSONArray("visibles").toJSONString());
        assertEquals(22.25, sweep.getJSONObject("ggaLocation").getDoubleValue("lat"));
    }

    @Test
    void txtBecomesDamAndBadTextIsRefused() throws Exception {
        // The input is protobuf text format for binary_mesh: one chunk holding a texture, one
        // vertex with y 2 and one face.
        String txt = write("modeldata.txt", "chunk { texture: \"t.jpg\" vertex { x: 1 y: 2 z: 3 u: 0 v: 1 } face { a: 0 b: 0 c: 0 } }");
        String dam = dir.resolve("m.dam").toString();

        CreateObjUtil.convertTxtToDam(txt, dam);

        BigSceneProto.binary_mesh mesh = BigSceneProto.binary_mesh.parseFrom(Files.readAllBytes(new File(dam).toPath()));
        assertEquals("t.jpg", mesh.getChunk(0).getTexture());
        assertEquals(2f, mesh.getChunk(0).getVertex(0).getY());

        // An unknown field name makes the text parse fail, and the test expects that exception to
        // reach the caller.
        String bad = write("bad.txt", "nosuchfield: 1");
        assertThrows(Exception.class, () -> CreateObjUtil.convertTxtToDam(bad, dam));
    }

    @Test
    void failedCommandReachesCaller() {
        // This path lies in a folder that does not exist, so both helpers are expected to throw
        // rather than return normally.
        String missing = dir.resolve("missing/house_floor.json").toString();
        assertThrows(Exception.class, () -> CreateObjUtil.translateHoustfloorJSONFile(missing, missing));
        assertThrows(Exception.class, () -> CreateObjUtil.createSoftConnection(dir.toString(), missing));
    }

    @Test
    void floorPointsKeepEveryWallAndNoNullParent() throws Exception {
        // The plan has three vertices and two segments: segment 0 joins vertices 0 and 1, and
        // segment 1 joins 0 and 2. Vertex 0 has neither x nor y.
        String cad = write("floorplan_cad.json", "{\"floors\":[{\"vertex-xy\":[{\"id\":0},{\"id\":1,\"x\":1},{\"id\":2,\"y\":1}],"
                + "\"segment\":[{\"id\":0,\"a\":0,\"b\":1},{\"id\":1,\"a\":0,\"b\":2}]}]}");
        JSONObject points = JSON.parseObject(FloorPlanUserUtil.createFloorPlanUserJson(cad).toJSONString())
                .getJSONArray("floors").getJSONObject(0).getJSONObject("points");
        // In the floor-plan-user output, segments 0 and 1 are expected as Wall3 and Wall4. Vertex
        // 0 starts both walls, so Point0 gets two start entries, and Point1 ends only Wall3.
        assertEquals(JSON.parseObject("{\"Wall3\":\"start\",\"Wall4\":\"start\"}"), points.getJSONObject("Point0").getJSONObject("parent"));
        assertEquals(JSON.parseObject("{\"Wall3\":\"end\"}"), points.getJSONObject("Point1").getJSONObject("parent"));

        // Keys each point's parent by its vectorId, so the assertion does not depend on the order
        // of the points array.
        JSONObject parents = new JSONObject();
        for (Object p : CreateHouseJsonUtil.createHouseTypeJsonByCad(cad).getJSONArray("floors").getJSONObject(0).getJSONArray("points")) {
            parents.put(((JSONObject) p).getString("vectorId"), ((JSONObject) p).get("parent"));
        }
        // In the house-type output, walls keep the segment ids, and every point has a parent,
        // including Point2, which only ends Wall1.
        assertEquals(JSON.parseObject("{\"Point0\":{\"Wall0\":\"start\",\"Wall1\":\"start\"},\"Point1\":{\"Wall0\":\"end\"},\"Point2\":{\"Wall1\":\"end\"}}"), parents);
    }

    /**
     * Writes the text as UTF-8 into the temporary folder and returns the path as a string, the
     * form the helpers take.
     */
    private String write(String name, String text) throws Exception {
        Path p = dir.resolve(name);
        Files.write(p, text.getBytes(StandardCharsets.UTF_8));
        return p.toString();
    }
}
