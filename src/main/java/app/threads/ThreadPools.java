/*
 * Static entry points that forward to the ThreadPoolManager singleton, plus a helper that builds
 * single-thread schedulers whose threads come from NamedThreadFactory.
 */
package app.threads;

import androidx.annotation.NonNull;

import monitor.MonitorConfig;
import monitor.ReportCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPools {

    public static void reportThreadInfo() {
        // Nothing is collected or sent while monitoring is off.
        if (!MonitorConfig.enabled) return;
        ThreadPoolManager.getInstance().reportThreadInfo();
    }

    public static MonitorThreadPool getSyncPool() {
        return ThreadPoolManager.getInstance().getSyncPool();
    }

    public static void executeAsync(@NonNull NamedRunnable runnable) {
        ThreadPoolManager.getInstance().executeAsync(runnable);
    }

    public static void executeSync(@NonNull NamedRunnable runnable) {
        ThreadPoolManager.getInstance().executeSync(runnable);
    }

    public static void shutdownPools() {
        // Monitoring is turned off first so the pool hooks stop recording, then the records
        // already collected are dropped; the pools themselves stay in place.
        MonitorConfig.enabled = false;
        ThreadPoolManager.getInstance().clearPools();
    }

    public static ScheduledExecutorService newSingleThreadScheduler(String name) {
        // A null or empty name gives the scheduler's thread a number from a new factory's counter.
        return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(name));
    }

    public static void reportEvent(boolean report, String level, ReportCallback callback) {
        MonitorConfig.reportEvent(report, level, callback);
    }
}
