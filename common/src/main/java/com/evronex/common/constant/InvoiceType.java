/*
 * Invoice kinds requested with an order, coded 1 for none, 2 for ordinary and 3 for special. There
 * is no code 0, so get(0) returns null, just like get(null) or any unlisted number. Callers must
 * handle that null.
 */
package com.evronex.common.constant;

/**
 * 发票类型
 */
public enum InvoiceType {


    //(1 不需要发票 ;2 普通发票  3 专用发票
    NO_NEAD(1,"不需要发票"),
    ORDINARY(2,"普通发票"),
    SPECIAL(3, "专用发票");

    private Integer code;
    private String message;

    InvoiceType(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return message;
    }

    public static InvoiceType get(Integer code) {
        InvoiceType[] values = InvoiceType.values();
        Integer enumValue = null;
        for(InvoiceType eachValue : values){
            enumValue = eachValue.code();
            if(enumValue.equals(code)){
                return eachValue;
            }
        }
        return null;
    }
}
