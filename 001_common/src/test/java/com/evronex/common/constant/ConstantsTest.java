package com.evronex.common.constant;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class ConstantsTest {

    @Test
    void errorCodesSayWhatWentWrong() {
        assertEquals("经销商不存在", ErrorCode.AGENT_NOT_EXIST.message());
        assertEquals("邮箱地址已存在", ErrorCode.EMAIL_EXIST.message());
    }

    @Test
    void liteSceneFromIsFoundByItsCode() {
        assertSame(SceneFrom.LITE, SceneFrom.get("lite"));
    }
}
