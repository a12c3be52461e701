/*
 * The SDK's common entry points for the game bridge: online parameters, launch facts, and events.
 * Online parameters come from the one online-config store behind ConfigHelper; events go through
 * AnalyticsFacade to the statistics SDK and to Firebase; launch facts come from LaunchCounter.
 */
package com.common.common;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.LaunchCounter;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;

import app.channel.AnalyticsFacade;
import app.channel.DurationTimer;
import app.config.ConfigHelper;
import device.AppVersionInfo;

public class AppCommonApi {
    private static final String INSTALL_VERSION_KEY = "install_version_name";

    public static String getOnlineConfigParams(String key) {
        return ConfigHelper.getConfigString(key);
    }

    public static String getOnlineConfigParamsByAppVer(String key) {
        return ConfigHelper.getConfigIfSameVersion(UserApp.curApp(), key);
    }

    /**
     * Whether the ads A/B test is on for this build (setting "AdsABTest").
     */
    public static boolean isAdsABTest() {
        return AppConfig.getBoolean("AdsABTest", false);
    }

    /**
     * Whether the running version is the one first installed. The first call records that version.
     */
    public static boolean isInstallVersion(Context context) {
        String current = AppVersionInfo.getVersionName(context);
        String installed = SharedPreferencesUtil.getInstance().getString(context, INSTALL_VERSION_KEY, "");
        if (TextUtils.isEmpty(installed)) {
            SharedPreferencesUtil.getInstance().setString(context, INSTALL_VERSION_KEY, current);
            return true;
        }
        return installed.equals(current);
    }

    public static int getLauncherDays(Context context) {
        return LaunchCounter.getInstance().getDaysSinceFirstPlay(context);
    }

    public static boolean isFirstLuncherInLife() {
        return LaunchCounter.getInstance().getLaunchTimes() == 1;
    }

    public static boolean isFirstLuncherEveryDay() {
        return LaunchCounter.getInstance().isFirstLaunchToday();
    }

    public static int getUserLauncherCount() {
        return LaunchCounter.getInstance().getLaunchTimes();
    }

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
        AnalyticsFacade.logNewEventOnce(eventId, 0);
    }

    public static void onNewEventOnlyOnce(String eventId, String jsonProperties) {
        AnalyticsFacade.logLabelNewEventOnce(eventId, jsonProperties, 0);
    }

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
