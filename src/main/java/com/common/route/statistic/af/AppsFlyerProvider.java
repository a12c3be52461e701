/*
 * The AppsFlyer module's route: what AppsFlyerHelper asks of it.
 */
package com.common.route.statistic.af;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Each of the six methods is abstract and returns nothing, so callers learn nothing back from
 * these calls.
 */
public interface AppsFlyerProvider {
    void init2(Application application, boolean delayed);

    void triggerDelayReport();

    void sendSimpleEvent(Context context, String eventName);

    void logEvent2(Context context, String eventName, Map<String, Object> values);

    void trackNextDayStart(Context context);

    void onTimeLevel(int level);
}
