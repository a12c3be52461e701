/*
 * Platform 4 of the statistics SDK: attribution, through AppsFlyer.
 */
package app.statistics;

import java.util.HashMap;

import analytics.AppsFlyerHelper;

public class AttributionTracker {

    public static void trackEvent(String name, HashMap<String, Object> params) {
        AppsFlyerHelper.logEventMap(name, params);
    }
}
