/*
 * The Firebase module: analytics events and user properties, remote config, and consent, through
 * the Firebase SDK.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.common.route.statistic.firebase.FirebaseProvider;

import java.util.EnumMap;
import java.util.Map;

public class FirebaseProviderImpl implements FirebaseProvider {
    /**
     * Null until firebaseInit runs. Each analytics call checks it, so events, consent and
     * properties sent before then are dropped.
     */
    private FirebaseAnalytics analytics;

    @Override
    public void firebaseInit(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void fireConfigInit() {
        // fetchAndActivate runs in the background. Until it completes, getFireConfigValue reads
        // the values that were active before, or the SDK's empty-string default.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    /**
     * Grants the consent types of the EU Digital Markets Act, which the app asks for before this.
     */
    @Override
    public void setDMAConsent() {
        // Sets every ConsentType the SDK defines to GRANTED. The map is built even when analytics
        // is null, and is then discarded.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        for (FirebaseAnalytics.ConsentType type : FirebaseAnalytics.ConsentType.values()) {
            consent.put(type, FirebaseAnalytics.ConsentStatus.GRANTED);
        }
        if (analytics != null) {
            analytics.setConsent(consent);
        }
    }

    @Override
    public void onEventBundle(String name, Bundle bundle) {
        if (analytics != null) {
            analytics.logEvent(name, bundle);
        }
    }

    @Override
    public void onEventMap(String name, Map<String, Object> map) {
        // Each value becomes a string through String.valueOf. For example, 3 becomes "3" and a
        // null value becomes "null", so numbers reach Firebase as text. A null map gives an event
        // with an empty bundle.
        Bundle bundle = new Bundle();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Goes through onEventBundle, so the same null check on analytics applies.
        onEventBundle(name, bundle);
    }

    @Override
    public String getFireConfigValue(String key) {
        // Uses the remote-config singleton directly, so it works without firebaseInit.
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    @Override
    public void setUserProperty(String key, String value) {
        if (analytics != null) {
            analytics.setUserProperty(key, value);
        }
    }
}
