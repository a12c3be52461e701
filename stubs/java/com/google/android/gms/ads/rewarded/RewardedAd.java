/*
 * Stand-in for Google Mobile Ads' RewardedAd. load asks the stand-in network (see StandInNetwork)
 * for the unit. show covers the Activity with a green screen that carries the word "AdMob" and
 * reports it shown and its impression; a tap on the word is a click; a tap anywhere else closes
 * it, and the user has then earned the reward (one "reward"). An ad shows once.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInNetwork;

import android.content.Context;

public class RewardedAd {
    private final ResponseInfo responseInfo;
    private final RewardItem rewardItem = new RewardItem("reward", 1);
    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        StandInNetwork.post(() -> {
            if (StandInNetwork.serves(adUnitId)) {
                loadCallback.onAdLoaded(new RewardedAd(StandInNetwork.newResponse(adUnitId)));
            } else {
                loadCallback.onAdFailedToLoad(StandInNetwork.noFill(adUnitId));
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public RewardItem getRewardItem() {
        return rewardItem;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(StandInNetwork.ERROR_CODE_AD_REUSED,
                        "The ad has already been shown."));
            }
            return;
        }
        shown = true;
        StandInNetwork.showFullScreen(activity, 0xFF2E7D32, () -> {
            if (callback != null) {
                callback.onAdClicked();
            }
        }, () -> {
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(rewardItem);
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }
}
