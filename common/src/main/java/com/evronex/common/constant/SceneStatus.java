/*
 * Gives the build state of a scene: 0 means not built yet, 1 means built, and negative codes mean
 * an error, hidden from the site, or over capacity.
 */
package com.evronex.common.constant;

public enum SceneStatus {
    /**
     * The lowercase constant is reached as SceneStatus.wait; with parentheses, wait() still
     * resolves to Object's monitor method.
     */
    wait(0,"未建好"),
    SUCCESS(1,"已建好"),
    FAILD(-1,"出错"),
    NO_DISPLAY(-2,"不要在官网上显示"),
    EXCEED_SPACE(-3,"超出容量，未计算");

    private Integer code;
    private String message;

    private SceneStatus(Integer code,String message){
        this.code=code;
        this.message=message;
    }

    public Integer code(){
        return code;
    }


    public String message(){
        return message;
    }

    /**
     * Linear scan by Integer value; get(-3) gives EXCEED_SPACE, and any code outside the five, or
     * null, returns null.
     */
    public static SceneStatus get( Integer code ){
        final SceneStatus[] values= SceneStatus.values();
        Integer enumValue=null;
        for(SceneStatus eachValue :values){
            enumValue=eachValue.code();
            if(enumValue.equals(code)){
                return eachValue;
            }
        }
        return null;
    }
}
