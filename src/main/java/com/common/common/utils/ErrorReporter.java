/*
 * Reports a failure to the user as a toast, and keeps or removes the flags saved after one.
 */
package com.common.common.utils;

import android.content.Context;

import app.channel.ToastUtils;

public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(Context context, String msg, boolean longToast) {
        LogUtils.error(msg);
        ToastUtils.getInstance().showOnUiThread(context, msg, longToast);
    }

    public void savePreference(Context context, String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(context, key, value);
    }

    public void removePreference(Context context, String key) {
        SharedPreferencesUtil.getInstance().removeSharePrefParam(key);
    }

    public void removeSetting(String key) {
        SharedPreferencesUtil.getInstance().removeSharePrefParam(key);
    }
}
