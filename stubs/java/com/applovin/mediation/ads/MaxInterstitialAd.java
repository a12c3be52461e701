/*
 * Stand-in for AppLovin MAX's MaxInterstitialAd: an interstitial for one ad unit, loaded from and
 * shown by the stand-in network (see StandInNetwork, StandInFullscreenAd) as a blue screen with
 * the word "Interstitial".
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends StandInFullscreenAd {
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId, "Interstitial", 0xFF1565C0, 0xFF0D47A1);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    MaxAdListener listener() {
        return listener;
    }
}
