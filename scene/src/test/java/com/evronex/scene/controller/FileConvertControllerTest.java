/*
 * Posts text files to the three convert endpoints and checks what comes back. A JSON text becomes
 * a NavigationInfo protobuf stream, a text-format mesh becomes a binary_mesh stream, and the LZMA
 * variant must decompress to exactly the .dam bytes. Each expected message is built in the test
 * from the same text with JsonFormat or TextFormat, so comparisons are between parsed messages.
 * The service writes into a fixed folder under /mnt, so the test lists that folder before each
 * test and deletes only the new entries afterwards.
 */
package com.evronex.scene.controller;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;

import com.evronex.common.constant.ErrorCode;
import com.evronex.model.proto.BigSceneProto;
import com.evronex.model.proto.Visionmodeldata;
import com.evronex.model.proto.format.JsonFormat;
import com.evronex.scene.SceneTestBase;
import com.google.protobuf.TextFormat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class FileConvertControllerTest extends SceneTestBase {

    private static final String URL = "/service/scene/common/convert/";
    /** the service's work folder, fixed in its code */
    private static final File WORK = new File("/mnt/4Dkankan/fileConvert");
    /**
     * One chunk with three vertices and one face in protobuf text format, parsed by TextFormat
     * into the expected binary_mesh.
     */
    private static final String MESH = "chunk { texture: \"t.jpg\" vertex { x: 0 y: 0 z: 0 u: 0 v: 0 } "
            + "vertex { x: 1 y: 0 z: 0.5 u: 1 v: 0 } vertex { x: 0 y: 1 z: 0 u: 0 v: 1 } face { a: 0 b: 1 c: 2 } }";

    private List<String> before;

    @BeforeEach
    void listWork() {
        // FileUtil.mkdir creates the folder if needed and returns it, so list() runs on an
        // existing directory.
        before = Arrays.asList(FileUtil.mkdir(WORK).list());
    }

    @AfterEach
    void dropNewWork() {
        // Deletes only names absent from the earlier listing, leaving entries that were there
        // before the test.
        Arrays.stream(WORK.list()).filter(name -> !before.contains(name)).forEach(name -> FileUtil.del(new File(WORK, name)));
    }

    private MockHttpServletResponse convert(String endpoint, String fileName, String content, String download) throws Exception {
        MockMultipartFile file = new MockMultipartFile("file", fileName, "text/plain", content.getBytes(StandardCharsets.UTF_8));
        // Each conversion must answer 200 with an attachment named by download. The raw response
        // is returned for byte-level checks.
        return mvc.perform(multipart(URL + endpoint).file(file)).andExpect(status().isOk())
                .andExpect(header().string("Content-Disposition", "attachment;filename=" + download))
                .andReturn().getResponse();
    }

    @Test
    void txtToModeldataStreamsTheNavigationInfo() throws Exception {
        String json = "{\"sweepLocations\":[{\"uuid\":\"a1-b2\",\"id\":0,\"group\":1,\"subgroup\":0,\"visibles\":[1],"
                + "\"visibles3\":[1],\"ggaLocation\":{\"lon\":113.5,\"lat\":22.25,\"alt\":10.0}},"
                + "{\"uuid\":\"c3\",\"id\":1,\"group\":1,\"subgroup\":2,\"visibles\":[0],\"visibles3\":[]}]}";
        // The expected attachment name, vision.modeldata, differs from the uploaded vision.txt.
        byte[] body = convert("convertTxtToModeldata", "vision.txt", json, "vision.modeldata").getContentAsByteArray();
        Visionmodeldata.NavigationInfo.Builder sent = Visionmodeldata.NavigationInfo.newBuilder();
        JsonFormat.merge(json, sent);
        // Comparing the whole message shows that every field of both sweeps came through,
        // including the ggaLocation that only the first sweep has.
        assertEquals(sent.build(), Visionmodeldata.NavigationInfo.parseFrom(body));
        assertEquals("a1-b2", Visionmodeldata.NavigationInfo.parseFrom(body).getSweepLocations(0).getUuid());
    }

    @Test
    void txtToDamAndLzmaStreamTheMesh() throws Exception {
        String dam = "dacf7dfa24ae47fab8fcebfe4dc41ab9_50k.dam";
        BigSceneProto.binary_mesh.Builder sent = BigSceneProto.binary_mesh.newBuilder();
        TextFormat.merge(MESH, sent);
        // The test passes the long .dam name only as the expected Content-Disposition string, and
        // adds .lzma to it for the compressed download.
        byte[] damBody = convert("convertTxtToDam", "mesh.txt", MESH, dam).getContentAsByteArray();
        assertEquals(sent.build(), BigSceneProto.binary_mesh.parseFrom(damBody));
        assertEquals(3, sent.getChunk(0).getVertexCount());

        byte[] lzmaBody = convert("convertTxtToLzma", "mesh.txt", MESH, dam + ".lzma").getContentAsByteArray();
        // Decompresses with the system lzma tool, which must be on PATH; -dc reads stdin and
        // writes to stdout.
        Process unpack = new ProcessBuilder("lzma", "-dc").start();
        unpack.getOutputStream().write(lzmaBody);
        // Closing stdin ends the input, so lzma can finish and its stdout reaches end of stream
        // for readBytes.
        unpack.getOutputStream().close();
        assertArrayEquals(damBody, IoUtil.readBytes(unpack.getInputStream()));
    }

    @Test
    void anotherExtensionIsRefused() throws Exception {
        // Each endpoint refuses a .obj file name with FAILURE_CODE_7007, even though the content
        // is a valid mesh.
        for (String endpoint : new String[]{"convertTxtToModeldata", "convertTxtToDam", "convertTxtToLzma"}) {
            mvc.perform(multipart(URL + endpoint).file(new MockMultipartFile("file", "mesh.obj", "text/plain", MESH.getBytes())))
                    .andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_7007.code()));
        }
    }
}
