/*
 * Gathers static entry points that forward app events to analytics back ends. Most go to
 * StatisticHelper, the standard-named events build a Bundle for FirebaseHelper, and initAnalytics
 * goes to EventReporter. The "once" variants keep a boolean preference through UserAppHelper,
 * forward only while it is false, and set it afterwards, so the limit survives restarts. Overloads
 * without numbers pass a single value of 0 to their varargs counterpart. getDeviceInfoJson stands
 * apart: it assembles a JSON object of device identifiers with fallbacks.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import analytics.EventReporter;
import analytics.FirebaseHelper;
import app.statistics.StatisticHelper;

import com.common.common.UserAppHelper;

public class AnalyticsEvents {
    public static void startSession(Context context) {
        // Forwards to StatisticHelper.startStatistic, while onResume forwards to
        // StatisticHelper.initSdk.
        StatisticHelper.startStatistic(context);
    }

    public static void clearSession(Context context) {
    }

    public static void logNoop(Context context, String eventName) {
    }

    public static void logEventOnce(String eventName, int... values) {
        // The key depends only on the event name and uses the same "app_new_event_" prefix as
        // logEventOnceWithValues and logEventOnceWithParams. An event name sent once through any
        // of these three is therefore blocked in the other two.
        String cacheKey = "app_new_event_" + eventName;
        boolean hasRecord = UserAppHelper.getBooleanPref(cacheKey, false);
        if (!hasRecord) {
            // The flag is written after sending, so if sending throws, the flag stays false and a
            // later call tries again.
            AnalyticsEvents.logEventWithValue(eventName, values);
            UserAppHelper.setBooleanPref(cacheKey, true);
        }
    }

    public static void logEventOnceLabel(String eventId, String label){
        // logLabelOnce builds this key the same way, so either method marks the same event and
        // label pair as recorded.
        String cacheKey = "app_event_"+eventId+"_label_"+label;
        boolean hasRecord = UserAppHelper.getBooleanPref(cacheKey, false);
        if (!hasRecord){
            UserAppHelper.setBooleanPref(cacheKey, true);
        }
    }

    public static void logLabelOnce(String eventId, String label, int value){
        String cacheKey = "app_event_"+eventId+"_label_"+label;
        boolean hasRecord = UserAppHelper.getBooleanPref(cacheKey, false);
        if (!hasRecord){
            UserAppHelper.setBooleanPref(cacheKey, true);
        }

    }

    public static void logEventOnceSimple(String eventId){
        // Uses the "app_event_" prefix, not "app_new_event_", so this flag is separate from the
        // one logEventOnce keeps for the same name.
        String cacheKey = "app_event_"+eventId;
        boolean hasRecord = UserAppHelper.getBooleanPref(cacheKey, false);
        if (!hasRecord){
            UserAppHelper.setBooleanPref(cacheKey, true);
        }
    }

    public static void logLabelEvent(String eventId, String label){
        // Sends the label with a single value of 0 through StatisticHelper.trackJsonEvent.
        AnalyticsEvents.logEventWithValues(eventId, label, 0);
    }

    public static void logEventWithValues(String eventName, String label, int... values){
        StatisticHelper.trackJsonEvent(eventName, label, values);
    }

    public static void logOnceEventWithValue(String eventName, String label) {
        // Shares its once-flag with logEventOnce for the same name, because both go through the
        // "app_new_event_" key.
        logEventOnceWithValues(eventName, label, 0);
    }

    public static void logEventOnceWithValues(String eventName, String label, int... values) {
        String cacheKey = "app_new_event_" + eventName;
        boolean hasRecord = UserAppHelper.getBooleanPref(cacheKey, false);
        if (!hasRecord) {
            logEventWithValues(eventName, label, values);
            UserAppHelper.setBooleanPref(cacheKey, true);
        }
    }

    public static void logEventName(String eventName) {
        // Forwards to StatisticHelper.logGameLevelStart, and logEventRecord below forwards to
        // logGameLevelEnd.
        StatisticHelper.logGameLevelStart(eventName);
    }

    public static void logEventRecord(String eventName){
        StatisticHelper.logGameLevelEnd(eventName);
    }

    public static void logEventWithLabel(String eventName, String label) {
        StatisticHelper.ignoreEvent(eventName, label);
    }


    public static void logEventDefault(String eventName) {
        logEventWithValue(eventName, 0);
    }

    public static void logEventWithValue(String eventName, int... values){
        StatisticHelper.sendEvent(eventName, values);
    }

    public static void logEventOnceDefault(String eventName) {
        logEventOnce(eventName, 0);
    }

    public static void logCustomEvent(Context context, String eventName,
                                      HashMap<String, Object> eventMap) {
        // Unlike logEventWithParams, this passes a Context and no numeric values, and it goes to
        // StatisticHelper.recordEvent.
        StatisticHelper.recordEvent(context, eventName, eventMap);
    }

    public static void logEventWithParams(String eventName, HashMap<String, Object> paramsMap, int... values) {
        StatisticHelper.trackWithProps(eventName, paramsMap, values);
    }

    public static void logEventOnceWithParams(String eventName, HashMap<String, Object> paramsMap, int... values) {
        String cacheKey = "app_new_event_" + eventName;
        boolean hasRecord = UserAppHelper.getBooleanPref(cacheKey, false);
        if (!hasRecord) {
            logEventWithParams(eventName, paramsMap, values);
            UserAppHelper.setBooleanPref(cacheKey, true);
        }
    }

    public static void logEventWithMapDefault(String eventName, HashMap<String, Object> paramsMap) {
        logEventWithParams(eventName, paramsMap, 0);
    }

    public static void logEventOnceWithMapDefault(String eventName, HashMap<String, Object> paramsMap) {
        logEventOnceWithParams(eventName, paramsMap, 0);
    }

    public static void logSimpleEvent(String eventName) {
        // logSimpleEvent and logScreenView forward to the page start and page end calls, and
        // logScreenName forwards to logGameResume.
        StatisticHelper.logPageStart(eventName);
    }

    public static void logValueEvent(String eventName, int value, double eventValue) {
        StatisticHelper.logPurchase(eventName, value, eventValue);
    }

    public static void onResume(Context context) {
        StatisticHelper.initSdk(context);
    }

    public static void logScreenName(String eventName) {
        StatisticHelper.logGameResume(eventName);
    }

    public static void logScreenView(String eventName) {
        StatisticHelper.logPageEnd(eventName);
    }
    public static void initAnalytics(Context context) {
        EventReporter.initAnalytics(context);
    }

    public static void logTutorialBegin(String featureName) {
        Bundle bundle = new Bundle();
        FirebaseHelper.logEventBundle("tutorial_begin", bundle);
    }

    public static void logTutorialComplete(String featureName) {
        Bundle bundle = new Bundle();
        FirebaseHelper.logEventBundle("tutorial_complete", bundle);
    }

    public static void logEarnCurrency(String currencyName, int amount) {
        Bundle bundle = new Bundle();
        // Uses virtual_currency_name and value, the parameter names of the standard Firebase
        // Analytics earn and spend currency events.
        bundle.putString("virtual_currency_name", currencyName);
        bundle.putInt("value", amount);
        FirebaseHelper.logEventBundle("earn_virtual_currency", bundle);
    }

    public static void logSpendCurrency(String currencyName, int amount) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", currencyName);
        bundle.putInt("value", amount);
        FirebaseHelper.logEventBundle("spend_virtual_currency", bundle);
    }

    public static void logSelectContent(String contentType, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", itemId);
        FirebaseHelper.logEventBundle("select_content", bundle);
    }

    public static void logShare(String contentType, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", itemId);
        FirebaseHelper.logEventBundle("share", bundle);
    }

    public static void logPostScore(String character, String level, String score) {
        Bundle bundle = new Bundle();
        bundle.putString("character", character);
        bundle.putString("level", level);
        // The score is sent as a string parameter, not as a number.
        bundle.putString("score", score);
        FirebaseHelper.logEventBundle("post_score", bundle);
    }

    public static void logUnlockAchievement(String achievementId) {
        Bundle bundle = new Bundle();
        bundle.putString("achievement_id", achievementId);
        FirebaseHelper.logEventBundle("unlock_achievement", bundle);
    }

    /**
     * Builds an object with "mac" and "device_id" entries. It returns null only when building the
     * JSON itself throws.
     */
    public static String getDeviceInfoJson(Context ctx) {
        try {
            JSONObject json = new JSONObject();
            String deviceid = "";
            try {
                // Each lookup has its own catch, so a failure in one source moves on to the next
                // instead of aborting the whole object.
                deviceid = DevicesUtils.getDeviceId();
            } catch (Exception e) {
            }
            try {
                String macAddress = DevicesUtils.getMacAddress();
                json.put("mac", macAddress);
                // The MAC address becomes the id only when getDeviceId gave nothing. For example,
                // an empty device id and a readable MAC make device_id equal to mac.
                if (TextUtils.isEmpty(deviceid)) {
                    deviceid = macAddress;
                }
            } catch (Exception e) {
            }
            // 仍为空时使用备用标识
            if (TextUtils.isEmpty(deviceid)) {
                try {
                    // Last source, reached only when both earlier lookups left the id empty.
                    deviceid = DevicesUtils.getFallbackId();
                } catch (Exception e) {
                }
            }
            json.put("device_id", deviceid);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
