/*
 * Times named stretches of work, such as one online-config sync, and logs how long each took.
 */
package app.trace;

import com.common.common.utils.LogManager;
import com.common.common.utils.LogUtils;

public class SyncTracer {
    public static String syncKey = "online_config_sync";

    public static void begin(String key) {
        LogManager.getInstance().saveTime(key, System.currentTimeMillis());
    }

    public static void end(String key) {
        LogUtils.d("COM-SyncTracer", key + " took " + LogManager.getInstance().getDuration(key) + " ms");
    }
}
