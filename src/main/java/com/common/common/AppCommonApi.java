/*
 * The SDK's common entry points for the game bridge: online parameters, launch facts, events, the
 * app's debug state, the clipboard, screen sizes, the global intent, backup URLs, the system share,
 * the store comment and feedback.
 * Online parameters come from the one online-config store behind ConfigHelper; events go through
 * AnalyticsFacade to the statistics SDK and to Firebase; launch facts come from LaunchCounter.
 */
package com.common.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.text.TextUtils;

import com.common.common.net.NetDomainManager;
import com.common.common.utils.LaunchCounter;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;

import app.channel.AnalyticsFacade;
import app.channel.MarketJumper;
import app.channel.DurationTimer;
import app.config.ConfigHelper;
import feedback.FeedbackActivity;
import features.ShareSender;
import device.AppVersionInfo;

/**
 * Every member is static. The two mutable fields hold values for the whole process, and any caller
 * can overwrite them.
 */
public class AppCommonApi {
    /**
     * Preferences key under which isInstallVersion records the first version name it sees. Once
     * written, nothing here writes it again.
     */
    private static final String INSTALL_VERSION_KEY = "install_version_name";
    /**
     * Stays 0 until setAppDebugStatic is called. It is not persisted, so each new process starts
     * at 0.
     */
    private static int appDebug = 0;
    /**
     * Starts as an empty string, not null, so getGlobeIntent returns "" until the game sets a
     * value.
     */
    private static String globeIntent = "";

    public static String getOnlineConfigParams(String key) {
        return ConfigHelper.getConfigString(key);
    }

    /**
     * The context is ignored, so this gives the same result as the one-argument form.
     */
    public static String getOnlineConfigParams(Context context, String key) {
        return getOnlineConfigParams(key);
    }

    /** The debug state that the game set: 1 on. */
    public static int getAppDebugStatic() {
        return appDebug;
    }

    public static void setAppDebugStatic(int debug) {
        appDebug = debug;
    }

    public static void setAppLoadingComplate() {
        LogUtils.d("AppCommonApi", "app loading complete");
    }

