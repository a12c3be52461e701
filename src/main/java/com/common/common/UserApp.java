/*
 * The Application named in the manifest. onCreate sets the process-wide state (debug build, app type
 * from the "AppType" setting, C_GAME_APP by default), registers the activity stack, and starts
 * UserAppHelper: init, then attachContext.
 */
package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.common.common.act.v2.ActivityStack;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.workmanager.WorkManagerHelper;

import java.util.concurrent.ExecutorService;

import device.AppVersionInfo;

/**
 * Most statics reach the running instance through curApp, which is null until onCreate has run.
 * getIMSI and getFirstInstallTime depend on it and catch the failure, returning "" or 0.
 */
public class UserApp extends Application {
    /**
     * Tag for the app's own parameters, which keeps them apart from other data in
     * SharedPreferencesUtil.
     */
    private static final String PREFS = "UserApp";
    private static UserApp instance;
    /**
     * True until the game calls setAllowShowInter.
     */
    private static boolean allowShowInter = true;

    public static UserApp curApp() {
        return instance;
    }

    public static boolean isDebugVersion() {
        return AppState.debugBuild;
    }

    public static void LogD(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void LogD(String msg) {
        LogUtils.d("UserApp", msg);
    }

    public static void LogE(String msg) {
        LogUtils.e("UserApp", msg);
    }

    public static void LogE(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static String getAppType() {
        return UserAppHelper.getAppTypeName();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getIMSI() {
        try {
            // getSubscriberId can throw SecurityException without the phone-state permission. The
            // catch below turns that failure, or a null instance, into "".
            String imsi = ((TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean checkInstallPkg(Context context, String packageName) {
        try {
            // Flag 0 asks only for basic package info. Success alone means the package is
            // installed and visible to this app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The channel's local region. */
    public String getChannelLocal() {
        return ChannelUtil.getInstance().getLocalRegion();
    }

    /** The build's version type (setting "AppVerType"), such as HIDDEN_MORE_GAME; "" when unset. */
    public static String getAppVerType() {
        return AppConfig.getString("AppVerType", "");
    }

    public static boolean isDevVersion() {
        return AppConfig.getBoolean("IsDevVersion", false);
    }

    /**
     * The context is ignored. The value comes from the "DesignMode" setting and is 0 when the
     * setting is absent or not an integer.
     */
    public static int getDesignMode(Context context) {
        return AppConfig.getInt("DesignMode", 0);
    }

    public static String getVersionName(Context context) {
        return AppVersionInfo.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return AppVersionInfo.getVersionCode(context);
    }

    public static long getFirstInstallTime() {
        try {
            // firstInstallTime is in milliseconds since the epoch. Any failure, including a call
            // before onCreate sets instance, gives 0.
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The static getter calls getChannel, while the instance getter calls getAppChannel, so the
     * two results need not match.
     */
    public static String getAppChannelStatic() {
        return ChannelUtil.getInstance().getChannel();
    }

    public String getAppChannel() {
        return ChannelUtil.getInstance().getAppChannel();
    }

    public static int getAppChannelIdStatic() {
        return ChannelUtil.getInstance().getChannelIdFromPrefs();
    }

    public static void setAppChannelIdStatic(int channelId) {
        ChannelUtil.getInstance().setChannelId(channelId);
    }

    public static String getOsCountryCode(Context context) {
        return DevicesUtils.getCountryCode(context);
    }

    /** The app's own parameters, kept in a preferences file of their own. */
    public static String getSharePrefParamValue(Context context, String key, String defValue) {
        // The context argument is ignored. Values go to the PREFS-tagged store, so the static and
        // instance forms read and write the same data.
        return SharedPreferencesUtil.getInstance().getStringWithTag(PREFS, key, defValue);
    }

    public static void setSharePrefParamValue(Context context, String key, String value) {
        SharedPreferencesUtil.getInstance().setStringWithTag(PREFS, key, value);
    }

    public String getSharePrefParamValue(String key, String defValue) {
        return getSharePrefParamValue(this, key, defValue);
    }

    public void setSharePrefParamValue(String key, String value) {
        setSharePrefParamValue(this, key, value);
    }

    /**
     * Int values are kept in the same PREFS-tagged store as the string values.
     */
    public int getSharePrefParamIntValue(String key, int defValue) {
        return SharedPreferencesUtil.getInstance().getIntWithTag(PREFS, key, defValue);
    }

    public void setSharePrefParamIntValue(String key, int value) {
        SharedPreferencesUtil.getInstance().setIntWithTag(PREFS, key, value);
    }

    /** How long, in seconds, the app last stayed in the background. */
    public long getLastGoBackDu() {
        return ActivityStack.getInstance().getLastBackgroundSeconds();
    }

    /** The game's screen, once it has attached itself. */
    public Activity getMainAct() {
        // Returns null whenever the context UserAppHelper holds is not an Activity.
        Context context = UserAppHelper.getInstance().getAppContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    public ExecutorService getThreadPool() {
        return WorkManagerHelper.getExecutor();
    }

    /** Whether the game lets interstitials show; a game centre being opened forbids them. */
    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public void onAppInGame() {
        LogUtils.d("UserApp", "the game's first scene is loaded");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that curApp, and AppConfig, which reads meta-data through it, work in the
        // steps below.
        instance = this;
        // FLAG_DEBUGGABLE is set for debuggable builds, and the next line makes LogUtils follow
        // it.
        AppState.debugBuild = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogUtils.DEBUG = AppState.debugBuild;
        // AppType falls back to C_GAME_APP when the "AppType" meta-data is absent. Any other value
        // is passed on as its string form without being checked against the AppType constants.
        UserAppHelper.setAppType(AppConfig.getString("AppType", AppType.C_GAME_APP));
        // Registered before the helper starts, so activities created from this point on are
        // tracked in ActivityStack.
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        // init must run before attachContext, which then hands the helper the Application itself
        // as its context.
        UserAppHelper.getInstance().init();
        UserAppHelper.getInstance().attachContext(this);
    }
}
