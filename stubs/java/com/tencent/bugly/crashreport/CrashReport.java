/*
 * Stand-in for the Bugly crash reporting SDK. There is no Bugly service here, so every call
 * prints one "[Bugly] ..." line to System.out and adds the same line to the sent list.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashReport {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        emit("init appId=" + appId + " debug=" + isDebug);
    }

    public static void postCatchedException(Throwable t) {
        if (t == null) {
            emit("exception null");
            return;
        }
        emit("exception " + t.getClass().getName() + " " + t.getMessage());
    }

    public static void putUserData(Context context, String key, String value) {
        emit("user_data " + key + "=" + value);
    }

    public static void setUserSceneTag(Context context, int tagId) {
        emit("scene_tag " + tagId);
    }

    private static void emit(String what) {
        String line = "[Bugly] " + what;
        System.out.println(line);
        sent.add(line);
    }
}
