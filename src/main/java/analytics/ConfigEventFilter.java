/*
 * Keeps one shared list of event names taken from a config JSON value, replaced whole on each
 * update, and answers by exact, case-sensitive match whether an event is in it.
 */
package analytics;

import android.text.TextUtils;

import com.common.common.utils.LogUtils;

import com.google.gson.JsonElement;

public class ConfigEventFilter {
    private static ConfigEventFilter instance = new ConfigEventFilter();
    /**
     * Volatile so a reader sees a fully replaced array; null means no list, and contains then
     * returns false.
     */
    private volatile String[] events;

    private ConfigEventFilter() {
    }

    public static ConfigEventFilter getInstance() {
        return instance;
    }

    public void update(JsonElement jsonElement) {
        LogUtils.debug("StatisticFilterFromConfig", "eventFilter:" + jsonElement);
        if (jsonElement == null) {
            this.events = null;
            return;
        }
        String value = jsonElement.getAsString();
        if (!TextUtils.isEmpty(value)) {
            this.events = value.replace("", ",").split(",");
        } else {
            this.events = null;
        }
    }

    public boolean contains(String event) {
        // Read once into a local so a concurrent update cannot swap the array mid-loop.
        String[] snapshot = this.events;
        if (snapshot == null || snapshot.length == 0) {
            return false;
        }
        for (int i = 0; i < snapshot.length; i++) {
            if (event.equals(snapshot[i])) {
                return true;
            }
        }
        return false;
    }
}
