package com.evronex.scene;

import cn.hutool.core.io.FileUtil;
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
 * and the laser program's stand-in (stubs/laser_program.py) listening on setting.json's javaPort.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class SceneTestBase {

    protected static final File HOME = FileUtil.mkdir(FileUtil.file(FileUtil.getTmpDirPath(), "scene-test-" + IdUtil.fastSimpleUUID()));
    protected static final File PROFILE = FileUtil.mkdir(new File(HOME, "profile"));
    protected static final File BIN = FileUtil.mkdir(new File(HOME, "bin"));
    /** where the laser stand-in keeps what it received */
    protected static final File LASER_RECORD = FileUtil.mkdir(new File(HOME, "laser"));
    protected static final int LASER_PORT;
    /** tips the manage service's stand-in (stubs/manage_service.py) answers, read at each request */
    protected static final File MANAGE_TIPS = new File(FileUtil.mkdir(new File(HOME, "manage")), "tips.json");
    protected static final int MANAGE_PORT;

    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            LASER_PORT = socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try (ServerSocket socket = new ServerSocket(0)) {
            MANAGE_PORT = socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        FileUtil.writeUtf8String("{\"javaPort\": " + LASER_PORT + "}", new File(BIN, "setting.json"));
        try {
            Process laser = new ProcessBuilder("python3", new File("../stubs/laser_program.py").getAbsolutePath(),
                    "--setting", new File(BIN, "setting.json").getPath(), "--root", PROFILE.getPath(),
                    "--record", LASER_RECORD.getPath()).inheritIO().start();
            Process manage = new ProcessBuilder("python3", new File("../stubs/manage_service.py").getAbsolutePath(),
                    "--port", String.valueOf(MANAGE_PORT), "--tips", MANAGE_TIPS.getPath()).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(manage::destroy));
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                laser.destroy();
                FileUtil.del(HOME);
            }));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) {
        registry.add("fdkk.profile", PROFILE::getPath);
        registry.add("fdkk.bin-path", BIN::getPath);
        registry.add("path.v4school", () -> HOME.getPath() + "/player/v4");
        registry.add("path.v3school", () -> HOME.getPath() + "/player/v3");
        registry.add("path.zip-local", () -> HOME.getPath() + "/download/zip/%s.zip");
        registry.add("path.source-local", () -> HOME.getPath() + "/download/source/%s/%s");
        registry.add("4dkk.manageService.basePath", () -> "http://127.0.0.1:" + MANAGE_PORT);
    }

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected RedisUtil redisUtil;

    /** A signed-in user as the sign-in service leaves it: token#T in Redis. Returns T. */
    protected String token() {
        String token = IdUtil.fastSimpleUUID();
        redisUtil.set("token#" + token, "{\"id\":1,\"userName\":\"tester\"}", 600);
        return token;
    }

    protected static MockHttpServletRequestBuilder postJson(String url, Object body) {
        return post(url).contentType(MediaType.APPLICATION_JSON).content(body instanceof String ? (String) body : JSON.toJSONString(body));
    }

    protected static JSONObject json(String text) {
        return JSONObject.parseObject(text);
    }
}
