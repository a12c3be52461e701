/*
 * Log text of a release build, which the maker's native library would decrypt. Its stand-in
 * (com.common.UserAppEnv) has no such function and the texts here are written plain, so a text
 * passes as it is.
 */
package com.common.common.utils;

public class CryptoUtils {

    public static String decryptViaJni(String text) {
        return text;
    }
}
