/*
 * The time, in seconds, that the player has spent in the app since it was installed: each stay in the
 * foreground is added to the saved total ("liveTime") when the app goes to the background.
 */
package livetime;

import com.common.common.UserApp;

public class LiveTimeStore {
    private static final String KEY = "liveTime";
    private static final LiveTimeStore instance = new LiveTimeStore();
    private long foregroundSince;

    public static LiveTimeStore getInstance() {
        return instance;
    }

    public synchronized void onForeground() {
        foregroundSince = System.currentTimeMillis();
    }

    public synchronized void onBackground() {
        UserApp.setSharePrefParamValue(UserApp.curApp(), KEY, getLiveTime());
        foregroundSince = 0;
    }

    /** The saved total plus the current stay. */
    public synchronized String getLiveTime() {
        long saved = Long.parseLong(UserApp.getSharePrefParamValue(UserApp.curApp(), KEY, "0"));
        long current = foregroundSince > 0 ? (System.currentTimeMillis() - foregroundSince) / 1000 : 0;
        return String.valueOf(saved + current);
    }
}
