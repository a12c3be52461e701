/*
 * Stand-in for the Moloco SDK's RewardedInterstitialAdShowListener: the interstitial events plus
 * the video's start, completion and the reward.
 */
package com.moloco.sdk.publisher;

public interface RewardedInterstitialAdShowListener extends InterstitialAdShowListener {
    void onUserRewarded(MolocoAd molocoAd);

    void onRewardedVideoStarted(MolocoAd molocoAd);

    void onRewardedVideoCompleted(MolocoAd molocoAd);
}
