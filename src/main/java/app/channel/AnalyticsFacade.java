/*
 * Routes app analytics calls to EventReporter or FirebaseHelper, and fills in the application
 * context from UserAppHelper when the caller gives none. The "once" variants guard a report with a
 * boolean preference: they check a key built from the event name (and sometimes the label),
 * report, and then set the key to true, so later calls with the same key are skipped on that
 * install. Keys starting "app_event_" and keys starting "app_new_event_" are separate, so a report
 * marked by one family does not block the other. Fixed-name bundle events such as score, share,
 * currency, achievement, tutorial and content selection go straight to
 * FirebaseHelper.logEventBundle. It also builds a device-identity JSON string and passes setup
 * calls through to EventReporter and BuglyHelper.
 */
package app.channel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import analytics.BuglyHelper;
import analytics.EventReporter;
import analytics.FirebaseHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;

public class AnalyticsFacade {
    public static void logLabelEvent(Context context, String event, String label, int intValue) {
        EventReporter.logLabelEvent(context, event, label, intValue);
    }

    public static void logPostScore(String character, String level, String score) {
        Bundle bundle = new Bundle();
        bundle.putString("character", character);
        bundle.putString("level", level);
        bundle.putString("score", score);
        FirebaseHelper.logEventBundle("post_score", bundle);
    }

    public static void logEventWithValueAndLabel(String event, String label, int value) {
        // The count argument is fixed at 1, and the caller's value is passed as the last argument;
        // for example ("level", "3", 50) becomes logLabelValueEvent(appContext, "level", "3", 1,
        // 50).
        logLabelValueEvent(UserAppHelper.getInstance().getAppContext(), event, label, 1, value);
    }

    public static void logValueEventOnce(String event, String label, int value) {
        // The key joins event and label, so event "buy" with label "gold" gives
        // "app_event_buy_label_gold" and each event/label pair reports once. The flag is set only
        // after logLabelEvent returns, so if that call throws, the flag stays unset and a later
        // call tries again.
        if (!UserAppHelper.getBooleanPref("app_event_" + event + "_label_" + label, false)) {
            logLabelEvent(UserAppHelper.getInstance().getAppContext(), event, label, value);
            UserAppHelper.setBooleanPref("app_event_" + event + "_label_" + label, true);
        }
    }

    public static void logEventWithLabel(String event, String label) {
        logLabelInContext(UserAppHelper.getInstance().getAppContext(), event, label);
    }

    public static void logNewEvent(String event) {
        // Passes the single flag 0 to the guarded variant, so this shares the
        // "app_new_event_<event>" key with logNewEventOnce, logLabelNewEventOnce and
        // logMapEventFlagsOnce for the same event name.
        logNewEventOnce(event, 0);
    }

    public static void logEventOnce(String event) {
        // The key has no label part, so it differs from the "_label_" keys: this guard and
        // logValueEventOnce or logLabelEventOnce for the same event do not block each other.
        if (!UserAppHelper.getBooleanPref("app_event_" + event, false)) {
            logEventByContext(UserAppHelper.getInstance().getAppContext(), event);
            UserAppHelper.setBooleanPref("app_event_" + event, true);
        }
    }

    public static void logEventWithValue(String event, int value) {
        logEventInContext(UserAppHelper.getInstance().getAppContext(), event, value);
    }

    public static void logMapEvent(String event, HashMap<String, Object> map, int... flags) {
        EventReporter.logMapEvent(event, map, flags);
    }

    public static void logEventBasic(String event) {
        EventReporter.logEventBasic(event);
    }

    public static void logEventFlags(String event, int... flags) {
        EventReporter.logEventFlags(event, flags);
    }

    public static void logShareEvent(String contentType, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", itemId);
        FirebaseHelper.logEventBundle("share", bundle);
    }

    public static void logEventDefault(String event) {
        // Supplies one flag, 0. The other *Default helpers below do the same for their flagged
        // counterparts.
        logEventFlags(event, 0);
    }

    public static void logLabelEventWithValue(String event, String label, int value) {
        logLabelEvent(UserAppHelper.getInstance().getAppContext(), event, label, value);
    }

    public static void logEventInContext(Context context, String event, int value) {
        EventReporter.logEventInContext(context, event, value);
    }

    public static void logNewEventOnce(String event, int... flags) {
        // The guard key is "app_new_event_" plus the event name. The flags are passed through
        // unchanged to logEventFlags.
        if (!UserAppHelper.getBooleanPref("app_new_event_" + event, false)) {
            logEventFlags(event, flags);
            UserAppHelper.setBooleanPref("app_new_event_" + event, true);
        }
    }

    public static void logLabelEventFlags(String event, String label, int... flags) {
        EventReporter.logLabelEventFlags(event, label, flags);
    }

    public static void logLabelEventDefault(String event, String label) {
        logLabelEventFlags(event, label, 0);
    }

    public static void logMapEventDefault(String event, HashMap<String, Object> map) {
        logMapEvent(event, map, 0);
    }

    public static void logUnlockAchievement(String achievementId) {
        Bundle bundle = new Bundle();
        bundle.putString("achievement_id", achievementId);
        FirebaseHelper.logEventBundle("unlock_achievement", bundle);
    }

    public static void logEventSimple(String event) {
        // Same report as logEventByContext, with the application context taken from UserAppHelper.
        logEventByContext(UserAppHelper.getInstance().getAppContext(), event);
    }

    public static void logDebugEvent(String event) {
        EventReporter.logDebugEvent(event);
    }

    public static void logTimedEvent(String event, int value) {
        logTimedEventInContext(UserAppHelper.getInstance().getAppContext(), event, value);
    }

