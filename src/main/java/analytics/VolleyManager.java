/*
 * Process-wide singleton whose only state in this code is a readiness flag. init creates the
 * instance and sets the flag. isReady reports the flag, which lets StatisticHelper hold back
 * retention reports until init has run.
 */
package analytics;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.concurrent.ExecutorService;

public class VolleyManager {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile VolleyManager INSTANCE;
    /**
     * Set by init and never reset. isReady reads it statically, without needing the instance.
     */
    private static boolean initialized = false;

    private VolleyManager() {}

    public static VolleyManager getInstance() {
        if (INSTANCE == null) {
            synchronized (VolleyManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VolleyManager();
                }
            }
        }
        return INSTANCE;
    }

    public void attach(Context context) {
        // no-op
    }

    public void release() {
        // no-op
    }

    public static boolean isReady() { return initialized; }

    public static void recordEvent(String category, String action, int value) { /* no-op */ }
    public static void recordTiming(String category, String name, int time, long type) { /* no-op */ }
    public static void recordValue(String value, long iD) { /* no-op */ }
    public static void recordPair(String stack, String success) { /* no-op */ }
    public static void recordName(String exception) { /* no-op */ }
    public static void recordCount(String type, int count) { /* no-op */ }

    /**
     * The context, queue and executor arguments are not used here. Calling init again returns the
     * same instance.
     */
    public static VolleyManager init(Context context, RequestQueue mRequestQueue, ExecutorService executor) {
        VolleyManager vm = getInstance();
        initialized = true;
        return vm;
    }
}
