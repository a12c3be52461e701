/*
 * Stand-in for Firebase Analytics. There is no Firebase service here, so every call that would
 * send something prints one "[Firebase] ..." line to System.out and adds the same line to the
 * sent list (which also receives the Remote Config stand-in's lines).
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public enum ConsentType { ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        emit("event " + name + " " + format(params));
    }

    public void setUserProperty(String name, String value) {
        emit("user_property " + name + "=" + value);
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consent) {
        emit("consent " + format(consent));
    }

    private static void emit(String what) {
        String line = "[Firebase] " + what;
        System.out.println(line);
        sent.add(line);
    }

    @SuppressWarnings("deprecation")
    private static String format(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        Map<String, Object> sorted = new TreeMap<>();
        for (String key : bundle.keySet()) {
            sorted.put(String.valueOf(key), bundle.get(key));
        }
        return sorted.toString();
    }

    private static String format(Map<?, ?> map) {
        if (map == null) {
            return "{}";
        }
        Map<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            sorted.put(String.valueOf(e.getKey()), e.getValue());
        }
        return sorted.toString();
    }
}
