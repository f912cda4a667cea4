/*
 * Names the three build stages, each with a short code and a display message. get maps a code back
 * to its constant.
 */
package com.evronex.model.constants;

public enum SceneBuildProcessType {

    PRE("pre","前置处理"),
    CALL("call","计算"),
    POST("post","后置处理");

    private String code;

    private String message;

    SceneBuildProcessType(String code, String message){
        this.code=code;
        this.message=message;
    }

    public String code() {
        return code;
    }

    public String message() {
        return message;
    }

    /**
     * Scans the values in declaration order and compares case-sensitively. It returns null for an
     * unknown code or a null code, because equals(null) is false.
     */
    public static SceneBuildProcessType get(String code) {
        SceneBuildProcessType[] values = SceneBuildProcessType.values();
        String enumValue = null;
        for (SceneBuildProcessType eachValue : values) {
            enumValue = eachValue.code();
            if(enumValue.equals(code)) {
                return eachValue;
            }
        }
        return null;
    }
}
