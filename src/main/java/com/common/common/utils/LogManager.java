/*
 * Remembers when named moments happened, so that the time since then can be reported.
 */
package com.common.common.utils;

import java.util.concurrent.ConcurrentHashMap;

public class LogManager {
    private static final LogManager instance = new LogManager();
    private final ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<>();

    public static LogManager getInstance() {
        return instance;
    }

    public void saveTime(String key, long timeMillis) {
        times.put(key, timeMillis);
    }

    /**
     * Starts a named trace.
     */
    public void logRecord(String name) {
        saveTime(name, System.currentTimeMillis());
    }

    /**
     * Ends a named trace and logs how long it ran.
     */
    public void logMessage(String name) {
        LogUtils.d("COM-LogManager", "trace " + name + ": " + getDuration(name) + " ms");
        times.remove(name);
    }

    /**
     * Milliseconds since the time saved under the key, or null when none was saved.
     */
    public Long getDuration(String key) {
        Long start = times.get(key);
        return start == null ? null : System.currentTimeMillis() - start;
    }
}
