/*
 * Starts the Spring context, then runs one-off startup steps that need its beans. If a state file
 * exists in the configured bin directory, it is overwritten with "1". The Java port is read from
 * setting.json in the same directory into the laser config bean. Redis download keys and counters
 * left by an earlier process are deleted, and download log rows still in WAITING status are
 * removed from the database.
 */
package com.evronex.scene;

import cn.hutool.core.io.FileUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.evronex.common.constant.CommonSuccessStatus;
import com.evronex.redis.constant.RedisKey;
import com.evronex.redis.util.RedisUtil;
import com.evronex.scene.config.FdkkLaserConfig;
import com.evronex.scene.entity.SceneDownloadLog;
import com.evronex.scene.service.ISceneDownloadLogService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication
@EnableTransactionManagement
@ComponentScan(basePackages = {"com.evronex.*"})
@MapperScan(value = {"com.evronex.**.mapper"})
@Slf4j
@EnableScheduling
public class SceneApplication {

    // The "%s" slot is filled with "*" at startup to form a pattern that matches every key under
    // this prefix.
    private static String keyFormat = "touch:scene:download:num:%s";


    public static void main(String[] args) throws IOException {
        // Must run first: every SpringUtil.getBean call below needs the started application
        // context.
        SpringApplication.run(SceneApplication.class, args);
        log.info("项目启动成功");

        FdkkLaserConfig fdkkLaserConfig = SpringUtil.getBean(FdkkLaserConfig.class);


        String stateConfigOne = fdkkLaserConfig.getBinPath()+File.separator+".v4state";
        if(FileUtil.exist(stateConfigOne)){
            log.info("state文件存在");
            FileWriter writer = new FileWriter(FileUtil.file(stateConfigOne));
            writer.write("1");
            writer.flush();
            writer.close();
        }


        String setting = fdkkLaserConfig.getBinPath()+File.separator+"setting.json";
        // setting.json is read without an existence check, unlike the state file above.
        String data = FileUtil.readString(setting, "UTF-8");
        JSONObject config = JSONObject.parseObject(data);
        Integer javaPort = config.getInteger("javaPort");
        // The port lives only on the in-memory config bean, so other beans see it only if they
        // read it after this point.
        fdkkLaserConfig.setLaserPort(javaPort);

        RedisUtil redisUtil = SpringUtil.getBean(RedisUtil.class);
        redisUtil.del(RedisKey.SCENE_DOWNLOAD_ING);
        // keys returns a raw Set, so each element is turned into a string before deletion.
        Set keyFormatSet = redisUtil.keys(String.format(keyFormat, "*"));

        Set downLoadProgressV4Set = redisUtil.keys(String.format(RedisKey.PREFIX_DOWNLOAD_PROGRESS_V4, "*"));
        for (Object o : keyFormatSet) {
            redisUtil.del(o.toString());
        }
        for (Object o : downLoadProgressV4Set) {
            redisUtil.del(o.toString());
        }

        ISceneDownloadLogService sceneDownloadLogService = SpringUtil.getBean(ISceneDownloadLogService.class);
        // Only WAITING rows are removed; log rows in any other status are kept across restarts.
        sceneDownloadLogService.remove(new LambdaQueryWrapper<SceneDownloadLog>()
                .eq(SceneDownloadLog::getStatus, CommonSuccessStatus.WAITING.code()));

    }

}
