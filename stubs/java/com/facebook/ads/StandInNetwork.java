/*
 * Part of the Meta Audience Network stand-in (no Meta class): the stand-in ad network that the ad
 * objects load from. It serves the placement ids listed in the system property facebook.units
 * (comma-separated) and answers no fill for any other. Callbacks run on the main thread, after
 * the call that asked, as the SDK's do.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class StandInNetwork {
    static final String NETWORK_NAME = "Meta Audience Network";
    static final int NO_FILL = 1001;

    private StandInNetwork() {
    }

    static boolean serves(String placementId) {
        for (String unit : System.getProperty("facebook.units", "").split(",")) {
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
