/*
 * Keeps named timestamps in a ConcurrentHashMap to measure durations. startTiming stores the
 * current time for a name. stopAndReport later computes the elapsed milliseconds, sends them with
 * the name as a map event through EventReporter, and removes the entry. getIntervalBetween
 * compares two stored values. The map is created only in getInstance, so instances must come from
 * there.
 */
package app.channel;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import analytics.EventReporter;
import app.crypto.XorDecoder;

public class DurationTimer {
    private static DurationTimer instance;
    public ConcurrentHashMap<String, Long> timestamps;

    private DurationTimer() {
    }

    public static DurationTimer getInstance() {
        if (instance == null) {
            instance = new DurationTimer();
            // The constructor leaves timestamps null; creating the map here is what makes the
            // singleton usable.
            instance.initTimestamps();
        }
        return instance;
    }

    public void stopAndReport(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            if (timestamps.containsKey(eventName)) {
                Long elapsed = getElapsed(eventName);
                // An elapsed time of zero or less, for example when the clock moved back, skips
                // the report, but the entry is still removed below.
                if (elapsed != null && elapsed > 0) {
                    HashMap<String, Object> params = new HashMap();
                    params.put("name", eventName);
                    params.put("_duration_ms", elapsed);
                    EventReporter.logMapEvent(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), params, new int[]{1});
                }
                timestamps.remove(eventName);
            }
        }
    }

    public void putDuration(String eventName, long duration) {
        if (!TextUtils.isEmpty(eventName)) {
            // The value is stored as given, in the same map the timers use, so a later getElapsed
            // for this name subtracts it from the current time.
            timestamps.put(eventName, duration);
        }
    }

    public void initTimestamps() {
        timestamps = new ConcurrentHashMap();
    }

    public void startTiming(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            timestamps.put(eventName, System.currentTimeMillis());
        }
    }

    public Long getIntervalBetween(String eventName, String eventName2) {
        if (timestamps.containsKey(eventName) && timestamps.containsKey(eventName2)) {
            long time1 = timestamps.get(eventName);
            long time2 = timestamps.get(eventName2);
            long duration = time2 - time1;
            // Returns the absolute difference, so the order of the names does not matter: stored
            // values 1000 and 1600 give 600 either way. It returns null unless both names are
            // present.
            if (duration <= 0) {
                duration = -duration;
            }
            return duration;
        }
        return null;
    }

    public Long getElapsed(String eventName) {
        Long elapsed = null;
        if (timestamps.containsKey(eventName)) {
            long duration = System.currentTimeMillis() - timestamps.get(eventName);
            if (duration > 0) {
                elapsed = duration;
            }
        }
        return elapsed;
    }
}