    public static void logSpendCurrency(String currencyName, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", currencyName);
        bundle.putInt("value", value);
        FirebaseHelper.logEventBundle("spend_virtual_currency", bundle);
    }

    public static void logLabelNewEventOnce(String event, String label, int... flags) {
        // The guard key leaves out the label. After the first report for an event, calls with any
        // other label are skipped, and so are logNewEventOnce and logMapEventFlagsOnce for the
        // same event name.
        if (!UserAppHelper.getBooleanPref("app_new_event_" + event, false)) {
            logLabelEventFlags(event, label, flags);
            UserAppHelper.setBooleanPref("app_new_event_" + event, true);
        }
    }

    public static void logEventLite(String event) {
        EventReporter.logEventLite(event);
    }

    public static void logEarnCurrency(String currencyName, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", currencyName);
        bundle.putInt("value", value);
        FirebaseHelper.logEventBundle("earn_virtual_currency", bundle);
    }

    public static void logMapEventInContext(Context context, String event, HashMap<String, Object> map) {
        EventReporter.logMapEventInContext(context, event, map);
    }

    public static void initAnalytics(Context context) {
        EventReporter.initAnalytics(context);
    }

    public static void logEventExtra(String event) {
        EventReporter.logEventExtra(event);
    }

    public static void logLabelInContext(Context context, String event, String label) {
        EventReporter.logLabelInContext(context, event, label);
    }

    public static void logLabelEventOnce(String event, String label) {
        if (!UserAppHelper.getBooleanPref("app_event_" + event + "_label_" + label, false)) {
            logLabelInContext(UserAppHelper.getInstance().getAppContext(), event, label);
            UserAppHelper.setBooleanPref("app_event_" + event + "_label_" + label, true);
        }
    }

    // the device id falls back to the MAC, then to a backup id, when it is empty
    public static String getDeviceInfoJson(Context context) {
        try {
            // mac starts empty, so if getMacAddress throws, the first fallback check still sees an
            // empty string and moves on to getFallbackId. In that case no "mac" key is written to
            // the JSON.
            String mac = "";
            JSONObject device = new JSONObject();
            String deviceId = "";
            // Each lookup has its own try block, so a failure in one source does not stop the
            // others from being tried.
            try {
                deviceId = DevicesUtils.getDeviceId();
            } catch (Exception e) {
            }
            try {
                mac = DevicesUtils.getMacAddress();
                device.put("mac", mac);
            } catch (Exception e2) {
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    deviceId = DevicesUtils.getFallbackId();
                } catch (Exception e3) {
                }
            }
            // "device_id" is always written, even if all three sources came back empty; "mac" is
            // present only when the MAC lookup succeeded.
            device.put("device_id", deviceId);
            return device.toString();
        } catch (Exception e) {
            // Only exceptions raised outside the three inner try blocks reach this point, and the
            // caller then gets null instead of a JSON string.
            e.printStackTrace();
            return null;
        }
    }

    public static void logEventByContext(Context context, String event) {
        EventReporter.logEventByContext(context, event);
    }

    public static void logDoubleEvent(String event, int count, double data) {
        EventReporter.logDoubleEvent(event, count, data);
    }

    public static void logTutorialBegin(String eventName) {
        Bundle bundle = new Bundle();
        FirebaseHelper.logEventBundle("tutorial_begin", bundle);
    }

    public static void logMapEventOnce(String event, HashMap<String, Object> map) {
        // Uses flag 0 and the same "app_new_event_<event>" guard as the other new-event variants.
        logMapEventFlagsOnce(event, map, 0);
    }

    public static void logTimedEventInContext(Context context, String event, int value) {
        EventReporter.logTimedEventInContext(context, event, value);
    }

    public static void logLabelValueEvent(Context context, String category, String label, int count, int value) {
        EventReporter.logLabelValueEvent(context, category, label, count, value);
    }

    public static void logMapEventFlagsOnce(String event, HashMap<String, Object> map, int... flags) {
        // The map contents are not part of the key, so a second call for the same event with
        // different map values is skipped.
        if (!UserAppHelper.getBooleanPref("app_new_event_" + event, false)) {
            logMapEvent(event, map, flags);
            UserAppHelper.setBooleanPref("app_new_event_" + event, true);
        }
    }

    public static void initExecutor(Context context, ExecutorService executor) {
        EventReporter.initExecutor(context, executor);
    }

    public static void logTutorialComplete(String eventName) {
        Bundle bundle = new Bundle();
        FirebaseHelper.logEventBundle("tutorial_complete", bundle);
    }

    public static void logLabelEventOnce1(String event, String label) {
        // Unlike the guarded methods above, this has no preference check; every call reaches
        // EventReporter.logEventWithParam.
        EventReporter.logEventWithParam(event, label);
    }

    public static void logNewLabelEvent(String event, String label) {
        // Uses flag 0. The guard is keyed on the event alone, as in logLabelNewEventOnce, so other
        // labels for the same event are skipped once one has been reported.
        logLabelNewEventOnce(event, label, 0);
    }

    public static void initSdk(Context context) {
        BuglyHelper.initBugly(context);
    }

    public static void logEventFromSource(String event) {
        EventReporter.logEventFromSource(event);
    }

    public static void logSelectContent(String contentType, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", itemId);
        FirebaseHelper.logEventBundle("select_content", bundle);
    }

    public static void noopTrackA(Context context, String eventName) {
    }

    public static void noopTrackB(Context context) {
    }

    public static void noopTrackC(String eventName) {
    }

    public static void noopTrackD(String eventName) {
    }
}
