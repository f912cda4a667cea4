/*
 * Login kinds, each coded by a capitalised word: User, Manager, Agent or App. get(String) matches
 * the code exactly and case-sensitively, so "User" yields USER, while "user", "USER" or null
 * yields null.
 */
package com.evronex.common.constant;

/**
 * 登录类型
 */
public enum LoginType {

    /**
     * 普通用户
     */
    USER("User"),

    /**
     * 经销商
     */
    MANAGER("Manager"),

    /**
     * 代理商
     */
    AGENT("Agent"),

    /**
     * app登录
     */
    APP("App");


    private String code;

    private LoginType(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }

    public static LoginType get(String code) {
        LoginType[] values = LoginType.values();
        String enumValue = null;
        for(LoginType eachValue : values){
            enumValue = eachValue.code();
            if(enumValue.equals(code)){
                return eachValue;
            }
        }
        return null;
    }

}
