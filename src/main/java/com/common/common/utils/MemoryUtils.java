/*
 * Memory used by the app's process, sizes of files, and whether web links can be opened.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MemoryUtils {
    private static final MemoryUtils instance = new MemoryUtils();

    public static MemoryUtils getInstance() {
        return instance;
    }

    /**
     * Bytes of Java heap in use.
     */
    public long getMemoryUsage(Application application) {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    private ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * At least 2 GB of memory in the device.
     */
    public boolean isTotalMemoryEnough(Context context) {
        return memoryInfo(context).totalMem >= 2L * 1024 * 1024 * 1024;
    }

    /**
     * At least 500 MB of memory free and the system not short of it.
     */
    public boolean isAvailMemoryEnough(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return !info.lowMemory && info.availMem >= 500L * 1024 * 1024;
    }

    /**
     * The file's size in KB.
     */
    public int getFileSize(Context context, File file) {
        return file == null || !file.exists() ? 0 : (int) (file.length() / 1024);
    }

    /** Whether an app on the device opens web links. */
    public boolean canHandleIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https:"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
