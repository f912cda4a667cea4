/*
 * Two-state flag for whether an invoice has been issued: NO is 0 and YES is 1. get(Integer)
 * returns the matching constant by equals. Any other value, including null, gives null rather than
 * defaulting to NO.
 */
package com.evronex.common.constant;

/**
 * 发票登记状态
 */
public enum InvoiceRegisterStatus {


    NO(0,"未开票"),
    YES(1,"已开票");

    private Integer code;
    private String message;

    InvoiceRegisterStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return message;
    }

    public static InvoiceRegisterStatus get(Integer code) {
        InvoiceRegisterStatus[] values = InvoiceRegisterStatus.values();
        Integer enumValue = null;
        for(InvoiceRegisterStatus eachValue : values){
            enumValue = eachValue.code();
            if(enumValue.equals(code)){
                return eachValue;
            }
        }
        return null;
    }

}
