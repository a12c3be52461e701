/*
 * Follows the app's activities for the APM payload: whether the app is in the foreground, and the
 * time since the app started (registered at the app's start).
 */
package monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final AppLifecycleTracker instance = new AppLifecycleTracker();
    public volatile boolean foreground;
    public final long startElapsedRealtime = SystemClock.elapsedRealtime();
    private int started;

    public static AppLifecycleTracker getInstance() {
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        foreground = ++started > 0;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        foreground = --started > 0;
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
