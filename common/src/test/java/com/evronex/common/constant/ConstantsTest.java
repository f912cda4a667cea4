/*
 * Checks that SceneFrom.get returns the same LITE constant for its code "lite".
 */
package com.evronex.common.constant;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertSame;

class ConstantsTest {

    @Test
    void liteSceneFromIsFoundByItsCode() {
        assertSame(SceneFrom.LITE, SceneFrom.get("lite"));
    }
}
