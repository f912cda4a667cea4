/*
 * Lists the known model types, each carrying a code, a description and a scene schema number.
 * TILE_CODE repeats TILE's code as a constant so it can serve as a switch label.
 */
package com.evronex.model.enums;

public enum ModelTypeEnums {

    TILE("tile", "瓦片图", 3);

    public final static String TILE_CODE = "tile";

    private String desc;

    private String code;

    private int sceneSchema;

    ModelTypeEnums(String code, String desc, int sceneSchema) {
        this.code = code;
        this.desc = desc;
        this.sceneSchema = sceneSchema;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getSceneSchema() {
        return sceneSchema;
    }
}
