/*
 * Boots the whole scene program in-process against the local Redis and database and checks two
 * things. First, the edit endpoints reject a request whose token header is missing or not stored
 * in Redis. Second, a fresh start of the program wipes the download bookkeeping that a previous
 * run left behind. The second test launches SceneApplication.main as a second context and closes
 * it. It then points SpringUtil's static context and bean factory back at the test's own context,
 * so later lookups through SpringUtil reach live beans.
 */
package com.evronex.scene;

import cn.hutool.extra.spring.SpringUtil;

import com.evronex.common.constant.CommonSuccessStatus;
import com.evronex.common.constant.ErrorCode;
import com.evronex.scene.entity.SceneDownloadLog;
import com.evronex.scene.service.ISceneDownloadLogService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class SceneApplicationTest extends SceneTestBase {

    /**
     * The test's own Spring context, kept so SpringUtil can be pointed back at it after main()
     * replaces its static context.
     */
    @Autowired
    private ApplicationContext context;

    @Autowired
    private ISceneDownloadLogService sceneDownloadLogService;

    @Test
    void editRequestsNeedATokenInRedis() throws Exception {
        // Three passes of the same edit request: with no token header and with an unknown token,
        // the token lookup fails. Only a token stored by token() gets through to the scene lookup,
        // which answers FAILURE_CODE_5005 for "nosuch".
        mvc.perform(get("/service/scene/edit/getInfo").param("num", "nosuch"))
                .andExpect(jsonPath("$.code").value(ErrorCode.TOKEN_NOT_FOUND.code()));
        mvc.perform(get("/service/scene/edit/getInfo").param("num", "nosuch").header("token", "unknown"))
                .andExpect(jsonPath("$.code").value(ErrorCode.TOKEN_NOT_FOUND.code()));
        mvc.perform(get("/service/scene/edit/getInfo").param("num", "nosuch").header("token", token()))
                .andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_5005.code()));
        // the view side needs no token and answers an unknown scene with a ResultData error
        mvc.perform(get("/service/scene/getInfo").param("num", "nosuch"))
                .andExpect(jsonPath("$.code").value(ErrorCode.FAILURE_CODE_5005.code()));
    }

    @Test
    void startClearsWhatAPreviousRunLeft() throws Exception {
        // Seeds one of each leftover a run can leave: an in-progress queue entry, a per-scene
        // touch key, a v4 progress key and a WAITING download log row. The assertions after
        // startup check that each one is gone.
        redisUtil.lRightPush("scene:downloads:ing", "{\"num\":\"n1\"}");
        redisUtil.set("touch:scene:download:num:n1", "1");
        redisUtil.set("downloads:progress:v4:n1", "{}");
        SceneDownloadLog waiting = new SceneDownloadLog();
        waiting.setSceneNum("n1");
        waiting.setStatus(CommonSuccessStatus.WAITING.code());
        sceneDownloadLogService.save(waiting);
        try {
            // Port 0 lets the second server take any free port. The folder arguments are repeated
            // because @DynamicPropertySource values reach only the test context, not a context
            // that main() builds.
            SceneApplication.main(new String[]{"--server.port=0", "--fdkk.profile=" + PROFILE.getPath(),
                    "--fdkk.bin-path=" + BIN.getPath()});
            ((ConfigurableApplicationContext) SpringUtil.getApplicationContext()).close();
        } finally {
            // Runs even if startup fails, because main() leaves SpringUtil holding the second
            // context, which is closed by then. Without this, later SpringUtil lookups would reach
            // that closed context.
            new SpringUtil().setApplicationContext(context);
            // SpringUtil.getBean asks the bean factory first, which the started program replaced too
            new SpringUtil().postProcessBeanFactory(((ConfigurableApplicationContext) context).getBeanFactory());
        }
        assertFalse(redisUtil.hasKey("scene:downloads:ing"));
        assertFalse(redisUtil.hasKey("touch:scene:download:num:n1"));
        assertFalse(redisUtil.hasKey("downloads:progress:v4:n1"));
        assertNull(sceneDownloadLogService.getById(waiting.getId()));
        // Checks that no v4 progress key survives for any scene, not only for n1.
        assertTrue(redisUtil.keys("downloads:progress:v4:*").isEmpty());
    }
}
