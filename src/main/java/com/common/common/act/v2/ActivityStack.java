/*
 * Follows the app's activities through the lifecycle callbacks that UserApp registers: created ones
 * are pushed, destroyed ones removed, and a resumed one moves to the top. It also notes when the app
 * goes to the background and comes back, for the background duration and the time spent in the app.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adv.core.AdsManager;
import com.common.common.act.v2.template.ActivityTemplate;

import java.util.ArrayList;
import java.util.List;

import livetime.LiveTimeStore;

public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;
    private long backgroundSince;
    private long lastBackgroundSeconds;

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized ActivityTemplate getTopTemplate() {
        Activity top = getTopActivity();
        return top instanceof ActivityTemplate ? (ActivityTemplate) top : null;
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public synchronized boolean hasActivities() {
        return !activities.isEmpty();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    /** No splash ad is shown yet. */
    public boolean isSplashAdLoaded() {
        return false;
    }

    public long getLastBackgroundSeconds() {
        return lastBackgroundSeconds;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            LiveTimeStore.getInstance().onForeground();
            if (backgroundSince > 0) {
                lastBackgroundSeconds = (System.currentTimeMillis() - backgroundSince) / 1000;
                AdsManager.getInstance().onAppForeground();
            }
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        onActivityCreated(activity, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            backgroundSince = System.currentTimeMillis();
            LiveTimeStore.getInstance().onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
