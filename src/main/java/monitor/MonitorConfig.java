/*
 * Settings of the thread-pool monitor (app.threads): whether task timings are collected, whether an
 * uncaught worker exception is shown as a toast, when monitoring began, and where its logs and
 * reports go. reportEvent switches it on; level "0" keeps it off.
 */
package monitor;

import java.util.HashMap;

public class MonitorConfig {
    public static volatile boolean enabled = false;
    public static volatile boolean showToast = false;
    public static volatile long monitorStartTime = 0;
    private static ReportCallback callback;
    private static String level = "0";

    public static void reportEvent(boolean report, String reportLevel, ReportCallback reportCallback) {
        callback = reportCallback;
        level = reportLevel;
        enabled = report && !"0".equals(reportLevel);
        monitorStartTime = System.currentTimeMillis();
    }

    public static void log(String msg) {
        if (callback != null) {
            callback.log("COM-ThreadMonitor", msg);
        }
    }

    public static void report(HashMap<String, Object> data) {
        if (callback != null) {
            data.put("level", level);
            callback.report(data);
        }
    }
}
