/*
 * Facts about the installed app: its name, package, version and build time, its settings by name,
 * plus the debug-log switch, sizes in pixels, native libraries and a random number helper used for
 * sampling.
 */
package com.common.common.utils;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.common.AppConfig;
import com.common.common.UserApp;

import app.onlineconfig.ConfigManager;
import device.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class AppInfoUtils {
    private static final Random random = new Random();

    public static String getAppName() {
        return getAppName(null, UserApp.curApp());
    }

    /**
     * The given name when it is set, otherwise the app's label.
     */
    public static String getAppName(String name, Context context) {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppPackage(Application application) {
        return application.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The server's time now, estimated from the time it sent with the online parameters; 0 before
     * any was received.
     */
    public static long getServerTime() {
        return ConfigManager.getInstance().getServerTime();
    }

    /**
     * The device's time zone as whole hours from UTC, such as "+8" or "-5".
     */
    public static String getTimeZone() {
        int hours = TimeZone.getDefault().getRawOffset() / 3600000;
        return (hours < 0 ? "" : "+") + hours;
    }

    public static void setDebugEnabled(boolean enabled) {
        LogUtils.DEBUG = enabled;
    }

    public static String formatTime(long timeMillis, SimpleDateFormat format, TimeZone timeZone) {
        synchronized (format) {
            format.setTimeZone(timeZone);
            return format.format(new Date(timeMillis));
        }
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * When the installed package was built, in seconds: the time of its APK file.
     */
    public static long getBuildTime(Context context) {
        return new File(context.getApplicationInfo().sourceDir).lastModified() / 1000L;
    }

    public static long getDaysBetween(long fromMillis, long toMillis) {
        return DateUtils.daysBetween(fromMillis, toMillis);
    }

    /**
     * A value of the app's settings by name; "" when it has none.
     */
    public static String getAndroidValue(String name) {
        return AppConfig.getString(name, "");
    }

    /**
     * Loads a native library by its path, or by its name when no path is given.
     */
    public static boolean loadLibrary(Context context, String lib) {
        try {
            if (lib.contains("/")) {
                System.load(lib);
            } else {
                System.loadLibrary(lib);
            }
            return true;
        } catch (Throwable e) {
            LogUtils.e("AppInfoUtils", "loadLibrary " + lib + ": " + e.getMessage());
            return false;
        }
    }

    public static int getPixelWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPixelHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** This app's page in the system settings. */
    public static void openAppSettings() {
        Context context = UserApp.curApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean sendMailMessage(Context context, String mailInfo) {
        try {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailInfo)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
