/*
 * Stand-in for zMaticoo's RewardedVideoAd: rewarded videos by placement id (see StandInNetwork). A
 * shown video is a teal full-screen view with the word "zMaticoo video" on the Activity given to
 * MaticooAds.init; closing it completes the video and rewards the user, then reports the close.
 */
package com.maticoo.sdk.ad.video;

import com.maticoo.sdk.StandInNetwork;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RewardedVideoAd {
    private static final Map<String, RewardedVideoListener> listeners = new HashMap<>();
    private static final Set<String> ready = new HashSet<>();

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAd(String placementId) {
        StandInNetwork.post(() -> {
            RewardedVideoListener listener = listeners.get(placementId);
            if (StandInNetwork.serves(placementId)) {
                ready.add(placementId);
                if (listener != null) {
                    listener.onRewardedVideoAdLoadSuccess(placementId);
                }
            } else {
                ready.remove(placementId);
                if (listener != null) {
                    listener.onRewardedVideoAdLoadFailed(placementId, StandInNetwork.noFill(placementId));
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void showAd(String placementId) {
        RewardedVideoListener listener = listeners.get(placementId);
        if (listener == null) {
            return;
        }
        if (!ready.remove(placementId)) {
            listener.onRewardedVideoAdShowFailed(placementId, new Error(StandInNetwork.NOT_READY, "ad not ready"));
            return;
        }
        if (!StandInNetwork.showScreen(MaticooAds.getActivity(), "zMaticoo video", 0xFF00695C,
                () -> listener.onRewardedVideoAdClicked(placementId), () -> {
                    listener.onRewardedVideoAdCompleted(placementId);
                    listener.onRewardedVideoAdRewarded(placementId);
                    listener.onRewardedVideoAdClosed(placementId);
                })) {
            listener.onRewardedVideoAdShowFailed(placementId, new Error(StandInNetwork.NOT_READY, "no activity"));
            return;
        }
        listener.onRewardedVideoAdShowed(placementId);
        listener.onRewardedVideoAdStarted(placementId);
    }

    public static void destroy(String placementId) {
        listeners.remove(placementId);
        ready.remove(placementId);
    }
}
