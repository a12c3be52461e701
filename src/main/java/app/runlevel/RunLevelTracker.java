/*
 * Passes the app's run level (its level of time in use) on to attribution.
 */
package app.runlevel;

import analytics.AppsFlyerHelper;

public class RunLevelTracker {
    private static final RunLevelTracker instance = new RunLevelTracker();

    public static RunLevelTracker getInstance() {
        return instance;
    }

    public void onRunLevel(int level) {
        AppsFlyerHelper.logOnlineTime(level);
    }
}
