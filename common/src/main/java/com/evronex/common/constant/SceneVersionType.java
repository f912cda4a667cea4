/*
 * Marks a scene's version as V3 or V4, with the same text used for both code and label.
 */
package com.evronex.common.constant;

public enum SceneVersionType {

    V3("V3", "V3"),
    V4("V4", "V4");

    private String code;
    private String message;

    private SceneVersionType(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String code() {
        return code;
    }

    public String message() {
        return message;
    }

    /**
     * String.equals is case-sensitive, so "V4" gives V4 while "v4" or null returns null.
     */
    public static SceneVersionType get(String code) {
        final SceneVersionType[] values = SceneVersionType.values();
        String enumValue = null;
        for (SceneVersionType eachValue : values) {
            enumValue = eachValue.code();
            if (enumValue.equals(code)) {
                return eachValue;
            }
        }
        return null;
    }
}
