/*
 * Lists file size units from B to PB; each code is the constant's own name. get(String) finds a
 * unit by exact, case-sensitive match, so "MB" gives MB, while "mb" or null gives null.
 */
package com.evronex.common.constant;

/**
 * 文件大小单位
 */
public enum FileSizeUnitType {
    
    B("B"),
    KB("KB"),
    MB("MB"),
    GB("GB"),
    TB("TB"),
    PB("PB")
    ;
    
    private String code;
    
    private FileSizeUnitType(String code) {
        this.code = code;
    }
    
    public String code() {
        return code;
    }
    
    public static FileSizeUnitType get(String code) {
        FileSizeUnitType[] values = FileSizeUnitType.values();
        String enumValue = null;
        for(FileSizeUnitType eachValue : values){
            enumValue = eachValue.code();
            if(enumValue.equals(code)){
                return eachValue;
            }
        }
        return null;
    }

}
