/*
 * Stand-in for Unity LevelPlay's LevelPlayRewardedAd: a rewarded ad of one ad unit (see
 * StandInLevelPlayAd). Closing the screen counts as watching to the end: the reward comes first.
 */
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.StandInLevelPlayAd;

public class LevelPlayRewardedAd extends StandInLevelPlayAd {
    private LevelPlayRewardedAdListener listener;

    public LevelPlayRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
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
        if (listener != null) {
            // Every close gives the same reward, named "reward" with amount 1, in this stub,
            // whereas LevelPlay reports the reward set up for the ad unit.
            listener.onAdRewarded(new LevelPlayReward("reward", 1), adInfo);
            listener.onAdClosed(adInfo);
        }
    }
}
