/*
 * Exposes three native methods through JNI and routes calls to them by app type. Each helper calls
 * the native method on this instance when UserAppHelper reports the SDK app type. Otherwise it
 * forwards to the instance returned by com.common.UserAppEnv.getAppEnv(). The static methods
 * forward directly to the com.common.UserAppEnv class of the same name.
 */
package com.common.common;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

/**
 * 业务app控制器入口
 * 注意:
 * 1)欢迎熟悉JNI的同学, 请注意类名和包名是否对应
 * 2)该文件请勿改动文件名, 包名， 否则JNI会跟着变, 求放过
 */
@Keep
public class UserAppEnv {
    public static final String TAG = "COM" + "-UserAppEnv";

    public static UserAppEnv appJni;

    public static Context appContext;

    /**
     * The synchronized modifier locks this class, not com.common.UserAppEnv, so it does not
     * serialize calls made straight to that class.
     */
    public static synchronized com.common.UserAppEnv getAppEnv() {
        return com.common.UserAppEnv.getAppEnv();
    }

    /**
     * JNI 调用C语言
     */
    public native Object jniCall(String funcName, Object argObj);

    /**
     * The chnlId argument is passed to the native method as its funcName parameter.
     */
    public Object jniCallHelper(String chnlId, Object argObj) {
        if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
            return jniCall(chnlId, argObj);
        }
        return com.common.UserAppEnv.getAppEnv().jniCall(chnlId, argObj);

    }

    /**
     * 发送数据到服务器
     */
    public native boolean sendDataByClient(String cmd, String key, String data, int type);

    /**
     * The native result is boolean, but the helper returns it boxed as Object, so callers must
     * cast it to Boolean.
     */
    public Object sendDataByClientHelper(String cmd, String key, String data, int type) {
        if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
            return sendDataByClient(cmd, key, data, type);
        }
        return com.common.UserAppEnv.getAppEnv().sendDataByClient(cmd, key, data, type);

    }

    /**
     * 发送并接收数据
     */
    public native String sendAndRecvByClient(String cmd, String key, String data, int type);

    public Object sendAndRecvByClientHelper(String cmd, String key, String data, int type) {
        if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
            return sendAndRecvByClient(cmd, key, data, type);
        }
        return com.common.UserAppEnv.getAppEnv().sendAndRecvByClient(cmd, key, data, type);
    }

    /**
     * Forwards library setup unchanged; this class does no loading of its own here.
     */
    public static void initStaticLibrary(Context context) {
        com.common.UserAppEnv.initStaticLibrary(context);
    }

    public static Context getAppMain() {
        return com.common.UserAppEnv.getAppMain();
    }

    public static AssetManager getAssetManager() {
        return com.common.UserAppEnv.getAssetManager();
    }

}
