/*
 * Stand-in for the maker's native library and its Java holder. The real library is a compiled .so
 * reached through JNI; this class does its work in Java. jniCall "3" and "5" encode request data
 * for the maker's servers, here as URL-safe Base64 of the UTF-8 text, which the server stand-in
 * decodes. No client connection to the maker's servers exists, so the send calls report failure.
 */
package com.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import com.common.common.UserApp;

import java.nio.charset.StandardCharsets;

public class UserAppEnv {
    private static final UserAppEnv appEnv = new UserAppEnv();

    public static UserAppEnv getAppEnv() {
        return appEnv;
    }

    public static Context getAppMain() {
        return UserApp.curApp();
    }

    public static AssetManager getAssetManager() {
        return UserApp.curApp().getAssets();
    }

    public static void initStaticLibrary(Context context) {
    }

    public String jniCall(String funcName, Object argObj) {
        if ("3".equals(funcName) || "5".equals(funcName)) {
            byte[] data = String.valueOf(argObj).getBytes(StandardCharsets.UTF_8);
            return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
        }
        return null;
    }

    public boolean sendDataByClient(String cmd, String key, String data, int type) {
        return false;
    }

    public String sendAndRecvByClient(String cmd, String key, String data, int type) {
        return null;
    }
}