    public static void copyMsgToClipboard(Activity activity, String msg) {
        // The clipboard work is posted to the activity's UI thread, so this method can return
        // before the text is copied.
        activity.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is always "msg"; only the text varies.
            clipboard.setPrimaryClip(ClipData.newPlainText("msg", msg));
        });
    }

    /**
     * Opens the app's page in the store for the player's comment; false when no store opens.
     */
    public static boolean showComment(Context context) {
        return MarketJumper.gotoMarketForSelf(context);
    }

    public static void shareAppBySys(Context context, String title, String msg, String url) {
        // The context must be an Activity, or the cast throws ClassCastException. The message and
        // URL are joined by a newline: msg "Play" and url "u" give "Play\nu". No image is passed.
        ShareSender.shareBySystem((Activity) context, title, msg + "\n" + url, null);
    }

    public static void shareImageBySys(Context context, String title, String msg, String url, String imgFile) {
        // Sends the same text as shareAppBySys and also passes the image file path on to
        // ShareSender.
        ShareSender.shareBySystem((Activity) context, title, msg + "\n" + url, imgFile);
    }

    public static void showFeedback(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    public static String getGlobeIntent() {
        return globeIntent;
    }

    public static void setGlobeIntent(String value) {
        globeIntent = value;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including system areas such as the
        // navigation bar, unlike getMetrics.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static String getBackupUrlStatic(String domainPrefix) {
        return NetDomainManager.getInstance().getBackupUrl(domainPrefix);
    }

    public static String getOnlineConfigParamsByAppVer(String key) {
        // Unlike getOnlineConfigParams, this passes the current UserApp to ConfigHelper. curApp is
        // null before UserApp.onCreate runs.
        return ConfigHelper.getConfigIfSameVersion(UserApp.curApp(), key);
    }

    /**
     * Whether the ads A/B test is on for this build (setting "AdsABTest").
     */
    public static boolean isAdsABTest() {
        // Read from manifest meta-data through AppConfig, so "true" in any case, or "1", turns it
        // on. A missing key gives false.
        return AppConfig.getBoolean("AdsABTest", false);
    }

    /**
     * Whether the running version is the one first installed. The first call records that version.
     */
    public static boolean isInstallVersion(Context context) {
        String current = AppVersionInfo.getVersionName(context);
        // The default "" marks a version that has never been recorded.
        String installed = SharedPreferencesUtil.getInstance().getString(context, INSTALL_VERSION_KEY, "");
        // On the first call ever, the running version is stored and true is returned, so the
        // launch that makes the first call always counts as the install version.
        if (TextUtils.isEmpty(installed)) {
            SharedPreferencesUtil.getInstance().setString(context, INSTALL_VERSION_KEY, current);
            return true;
        }
        // Exact string match: after an update from 1.0 to 1.1 this returns false, and a later
        // return to 1.0 gives true again.
        return installed.equals(current);
    }

    /** The version name first installed; the first call records the running one. */
    public static String getInstallVersion(Context context) {
        // Called only for its side effect. It records the running version when none is stored, so
        // the read below finds it even on the first use.
        isInstallVersion(context);
        return SharedPreferencesUtil.getInstance().getString(context, INSTALL_VERSION_KEY, "");
    }

    public static int getLauncherDays(Context context) {
        return LaunchCounter.getInstance().getDaysSinceFirstPlay(context);
    }

    public static boolean isFirstLuncherInLife() {
        // True only when LaunchCounter reports exactly one launch.
        return LaunchCounter.getInstance().getLaunchTimes() == 1;
    }

    public static boolean isFirstLuncherEveryDay() {
        return LaunchCounter.getInstance().isFirstLaunchToday();
    }

    public static int getUserLauncherCount() {
        return LaunchCounter.getInstance().getLaunchTimes();
    }

    /**
     * This and the event methods below pass their arguments unchanged to AnalyticsFacade or
     * DurationTimer and add no checks of their own.
     */
    public static void onEvent(String eventId, String label) {
        AnalyticsFacade.logEventWithLabel(eventId, label);
    }

    public static void onNewEvent(String eventId) {
        AnalyticsFacade.logEventDefault(eventId);
    }

    public static void onNewEvent(String eventId, String jsonProperties) {
        AnalyticsFacade.logLabelEventDefault(eventId, jsonProperties);
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> properties) {
        AnalyticsFacade.logMapEventDefault(eventId, properties);
    }

    public static void onNewEventDurationStart(String eventId) {
        DurationTimer.getInstance().startTiming(eventId);
    }

    public static void onNewEventOnlyOnce(String eventId) {
        // Both once-only forms pass a fixed 0 as the last argument to AnalyticsFacade.
        AnalyticsFacade.logNewEventOnce(eventId, 0);
    }

    public static void onNewEventOnlyOnce(String eventId, String jsonProperties) {
        AnalyticsFacade.logLabelNewEventOnce(eventId, jsonProperties, 0);
    }

    /**
     * The Firebase-named methods from here on each map one to one onto an AnalyticsFacade method
     * with the same arguments.
     */
    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        AnalyticsFacade.logUnlockAchievement(achievementId);
    }

    public static void onEventFirebaseTutorialComplete(String name) {
        AnalyticsFacade.logTutorialComplete(name);
    }

    public static void onEventFirebaseTutorialBegin(String name) {
        AnalyticsFacade.logTutorialBegin(name);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        AnalyticsFacade.logPostScore(character, level, score);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String currencyName, int value) {
        AnalyticsFacade.logSpendCurrency(currencyName, value);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String currencyName, int value) {
        AnalyticsFacade.logEarnCurrency(currencyName, value);
    }

    public static void onEventFirebaseShare(String contentType, String itemId) {
        AnalyticsFacade.logShareEvent(contentType, itemId);
    }

    public static void onEventFirebaseSelectContent(String contentType, String itemId) {
        AnalyticsFacade.logSelectContent(contentType, itemId);
    }
}
