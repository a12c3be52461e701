/*
 * The SDK's older event calls, each carried by the statistics SDK (app.statistics.StatisticHelper):
 * a label, a value or a count travels as a property of the event. Flags pick the platforms as
 * StatisticHelper does; calls without flags go to every platform.
 */
package analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import app.statistics.StatisticHelper;

public class EventReporter {

    /**
     * Pairs each key at an even index with the value after it, and a later duplicate key replaces
     * the earlier one. For example, props("label", "a", "value", 3) gives {label=a, value=3}. With
     * an odd count the last element is dropped, because i + 1 < length fails for it. A key that is
     * not a String throws ClassCastException.
     */
    private static HashMap<String, Object> props(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static void initAnalytics(Context context) {
        StatisticHelper.startStatistic(context);
    }

    /**
     * The statistics SDK posts events on its own executor, so no other executor is taken.
     */
    public static void initExecutor(Context context, ExecutorService executor) {
    }

    /**
     * Has the same effect as logMapEvent: the map and flags go straight to trackWithProps.
     */
    public static void report(String event, HashMap<String, Object> map, int... flags) {
        StatisticHelper.trackWithProps(event, map, flags);
    }

    public static void logMapEvent(String event, HashMap<String, Object> map, int... flags) {
        StatisticHelper.trackWithProps(event, map, flags);
    }

    public static void logMapEventInContext(Context context, String event, HashMap<String, Object> map) {
        StatisticHelper.recordEvent(context, event, map);
    }

    /**
     * With no flags given, the varargs array is empty.
     */
    public static void logEventFlags(String event, int... flags) {
        StatisticHelper.sendEvent(event, flags);
    }

    public static void logLabelEventFlags(String event, String label, int... flags) {
        StatisticHelper.trackJsonEvent(event, label, flags);
    }

    /**
     * Goes through the statistics SDK's purchase call, with count and value as given.
     */
    public static void logDoubleEvent(String event, int count, double value) {
        StatisticHelper.logPurchase(event, count, value);
    }

    /**
     * This method and the five below it all call sendEvent with the name alone and no flags, so
     * they have the same effect.
     */
    public static void logEventBasic(String event) {
        StatisticHelper.sendEvent(event);
    }

    public static void logEventLite(String event) {
        StatisticHelper.sendEvent(event);
    }

    public static void logEventExtra(String event) {
        StatisticHelper.sendEvent(event);
    }

    public static void logEventFromSource(String event) {
        StatisticHelper.sendEvent(event);
    }

    public static void logDebugEvent(String event) {
        StatisticHelper.sendEvent(event);
    }

    public static void logEventByContext(Context context, String event) {
        StatisticHelper.sendEvent(event);
    }

    /**
     * This method and the ones below it build their properties with props and pass no flags. The
     * keys used are "value", "duration", "label" and "count".
     */
    public static void logEventInContext(Context context, String event, int value) {
        StatisticHelper.trackWithProps(event, props("value", value));
    }

    public static void logTimedEventInContext(Context context, String event, int duration) {
        StatisticHelper.trackWithProps(event, props("duration", duration));
    }

    public static void logLabelInContext(Context context, String event, String label) {
        StatisticHelper.trackWithProps(event, props("label", label));
    }

    public static void logEventWithParam(String event, String param) {
        StatisticHelper.trackWithProps(event, props("label", param));
    }

    public static void logLabelEvent(Context context, String event, String label, int value) {
        StatisticHelper.trackWithProps(event, props("label", label, "value", value));
    }

    public static void logLabelValueEvent(Context context, String event, String label, int count, int value) {
        StatisticHelper.trackWithProps(event, props("label", label, "count", count, "value", value));
    }
}
