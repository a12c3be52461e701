/*
 * Stand-in for zMaticoo's InternalError: why MaticooAds.init failed.
 */
package com.maticoo.sdk.utils.error;

public class InternalError {
    private final int code;
    private final String message;

    public InternalError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "InternalError{code=" + code + ", message=" + message + "}";
    }
}
