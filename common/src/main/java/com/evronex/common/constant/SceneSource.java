/*
 * Lists where a scene came from by an Integer code and a Chinese label. Codes 1 to 6 are camera or
 * service sources, and 11 is the outfit-swap source.
 */
package com.evronex.common.constant;

public enum SceneSource {

    /**
     * These numbers differ from SceneScheme for the same camera types: eight-lens is 1 here and 4
     * there, and dual-lens is 2 here and 1 there. A code from one enum must never be passed to the
     * other's get().
     */
    BM(1, "八目"),
    SM(2,"双目"),
    ZT(3,"转台"),
    JG(4, "激光"),
    SG(5,"深光"),
    QJKK(6,"全景看看"),
    YJHZ(11, "一键换装");

    private Integer code;
    private String message;
    
    private SceneSource(Integer code,String message){
        this.code=code;
        this.message=message;
    }
    
    public Integer code(){
        return code;
    }
    
    
    public String message(){
        return message;
    }
    public static SceneSource get( Integer code ){
        final SceneSource[] values=SceneSource.values();
        Integer enumValue=null;
        for(SceneSource eachValue :values){
            enumValue=eachValue.code();
            if(enumValue.equals(code)){
                return eachValue;
            }
        }
        return null;
    }
}
