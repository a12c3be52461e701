/*
 * Starts the statistics session: follows the activities so that the app's moves to the foreground
 * and the background are reported.
 */
package app.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class StatisticStarter implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities started but not yet stopped, across the whole process.
     */
    private int started;

    /**
     * Registers on the Application, so activities of the process are counted from this call on.
     */
    public void start(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 reports foreground. When one activity opens another, the new
        // one starts before the old one stops, so the count never touches 0.
        if (started++ == 0) {
            StatisticHelper.onAppForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Background is reported, with the last activity stopped, only when the count falls back
        // to 0.
        if (--started == 0) {
            StatisticHelper.onAppBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
