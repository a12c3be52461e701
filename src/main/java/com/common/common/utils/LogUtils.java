/*
 * The SDK's log. Messages go to android.util.Log when DEBUG is on (UserApp turns it on for debug
 * builds); errors are always logged.
 */
package com.common.common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "COM-LogUtils";
    /**
     * DEBUG is public and mutable, and every gated method reads it at the moment it logs, so
     * changing it takes effect on the next call.
     */
    public static boolean DEBUG = false;
    /**
     * Path prefix of the test-mode marker files; empty means the default under APP_TOOLS.
     */
    public static String testFilePath;

    /**
     * All four checks below return the same DEBUG flag, so debug logging and test mode cannot be
     * switched apart.
     */
    public static boolean isEnabled() {
        return DEBUG;
    }

    public static boolean isLogEnabled() {
        return DEBUG;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isTestMode() {
        return DEBUG;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (DEBUG) Log.v(tag, String.valueOf(msg));
    }

    /**
     * log, debug, logMessage and logSdk are aliases for d. info and logInfo go through i, and warn
     * without a tag uses COM-LogUtils.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (DEBUG) Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void logMessage(String msg) {
        d(TAG, msg);
    }

    public static void logSdk(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * Errors skip the DEBUG check. e, error, logError and error(String) all reach Log.e.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    /**
     * This logs under COM-LogUtils directly, the same as e(TAG, msg).
     */
    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        d(tag, msg);
    }
}
