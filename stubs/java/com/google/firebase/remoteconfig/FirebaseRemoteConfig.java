/*
 * Stand-in for Firebase Remote Config. There is no Firebase server here: fetchAndActivate prints
 * that nothing was fetched, and getString answers from the defaults it was given ("" otherwise).
 * Its lines go to FirebaseAnalytics.sent.
 */
package com.google.firebase.remoteconfig;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Firebase's fetchAndActivate returns a Task and contacts the Remote Config backend; this stub
     * contacts nothing, activates nothing and returns void.
     */
    public void fetchAndActivate() {
        emit("remote_config fetchAndActivate: no server, nothing fetched, keeping "
                + values.size() + " value(s)");
    }

    public void setDefaults(Map<String, String> defaults) {
        Map<String, String> sorted = new TreeMap<>();
        if (defaults != null) {
            for (Map.Entry<String, String> e : defaults.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    values.put(e.getKey(), e.getValue());
                }
                sorted.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        emit("remote_config setDefaults " + sorted);
    }

    public String getString(String key) {
        if (key == null) {
            return "";
        }
        return values.getOrDefault(key, "");
    }

    private static void emit(String what) {
        String line = "[Firebase] " + what;
        System.out.println(line);
        FirebaseAnalytics.sent.add(line);
    }
}
