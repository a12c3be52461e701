/*
 * Posts a local notification that NotificationHelper set an alarm for. Tapping it opens the game
 * with the extra CM_TYPE=LOCAL_PUSH, by which the app tells a local push as the open source.
 */
package features;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the id and text extras that NotificationHelper put on the alarm intent, builds the
 * notification (on a channel from API 26), posts it under id.hashCode(), then removes the id from
 * NotificationHelper's kept set.
 */
public class NotifyReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "local_notify";

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        if (id == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists makes no second one; its name is the app's
            // label.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent the notification is shown without a tap action.
        if (open != null) {
            open.putExtra("CM_TYPE", "LOCAL_PUSH");
            // The id's hashCode as request code gives each notification its own tap PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context, id.hashCode(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        int icon = context.getApplicationInfo().icon;
        // An app with no icon resource reads as 0, and a notification needs a small icon, so a
        // system icon is used instead.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(true);
        manager.notify(id.hashCode(), builder.build());
        // The alarm has fired, so the id leaves the kept set; a copy is edited because the set
        // from getStringSet is not to be changed in place.
        Set<String> ids = new HashSet<>(NotificationHelper.prefs(context).getStringSet(NotificationHelper.KEY_IDS, new HashSet<>()));
        ids.remove(id);
        NotificationHelper.prefs(context).edit().putStringSet(NotificationHelper.KEY_IDS, ids).apply();
    }
}
