/*
 * Stand-in for the Vungle (Liftoff Monetize) SDK's entry point VungleAds: init succeeds at once (on
 * the main thread, after the call) for any app id; getBiddingToken hands out a token naming the app
 * id once it has. Ads load for the placement ids listed in the system property vungle.units
 * (comma-separated, e.g. vungle.units=placementA,placementB) and for no other.
 */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VungleAds {
    private static volatile String appId;
    private static volatile boolean initialized;

    private VungleAds() {
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        post(() -> {
            VungleAds.appId = appId;
            initialized = true;
            listener.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getBiddingToken(Context context) {
        return initialized ? "{\"app_id\":\"" + appId + "\",\"package\":\"" + context.getPackageName() + "\"}" : null;
    }

    static boolean serves(String placementId) {
        for (String unit : System.getProperty("vungle.units", "").split(",")) {
            if (unit.trim().length() > 0 && unit.trim().equals(placementId)) {
                return true;
            }
        }
        return false;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
