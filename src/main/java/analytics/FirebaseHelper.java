/*
 * Static facade over two providers obtained from ProviderManager: the Firebase analytics and
 * remote-config provider, and the FCM messaging provider. The FirebaseProvider is looked up lazily
 * and cached in a static field. FCMProvider is looked up anew on every call. Every method does
 * nothing when its provider is absent, and getConfigValue then returns an empty string. All event
 * logging funnels into logEventBundle, which logEvent and logAdRevenue both reuse.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.common.route.statistic.firebase.FCMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import java.util.Map;

import providers.ProviderManager;

public class FirebaseHelper {

    /**
     * Cached provider. A null lookup is not stored, so the lookup repeats until a provider exists.
     */
    private static FirebaseProvider firebaseProvider;

    public static void initFirebase(Context context) {
        FirebaseProvider firebaseProvider = getProvider();
        if (firebaseProvider != null) {
            firebaseProvider.firebaseInit(context);
        }
    }

    public static void initFireConfig() {
        FirebaseProvider firebaseProvider = getProvider();
        if (firebaseProvider != null) {
            firebaseProvider.fireConfigInit();
        }
    }

    public static void initFcm() {
        // Unlike FirebaseProvider, the FCM provider is not cached; each FCM call queries
        // ProviderManager again.
        FCMProvider fcmProvider = ProviderManager.getInstance().getProvider(FCMProvider.class);
        if (fcmProvider != null) {
            fcmProvider.fcmInit();
        }
    }

    public static void setDmaConsent() {
        FirebaseProvider firebaseProvider = getProvider();
        if (firebaseProvider != null) {
            firebaseProvider.setDMAConsent();
        }
    }

    private static FirebaseProvider getProvider() {
        if (firebaseProvider == null) {
            firebaseProvider = ProviderManager.getInstance().getProvider(FirebaseProvider.class);
        }
        return firebaseProvider;
    }

    public static void logEvent(String event) {
        // A fresh empty Bundle is sent for an event that has no parameters.
        logEventBundle(event, new Bundle());
    }

    public static void logEventBundle(String eventName, Bundle bundle) {
        FirebaseProvider firebaseProvider = getProvider();
        if (firebaseProvider != null) {
            firebaseProvider.onEventBundle(eventName, bundle);
        }
    }

    public static void logEventMap(String eventName, Map<String, Object> map) {
        FirebaseProvider firebaseProvider = getProvider();
        if (firebaseProvider != null) {
            firebaseProvider.onEventMap(eventName, map);
        }
    }

    /**
     * Packs ad revenue into an "ad_revenue" event bundle. The float revenue is widened to double,
     * and the int platform is stored as its decimal string, so platform 8 becomes "8". The
     * precision stays an int.
     */
    public static void logAdRevenue(float revenue, int platform, String format, String creativeId, int precision) {
        Bundle adInfo = new Bundle();
        adInfo.putDouble("value", revenue);
        adInfo.putString("ad_platform", String.valueOf(platform));
        adInfo.putString("ad_source", creativeId);
        adInfo.putString("ad_format", format);
        adInfo.putInt("precision_type", precision);
        adInfo.putString("currency", "");
        FirebaseHelper.logEventBundle("ad_revenue", adInfo);
    }

    /**
     * The default applies only when no provider is registered. Otherwise the provider's result for
     * key is returned unchanged, whatever it is.
     */
    public static String getConfigValue(String key) {
        FirebaseProvider firebaseProvider = getProvider();
        String conVal = "";
        if (firebaseProvider != null) {
            conVal = firebaseProvider.getFireConfigValue(key);
        }
        return conVal;
    }

    public static void setUserProperty(String key, String value) {
        FirebaseProvider firebaseProvider = getProvider();
        if (firebaseProvider != null) {
            firebaseProvider.setUserProperty(key, value);
        }
    }

    public static void receiveFcmMessage(Bundle data) {
        FCMProvider fcmProvider = ProviderManager.getInstance().getProvider(FCMProvider.class);
        // The bundle is forwarded only when the provider accepts it as an FCM payload. Other
        // bundles, and all bundles when no provider exists, are ignored.
        if (fcmProvider != null && fcmProvider.isValidFCMBundle(data)) {
            fcmProvider.receiveMessageFromBundle(data);
        }
    }
}
