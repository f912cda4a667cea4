/*
 * Tests the body-segmentation endpoints end to end through MockMvc. upload builds a photo, posts
 * it to uploadBodySegment and returns the uuid found in the response data. waitForStatus then
 * polls getBodySegmentStatus with that uuid until the status is no longer waiting. The success
 * test reads the PNG written to a folder named after the current day, checks its size, alpha and
 * colour, and deletes it. The failure test checks the error codes for an oversized upload and an
 * unknown serial number, and checks that a too-small image ends failed with no PNG written.
 */
package com.evronex.scene;

import cn.hutool.core.io.FileUtil;

import com.alibaba.fastjson.JSONObject;
import com.evronex.common.constant.CommonOperStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.util.DateExtUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class BodySegmentTest extends SceneTestBase {

    @Test
    void uploadedPhotoIsSegmented() throws Exception {
        // a red figure on a blue background, 120x80 (a JPEG as users upload, the rotated one a PNG);
        // the cloud stand-in makes the blue transparent
        for (Integer rotate : new Integer[]{null, 90}) {
            // The unrotated case sends a JPEG and the rotated one a PNG. When rotate is null the
            // rotate parameter is left off the request entirely.
            String uuid = upload(120, 80, rotate == null ? "jpg" : "png", rotate);
            // Processing is asynchronous, so the status must settle before any file is checked.
            // waitForStatus gives up after 60 polls 500 ms apart, about 30 seconds.
            assertEquals(CommonOperStatus.SUCCESS.code(), waitForStatus(uuid));
            // the temp copies (the unrotated one too) are gone once the photo is in the bucket
            assertTrue(Arrays.stream(FileUtil.ls(FileUtil.getTmpDirPath())).noneMatch(f -> f.getName().startsWith(uuid)));
            // The day folder is formatted from the time of this check, so it names the same folder
            // as the job only when both run on the same calendar day.
            File png = FileUtil.file("/mnt/4Dkankan/bodySegment", DateExtUtil.format(new Date(), "yyyyMMdd"), uuid + ".png");
            try {
                BufferedImage result = ImageIO.read(png);
                // A rotate of 90 turns the 120x80 photo on its side, so the result is 80 wide and
                // 120 high; unrotated it keeps 120x80.
                assertEquals(rotate == null ? 120 : 80, result.getWidth());
                assertEquals(rotate == null ? 80 : 120, result.getHeight());
                // getRGB returns packed ARGB, and >>> 24 leaves only the alpha byte. Pixel (0,0)
                // lies in the blue background outside the oval, which starts at (width/4,
                // height/4), so its alpha must be 0.
                assertEquals(0, result.getRGB(0, 0) >>> 24);
                // The centre always falls inside the oval, whose box spans from a quarter to three
                // quarters of each side. Passing true to Color keeps the alpha that getRGB packed
                // in.
                Color centre = new Color(result.getRGB(result.getWidth() / 2, result.getHeight() / 2), true);
                assertEquals(255, centre.getAlpha());
                // The summed channel distance from (200,30,30) must stay under 15 to tolerate JPEG
                // drift. For example, (195,33,28) gives 5+3+2 = 10 and passes.
                assertTrue(Math.abs(centre.getRed() - 200) + Math.abs(centre.getGreen() - 30) + Math.abs(centre.getBlue() - 30) < 15);
            } finally {
                // The PNG is deleted in finally, so a failed assertion still removes it before the
                // next rotate case or run.
                FileUtil.del(png);
            }
        }
    }

    @Test
    void failuresAreReported() throws Exception {
        // 10 * 1024 * 1024 + 1 bytes is exactly one byte past 10 MiB. The zero bytes are not a
        // valid PNG, so this case is decided by size alone.
        MockMultipartFile oversized = new MockMultipartFile("file", "big.png", "image/png", new byte[10 * 1024 * 1024 + 1]);
        mvc.perform(multipart("/service/scene/uploadBodySegment").file(oversized))
                .andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_4003.code()));
        // A serial number that was never issued is answered with FAILURE_CODE_5038, not with a
        // waiting status.
        mvc.perform(post("/service/scene/getBodySegmentStatus").param("serialNum", "nosuch"))
                .andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_5038.code()));
        // the cloud refuses images under 32 pixels a side, so the status turns failed
        String uuid = upload(16, 16, "png", null);
        // A failed status ends the poll just as success does, because waitForStatus only waits
        // while the status equals WAITING.
        assertEquals(CommonOperStatus.FAILD.code(), waitForStatus(uuid));
        // A failed job leaves nothing under the day folder for its uuid.
        assertFalse(FileUtil.exist(FileUtil.file("/mnt/4Dkankan/bodySegment", DateExtUtil.format(new Date(), "yyyyMMdd"), uuid + ".png")));
    }

    /**
     * Draws a blue fill with a red oval centred in it. TYPE_INT_RGB has no alpha channel, so any
     * transparency in the result can only come from the segmentation.
     */
    private static byte[] photo(int width, int height, String format) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(20, 140, 220));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(200, 30, 30));
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /**
     * The image is sent as multipart part "file" with an image/<format> content type. The response
     * must carry code 0.
     */
    private String upload(int width, int height, String format, Integer rotate) throws Exception {
        MockMultipartFile file = new MockMultipartFile("file", "photo." + format, "image/" + format, photo(width, height, format));
        String body = mvc.perform(rotate == null ? multipart("/service/scene/uploadBodySegment").file(file)
                        : multipart("/service/scene/uploadBodySegment").file(file).param("rotate", rotate.toString()))
                .andExpect(jsonPath("$.code").value(0)).andReturn().getResponse().getContentAsString();
        // The response data is the uuid that the status endpoint later takes as serialNum.
        return json(body).getString("data");
    }

    /** Polls getBodySegmentStatus until the status leaves 0 (waiting); returns it. */
    private int waitForStatus(String uuid) throws Exception {
        // At most 60 polls are made; a status still waiting after them fails the test.
        for (int i = 0; i < 60; i++) {
            String body = mvc.perform(post("/service/scene/getBodySegmentStatus").param("serialNum", uuid))
                    .andReturn().getResponse().getContentAsString();
            JSONObject data = json(body).getJSONObject("data");
            // Every status reply must echo the uuid that was asked for, including while it is
            // still waiting.
            assertEquals(uuid, data.getString("uuid"));
            if (data.getIntValue("status") != CommonOperStatus.WAITING.code()) {
                // Once settled, the Redis key holding this uuid's status is deleted so it does not
                // linger after the test.
                redisUtil.del("scene:body:segment:uuid:" + uuid);
                return data.getIntValue("status");
            }
            Thread.sleep(500);
        }
        // fail always throws. Its generic return type only lets it stand where an int is returned.
        return fail("status of " + uuid + " stayed 0");
    }
}
