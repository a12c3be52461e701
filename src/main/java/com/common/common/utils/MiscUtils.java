/*
 * The app's task: the intent that opened it, when tracking of it started, its id and a summary, and
 * the clearing of its cache.
 */
package com.common.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.common.common.UserApp;
import com.common.common.act.v2.ActivityStack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MiscUtils {
    private static final MiscUtils instance = new MiscUtils();
    private Intent openIntent;
    private long trackingStart;

    public static MiscUtils getInstance() {
        return instance;
    }

    public void handleIntent(Intent intent) {
        openIntent = intent;
    }

    public void start(Application application) {
        trackingStart = System.currentTimeMillis();
        LogUtils.i("COM-MiscUtils", "tracking " + application.getPackageName() + " task " + getTaskId());
    }

    public String getTaskId() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        return top == null ? "" : String.valueOf(top.getTaskId());
    }

    public Map<String, Object> getTaskInfo(String type) {
        Map<String, Object> info = new HashMap<>();
        info.put("type", type);
        info.put("task_id", getTaskId());
        info.put("activities", ActivityStack.getInstance().getActivities().size());
        info.put("tracking_start", trackingStart);
        info.put("open_data", openIntent == null ? "" : String.valueOf(openIntent.getData()));
        return info;
    }

    /**
     * Deletes the files of one cache folder, or of the whole cache when the type is empty.
     */
    public void clearCache(String cacheType) {
        File dir = new File(UserApp.curApp().getCacheDir(), cacheType == null ? "" : cacheType);
        delete(dir, dir);
    }

    private void delete(File file, File keep) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, keep);
            }
        }
        if (!file.equals(keep)) {
            file.delete();
        }
    }
}
