package com.jh.utils;

import android.util.Log;

import com.common.common.utils.LogUtils;

/**
 * Log of the ad SDK. Debug lines are written only while debug logging is on; errors always.
 */
public class LogUtil {
    private static final String TAG = "JH-ADS";

    public static void LogDByDebug(String msg) {
        if (LogUtils.isDebug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void LogE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
