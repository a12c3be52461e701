/*
 * Part of the AppLovin MAX stand-in (no AppLovin class): the stand-in ad network that the ad
 * objects load from. It serves the ad unit ids listed in the system property max.units
 * (comma-separated, e.g. max.units=unitA,unitB) and nothing else; each ad it serves reports the
 * revenue in the system property max.revenue (default 0) and a creative id of its own. A unit that
 * the system property max.silent lists never answers a load, like a network that hangs.
 * Callbacks run on the main thread, after the call that asked, as the SDK's do.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

final class StandInNetwork {
    static final String NETWORK_NAME = "AppLovin";
    static final int NO_FILL = 204;
    static final int NOT_READY = -23;

    private static final AtomicInteger creativeCount = new AtomicInteger();

    private StandInNetwork() {
    }

    static boolean serves(String adUnitId) {
        for (String unit : System.getProperty("max.units", "").split(",")) {
            if (unit.trim().length() > 0 && unit.trim().equals(adUnitId)) {
                return true;
            }
        }
        return false;
    }

    static boolean silent(String adUnitId) {
        return Arrays.asList(System.getProperty("max.silent", "").split(",")).contains(adUnitId);
    }

    static MaxAd newAd(String adUnitId) {
        String revenue = System.getProperty("max.revenue");
        return new MaxAd(adUnitId, NETWORK_NAME, revenue == null ? 0d : Double.parseDouble(revenue.trim()),
                revenue == null ? "undefined" : "exact", adUnitId + "-" + creativeCount.incrementAndGet());
    }

    static MaxError noFill(String adUnitId) {
        return new MaxError(NO_FILL, "No fill for ad unit " + adUnitId);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
