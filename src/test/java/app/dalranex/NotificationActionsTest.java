/*
 * Checks the router's notification actions through GameActHelper on a started game. Action 7133
 * asks for the post-notifications permission and 7137 answers 1. Action 7135 schedules an alarm
 * from a JSON notice carrying id, title, content and a delay in seconds, and the alarm firing
 * posts the notification. Action 7136 cancels both the alarm and the shown notification by id.
 * Action 7138 triggers an in-app message event, and 7139 with false suppresses later triggers.
 */
package app.dalranex;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {
    /**
     * A JSON array holding one string that is itself a JSON object, so the notice is escaped
     * twice.
     */
    private static final String N1 = "[\"{\\\"id\\\":\\\"n1\\\",\\\"title\\\":\\\"T\\\",\\\"content\\\":\\\"C\\\",\\\"delay\\\":60}\"]";

    /**
     * Runs an action and then idles the main looper, so work it posted is done before the checks.
     */
    private static void act(int action, String json) {
        GameActHelper.callAction(action, "", "", json);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void delayedNotificationsPermissionAndInAppMessages() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        act(7133, "");
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        assertEquals("1", GameActHelper.callAction(7137, "", "", ""));

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // An entry that is not valid JSON schedules nothing.
        act(7135, "[\"not json\"]");
        assertEquals(0, alarms.getScheduledAlarms().size());
        long before = System.currentTimeMillis();
        act(7135, N1);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The delay of 60 must put the trigger at least 60000 ms past the time taken before the
        // call.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000);
        alarms.fireAlarm(alarm);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("T", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("C", shown.extras.getString(Notification.EXTRA_TEXT));

        // Scheduled again after firing, so the cancel has both a pending alarm and a shown
        // notification to remove.
        act(7135, N1);
        act(7136, "[\"n1\"]");
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());

        act(7138, "[\"level_up\"]");
        act(7139, "[false]");
        act(7138, "[\"level_up\"]");
        assertTrue(FirebaseAnalytics.sent.toString(), FirebaseAnalytics.sent.contains("[Firebase] inappmessaging trigger level_up"));
        assertTrue(FirebaseAnalytics.sent.contains("[Firebase] inappmessaging trigger level_up suppressed"));
    }
}
