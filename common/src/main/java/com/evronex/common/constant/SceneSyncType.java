/*
 * Lists the external platforms a scene can be synced to; there is only one, AJK, with code "ajk"
 * and a Chinese label.
 */
package com.evronex.common.constant;

public enum SceneSyncType {
    AJK("ajk", "安居客");

    private String code;
    private String message;

    private SceneSyncType(String code, String message) {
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
     * Returns AJK only for the exact string "ajk". Any other case, any other text, or null returns
     * null, so callers must handle the null.
     */
    public static SceneSyncType get(String code) {
        final SceneSyncType[] values = SceneSyncType.values();
        String enumValue = null;
        for (SceneSyncType eachValue : values) {
            enumValue = eachValue.code();
            if (enumValue.equals(code)) {
                return eachValue;
            }
        }
        return null;
    }
}
