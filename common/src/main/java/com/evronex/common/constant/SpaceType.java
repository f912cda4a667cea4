/*
 * Says whether storage space is counted by capacity (GB) or by number of scenes (SP), with an
 * upper-case string code and a Chinese label.
 */
package com.evronex.common.constant;

public enum SpaceType {
    GB("GB", "按容量"),
    SP("SP", "按个数");

    private String code;
    private String message;

    private SpaceType(String code, String message) {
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
     * Returns GB or SP only for an exact upper-case match. Lowercase input such as "gb", unknown
     * text, or null returns null.
     */
    public static SpaceType get(String code) {
        final SpaceType[] values = SpaceType.values();
        String enumValue = null;
        for (SpaceType eachValue : values) {
            enumValue = eachValue.code();
            if (enumValue.equals(code)) {
                return eachValue;
            }
        }
        return null;
    }
}
