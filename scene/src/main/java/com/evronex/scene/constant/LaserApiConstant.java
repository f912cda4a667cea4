/*
 * Holds a URL path template whose %s receives one formatted value.
 */
package com.evronex.scene.constant;

public class LaserApiConstant {

    /**
     * 编辑场景接口url
     */
    public static String EDIT_SCENE = "/laser/4dage/editScene/%s";

}
