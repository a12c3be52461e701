/*
 * The Firebase module's route: what FirebaseHelper asks of it.
 */
package com.common.route.statistic.firebase;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * Of the seven methods, only getFireConfigValue returns a value, a string for a given key; the
 * rest return nothing.
 */
public interface FirebaseProvider {
    void firebaseInit(Context context);

    void fireConfigInit();

    void setDMAConsent();

    void onEventBundle(String name, Bundle bundle);

    void onEventMap(String name, Map<String, Object> map);

    String getFireConfigValue(String key);

    void setUserProperty(String key, String value);
}
