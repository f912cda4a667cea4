/*
 * Common init(num, params) entry point for scene edit-data handlers that are looked up by bean
 * name.
 */
package com.evronex.scene.factory.UserEditData;

import java.util.Map;

public interface UserEditDataHandler {
    void init(String num, Map<String, Object> params);
}
