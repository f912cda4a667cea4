/*
 * Maps edit-data type codes to handler names.
 */
package com.evronex.scene.constant;

public enum UserEditDataType {
    BOX_MODEL("boxModel", "boxModelHandler"),
    FLOORPLAN("floorplan", "floorplanHandler")
    ;

    private String code;
    private String message;

    private UserEditDataType(String code ,String message){
        this.code = code;
        this.message = message;
    }

    public String code() {
        return this.code;
    }

    public String message() {
        return this.message;
    }

    /**
     * Does a linear scan with case-sensitive equals: get("floorplan") returns FLOORPLAN, while
     * get("Floorplan"), an unknown code or null returns null, so callers must check the result.
     */
    public static UserEditDataType get(String code) {
        UserEditDataType[] values = values();
        String enumValue = null;
        for(UserEditDataType eachValue : values) {
            enumValue = eachValue.code();
            if(enumValue.equals(code)) {
                return eachValue;
            }
        }
        return null;
    }
}
