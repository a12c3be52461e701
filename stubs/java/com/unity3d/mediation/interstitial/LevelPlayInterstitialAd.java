/* Stand-in for Unity LevelPlay's LevelPlayInterstitialAd: an interstitial of one ad unit (see StandInLevelPlayAd). */
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.StandInLevelPlayAd;

public class LevelPlayInterstitialAd extends StandInLevelPlayAd {
    private LevelPlayInterstitialAdListener listener;

    public LevelPlayInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded(LevelPlayAdInfo adInfo) {
        if (listener != null) listener.onAdLoaded(adInfo);
    }

    @Override
    protected void loadFailed(LevelPlayAdError error) {
        if (listener != null) listener.onAdLoadFailed(error);
    }

    @Override
    protected void displayed(LevelPlayAdInfo adInfo) {
        if (listener != null) listener.onAdDisplayed(adInfo);
    }

    @Override
    protected void displayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
        if (listener != null) listener.onAdDisplayFailed(error, adInfo);
    }

    @Override
    protected void clicked(LevelPlayAdInfo adInfo) {
        if (listener != null) listener.onAdClicked(adInfo);
    }

    @Override
    protected void closed(LevelPlayAdInfo adInfo) {
        if (listener != null) listener.onAdClosed(adInfo);
    }
}
