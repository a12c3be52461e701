/*
 * Stand-in for zMaticoo's InterstitialAd: interstitials by placement id (see StandInNetwork). A
 * shown ad is a purple full-screen view with the word "zMaticoo" on the Activity given to
 * MaticooAds.init.
 */
package com.maticoo.sdk.ad.interstitial;

import com.maticoo.sdk.StandInNetwork;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InterstitialAd {
    private static final Map<String, InterstitialAdListener> listeners = new HashMap<>();
    private static final Set<String> ready = new HashSet<>();

    public static void setAdListener(String placementId, InterstitialAdListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAd(String placementId) {
        loadAd(placementId, null);
    }

    /** Loads the ad won in an S2S auction under the given bid id. */
    public static void loadAd(String placementId, String bidId) {
        // In this stub the bid id is ignored and fill depends only on whether StandInNetwork
        // serves the placement, unlike zMaticoo, which loads the ad won in the auction under that
        // bid.
        StandInNetwork.post(() -> {
            InterstitialAdListener listener = listeners.get(placementId);
            if (StandInNetwork.serves(placementId)) {
                ready.add(placementId);
                if (listener != null) {
                    listener.onAdLoadSuccess(placementId);
                }
            } else {
                ready.remove(placementId);
                if (listener != null) {
                    listener.onAdLoadFailed(placementId, StandInNetwork.noFill(placementId));
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void showAd(String placementId) {
        InterstitialAdListener listener = listeners.get(placementId);
        if (listener == null) {
            return;
        }
        if (!ready.remove(placementId)) {
            listener.onAdDisplayFailed(placementId, new Error(StandInNetwork.NOT_READY, "ad not ready"));
            return;
        }
        if (!StandInNetwork.showScreen(MaticooAds.getActivity(), "zMaticoo", 0xFF6A1B9A,
                () -> listener.onAdClicked(placementId), () -> listener.onAdClosed(placementId))) {
            listener.onAdDisplayFailed(placementId, new Error(StandInNetwork.NOT_READY, "no activity"));
            return;
        }
        listener.onAdDisplayed(placementId);
    }

    public static void destroy(String placementId) {
        listeners.remove(placementId);
        ready.remove(placementId);
    }
}
