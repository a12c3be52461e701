/*
 * Stand-in for Google's User Messaging Platform (UMP) SDK: the error that a consent info update or
 * a form hands back. See UserMessagingPlatform for the settings of the stand-in.
 */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
