/*
 * The SDK's own errors for the pay and announcement requests, answered without a usable server reply.
 */
package com.common.pay;

public enum ErrorCode {
    PARAM_ERR("-1", "parameter error"),
    NET_ERR("-2", "network error"),
    SERVER_ERR("-3", "server error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
