/*
 * The pay module's own errors, answered without a server reply.
 */
package com.common.pay;

public enum ErrorCode {
    PARAM_ERR("-1", "parameter error"),
    NET_ERR("-2", "network error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
