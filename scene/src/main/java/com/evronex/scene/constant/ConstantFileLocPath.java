/*
 * Path formats whose single %s is filled with String.format, e.g. "abc" gives /scene_v4/abc/data/.
 */
package com.evronex.scene.constant;

public class ConstantFileLocPath {
    public static final String SCENE_DATA_PATH_V4 = "/scene_v4/%s/data/";

    public static final String SCENE_USER_PATH_V4 = "/scene_v4/%s/user/";
}
