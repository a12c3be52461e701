/*
 * Stand-in for AppLovin MAX's MaxRewardedAd: one rewarded ad per ad unit, loaded from and shown by
 * the stand-in network (see StandInNetwork, StandInFullscreenAd) as a green screen with the word
 * "Rewarded". Closing it rewards the user (onUserRewarded) before onAdHidden.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends StandInFullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, "Rewarded", 0xFF2E7D32, 0xFF1B5E20);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    MaxAdListener listener() {
        return listener;
    }

    @Override
    void onClosed(MaxAd ad) {
        listener.onUserRewarded(ad, new MaxReward());
    }
}
