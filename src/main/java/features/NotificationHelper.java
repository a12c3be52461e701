/*
 * The game's local notifications. showDelayNotify takes {"id","title","content","delay"} (delay
 * in seconds) and sets an alarm; at that time NotifyReceiver posts the notification. The ids of
 * the waiting ones are kept, so that clearLocalNotify(id) cancels one (alarm and shown
 * notification) and clearLocalNotify(null) cancels them all. isOpen tells whether the user lets
 * the app show notifications.
 */
package features;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.common.common.UserApp;
import com.common.common.utils.LogUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Each scheduled id goes into a string set in shared preferences and gets an RTC_WAKEUP alarm
 * whose PendingIntent carries the text to NotifyReceiver. The id's hashCode is both that
 * PendingIntent's request code and the notification id, so the alarm, the shown notification and
 * any cancel all meet on it. NotifyReceiver drops the id from the set once it posts.
 */
public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    /**
     * The preference file and key are shared with NotifyReceiver, which edits the same set.
     */
    static final String PREFS = "local_notify";
    static final String KEY_IDS = "ids";

    public static void showDelayNotify(String json) {
        Context context = UserApp.curApp();
        String id;
        Intent intent = new Intent(context, NotifyReceiver.class);
        long delay;
        try {
            JSONObject notify = new JSONObject(json);
            // getString throws when "id" is missing, so such input is logged and nothing is
            // scheduled; a missing delay reads as 0 and the alarm is due at once.
            id = notify.getString("id");
            intent.putExtra("id", id);
            intent.putExtra("title", notify.optString("title"));
            intent.putExtra("content", notify.optString("content"));
            delay = notify.optLong("delay", 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "showDelayNotify: bad notification " + json);
            return;
        }
        // The set from getStringSet is copied before editing, since it is not to be changed in
        // place.
        Set<String> ids = new HashSet<>(prefs(context).getStringSet(KEY_IDS, new HashSet<>()));
        ids.add(id);
        prefs(context).edit().putStringSet(KEY_IDS, ids).apply();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Delay is in seconds: delay 90 gives now plus 90000 ms, and an earlier call with the same
        // id is replaced because its PendingIntent matches.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, alarm(context, id, intent));
    }

    public static void clearLocalNotify(String id) {
        Context context = UserApp.curApp();
        Set<String> ids = new HashSet<>(prefs(context).getStringSet(KEY_IDS, new HashSet<>()));
        Set<String> cleared = id == null ? new HashSet<>(ids) : Collections.singleton(id);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String one : cleared) {
            // A bare intent still matches the scheduled one, since extras play no part in
            // PendingIntent matching; the component and request code do.
            alarms.cancel(alarm(context, one, new Intent(context, NotifyReceiver.class)));
            manager.cancel(one.hashCode());
        }
        if (id == null) {
            manager.cancelAll();
        }
        ids.removeAll(cleared);
        prefs(context).edit().putStringSet(KEY_IDS, ids).apply();
    }

    public static boolean isOpen() {
        NotificationManager manager = (NotificationManager) UserApp.curApp().getSystemService(Context.NOTIFICATION_SERVICE);
        // Below API 24 there is no such check, so true is answered.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || manager.areNotificationsEnabled();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static PendingIntent alarm(Context context, String id, Intent intent) {
        return PendingIntent.getBroadcast(context, id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
