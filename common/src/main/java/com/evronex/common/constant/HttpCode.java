/*
 * Holds a single success code, 0, the same value as AppConstant.SUCCESS_CODE.
 */
package com.evronex.common.constant;

public class HttpCode {

    /**
     * 请求成功
     */
    public static final int SC_SUCCESS = 0;

}
