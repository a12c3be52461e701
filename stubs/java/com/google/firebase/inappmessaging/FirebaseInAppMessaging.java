/*
 * Stand-in for Firebase In-App Messaging. There is no Firebase console here, so no campaign
 * answers a trigger and no message is shown: each trigger prints one "[Firebase] ..." line, marked
 * suppressed while messages are suppressed, and adds it to FirebaseAnalytics.sent (the list of the
 * other Firebase stand-ins), as does each change of the suppressed state.
 */
package com.google.firebase.inappmessaging;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private volatile boolean suppressed;

    private FirebaseInAppMessaging() {
    }

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String eventName) {
        emit("inappmessaging trigger " + eventName + (suppressed ? " suppressed" : ""));
    }

    public void setMessagesSuppressed(Boolean areMessagesSuppressed) {
        suppressed = Boolean.TRUE.equals(areMessagesSuppressed);
        emit("inappmessaging suppressed=" + suppressed);
    }

    private static void emit(String what) {
        String line = "[Firebase] " + what;
        System.out.println(line);
        FirebaseAnalytics.sent.add(line);
    }
}
