package com.common.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import analytics.AnalyticsBundleSender;
import analytics.AnalyticsInit;
import analytics.AnalyticsSdk;

import com.common.common.UserAppHelper;

import deviceinfo.DeviceIds;

public class AnalyticsEvents {
    public static void startSession(Context context) {
        AnalyticsSdk.startStatistic(context);
    }

    public static void clearSession(Context context) {
    }

    public static void logNoop(Context context, String eventName) {
    }

    public static void logEventOnce(String eventName, int... values) {
        String cacheKey = "app_new_event_" + eventName;
        boolean hasRecord = UserAppHelper.getBooleanPref(cacheKey, false);
        if (!hasRecord) {
            AnalyticsEvents.logEventWithValue(eventName, values);
            UserAppHelper.setBooleanPref(cacheKey, true);
        }
    }

    public static void logEventOnceLabel(String eventId, String label){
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
        String cacheKey = "app_event_"+eventId;
        boolean hasRecord = UserAppHelper.getBooleanPref(cacheKey, false);
        if (!hasRecord){
            UserAppHelper.setBooleanPref(cacheKey, true);
        }
    }

    public static void logLabelEvent(String eventId, String label){
        AnalyticsEvents.logEventWithValues(eventId, label, 0);
    }

    public static void logEventWithValues(String eventName, String label, int... values){
        AnalyticsSdk.trackJsonEvent(eventName, label, values);
    }

    public static void logOnceEventWithValue(String eventName, String label) {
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
        AnalyticsSdk.logGameLevelStart(eventName);
    }

    public static void logEventRecord(String eventName){
        AnalyticsSdk.logGameLevelEnd(eventName);
    }

    public static void logEventWithLabel(String eventName, String label) {
        AnalyticsSdk.ignoreEvent(eventName, label);
    }


    public static void logEventDefault(String eventName) {
        logEventWithValue(eventName, 0);
    }

    public static void logEventWithValue(String eventName, int... values){
        AnalyticsSdk.sendEvent(eventName, values);
    }

    public static void logEventOnceDefault(String eventName) {
        logEventOnce(eventName, 0);
    }

    public static void logCustomEvent(Context context, String eventName,
                                      HashMap<String, Object> eventMap) {
        AnalyticsSdk.recordEvent(context, eventName, eventMap);
    }

    public static void logEventWithParams(String eventName, HashMap<String, Object> paramsMap, int... values) {
        AnalyticsSdk.trackWithProps(eventName, paramsMap, values);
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
        AnalyticsSdk.logPageStart(eventName);
    }

    public static void logValueEvent(String eventName, int value, double eventValue) {
        AnalyticsSdk.logPurchase(eventName, value, eventValue);
    }

    public static void onResume(Context context) {
        AnalyticsSdk.initSdk(context);
    }

    public static void logScreenName(String eventName) {
        AnalyticsSdk.logGameResume(eventName);
    }

    public static void logScreenView(String eventName) {
        AnalyticsSdk.logPageEnd(eventName);
    }
    public static void initAnalytics(Context context) {
        AnalyticsInit.init(context);
    }

    public static void logTutorialBegin(String featureName) {
        Bundle bundle = new Bundle();
        AnalyticsBundleSender.logEvent("tutorial_begin", bundle);
    }

    public static void logTutorialComplete(String featureName) {
        Bundle bundle = new Bundle();
        AnalyticsBundleSender.logEvent("tutorial_complete", bundle);
    }

    public static void logEarnCurrency(String currencyType, int amount) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", currencyType);
        bundle.putInt("value", amount);
        AnalyticsBundleSender.logEvent("earn_virtual_currency", bundle);
    }

    public static void logSpendCurrency(String currencyType, int amount) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", currencyType);
        bundle.putInt("value", amount);
        AnalyticsBundleSender.logEvent("spend_virtual_currency", bundle);
    }

    public static void logSelectContent(String contentType, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", itemId);
        AnalyticsBundleSender.logEvent("select_content", bundle);
    }

    public static void logShare(String fileExtension, String shareTime) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", fileExtension);
        bundle.putString("item_id", shareTime);
        AnalyticsBundleSender.logEvent("share", bundle);
    }

    public static void logPostScore(String channel, String level, String operation) {
        Bundle bundle = new Bundle();
        bundle.putString("character", channel);
        bundle.putString("level", level);
        bundle.putString("score", operation);
        AnalyticsBundleSender.logEvent("post_score", bundle);
    }

    public static void logUnlockAchievement(String dataType) {
        Bundle bundle = new Bundle();
        bundle.putString("achievement_id", dataType);
        AnalyticsBundleSender.logEvent("unlock_achievement", bundle);
    }

    public static String getDeviceInfoJson(Context ctx) {
        String jsonResult = null;
        try {
            JSONObject json = new JSONObject();
            String deviceid = "";
            try {
                deviceid = DeviceIds.getDeviceId();
            } catch (Exception e) {
            }
            try {
                String macAddress = DeviceIds.getMacAddress();
                json.put("mac", macAddress);
                if (TextUtils.isEmpty(deviceid)) {
                    deviceid = macAddress;
                }
            } catch (Exception e) {
            }
            // 仍为空时使用备用标识
            if (TextUtils.isEmpty(deviceid)) {
                try {
                    deviceid = DeviceIds.getFallbackId();
                } catch (Exception e) {
                }
            }
            json.put("device_id", deviceid);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }
}
