/*
 * Shared harness for the scene tests: one Spring Boot context with MockMvc, its folders under a
 * fresh temp HOME, and five Python stub programs from ../stubs started on free ports. The static
 * fields and the static block run when the class loads, before Spring calls folders() for
 * properties, so the ports and folders exist when the context reads them. Shutdown hooks stop the
 * stubs and delete HOME when the JVM exits. Subclasses build on mvc, redisUtil, token(),
 * postJson() and json().
 */
package com.evronex.scene;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evronex.redis.util.RedisUtil;

import java.io.File;
import java.net.ServerSocket;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The whole program against the MariaDB and Redis of this machine, with its folders in a temp dir
 * and the stand-ins of stubs/ the jobs reach: the laser program (on setting.json's javaPort), the
 * body-segmentation cloud, the image service, the v3 scene API and the manage service.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class SceneTestBase {

    /**
     * The random suffix keeps each run's folders apart. PROFILE, BIN and the stub folders sit
     * inside HOME, so one delete clears them all.
     */
    protected static final File HOME = FileUtil.mkdir(FileUtil.file(FileUtil.getTmpDirPath(), "scene-test-" + IdUtil.fastSimpleUUID()));
    protected static final File PROFILE = FileUtil.mkdir(new File(HOME, "profile"));
    protected static final File BIN = FileUtil.mkdir(new File(HOME, "bin"));
    /** where the laser stand-in keeps what it received */
    protected static final File LASER_RECORD = FileUtil.mkdir(new File(HOME, "laser"));
    /** tips the manage service's stand-in answers, read at each request */
    protected static final File MANAGE_TIPS = new File(FileUtil.mkdir(new File(HOME, "manage")), "tips.json");
    /**
     * The five ports are fixed before anything starts, so the stub command lines and the program's
     * properties agree.
     */
    protected static final int LASER_PORT = freePort();
    protected static final int CLOUD_PORT = freePort();
    protected static final int IMAGE_PORT = freePort();
    protected static final int V3_PORT = freePort();
    protected static final int MANAGE_PORT = freePort();

    static {
        // The laser stub reads its port from this setting.json's javaPort, and the program is
        // given the same LASER_PORT through fdkk.laser-port.
        FileUtil.writeUtf8String("{\"javaPort\": " + LASER_PORT + "}", new File(BIN, "setting.json"));
        stub("python3", "laser_program.py", "--setting", new File(BIN, "setting.json").getPath(),
                "--root", PROFILE.getPath(), "--record", LASER_RECORD.getPath());
        // This stub is started with /usr/bin/python3 by absolute path, while the others resolve
        // python3 on PATH.
        stub("/usr/bin/python3", "body_segment_cloud.py", "--port", String.valueOf(CLOUD_PORT),
                "--store", FileUtil.mkdir(new File(HOME, "cloud")).getPath());
        stub("python3", "image_service.py", "--port", String.valueOf(IMAGE_PORT), "--root", PROFILE.getPath());
        stub("python3", "v3_scene_api.py", "--port", String.valueOf(V3_PORT), "--root", PROFILE.getPath());
        stub("python3", "manage_service.py", "--port", String.valueOf(MANAGE_PORT), "--tips", MANAGE_TIPS.getPath());
        // JVM shutdown hooks run in no set order, so this delete may run before or after the stubs
        // are destroyed.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> FileUtil.del(HOME)));
    }

    private static int freePort() {
        // Port 0 asks the OS for any free port. The socket is closed on return, which frees the
        // number for a stub to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void stub(String python, String file, String... args) {
        try {
            // ../stubs resolves against the working directory, so the tests find the scripts only
            // when run from the module folder. inheritIO sends stub output to the test console.
            Process stub = new ProcessBuilder(ArrayUtil.addAll(new String[]{python, new File("../stubs/" + file).getAbsolutePath()}, args))
                    .inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Supplies the folder, port and URL properties to the test context. The %s slots in the paths
     * and URLs are left for the program to fill.
     */
    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) {
        registry.add("fdkk.profile", PROFILE::getPath);
        registry.add("fdkk.bin-path", BIN::getPath);
        registry.add("fdkk.laser-port", () -> LASER_PORT);
        registry.add("path.v4school", () -> HOME.getPath() + "/player/v4");
        registry.add("path.v3school", () -> HOME.getPath() + "/player/v3");
        registry.add("path.zip-local", () -> HOME.getPath() + "/download/zip/%s.zip");
        registry.add("path.source-local", () -> HOME.getPath() + "/download/source/%s/%s");
        // Both body-segmentation endpoints point at the same cloud stub.
        registry.add("oss.bodySegment.point", () -> "127.0.0.1:" + CLOUD_PORT);
        registry.add("oss.bodySegment.segmentPoint", () -> "127.0.0.1:" + CLOUD_PORT);
        registry.add("download.config.resource-url", () -> "http://127.0.0.1:" + IMAGE_PORT + "/");
        registry.add("url.v3.getInfo", () -> "http://127.0.0.1:" + V3_PORT + "/service/scene/getInfo?num=%s");
        registry.add("4dkk.manageService.basePath", () -> "http://127.0.0.1:" + MANAGE_PORT);
    }

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected RedisUtil redisUtil;

    /** A signed-in user as the sign-in service leaves it: token#T in Redis. Returns T. */
    protected String token() {
        // Stores a user JSON under token#<uuid> with a 600-second expiry, which is enough for one
        // test.
        String token = IdUtil.fastSimpleUUID();
        redisUtil.set("token#" + token, "{\"id\":1,\"userName\":\"tester\"}", 600);
        return token;
    }

    protected static MockHttpServletRequestBuilder postJson(String url, Object body) {
        // A String goes out as the body unchanged; any other object is serialized with fastjson.
        return post(url).contentType(MediaType.APPLICATION_JSON).content(body instanceof String ? (String) body : JSON.toJSONString(body));
    }

    protected static JSONObject json(String text) {
        return JSONObject.parseObject(text);
    }
}
