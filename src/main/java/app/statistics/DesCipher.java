/*
 * Platform 3 of the statistics SDK: Firebase. It starts Firebase, sends the day-start event once a
 * day, and carries the app's run level as a user property.
 */
package app.statistics;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import analytics.FirebaseHelper;

public class DesCipher {
    public static void init(Context context, boolean delayReport) {
        FirebaseHelper.initFirebase(context);
        if (!delayReport) {
            reportDayStart(context);
        }
    }

    public static void reportDayStart(Context context) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
        if (!today.equals(SharedPreferencesUtil.getInstance().getString(context, "stat_day_start", ""))) {
            SharedPreferencesUtil.getInstance().setString(context, "stat_day_start", today);
            FirebaseHelper.logEvent("day_start");
        }
    }

    public static void setRunLevel(int level) {
        FirebaseHelper.setUserProperty("run_level", String.valueOf(level));
    }

    public static void trackEvent(String name, HashMap<String, Object> params) {
        FirebaseHelper.logEventMap(name, params);
    }
}
