/*
 * Tracks one MAX interstitial or rewarded ad that keeps loading after its request timed out, the
 * MAX twin of LevelPlayAdCache: it attaches itself as the ad's listener and records whether the
 * load succeeded and the ad info. A 50-second deadline on the main-thread handler is cancelled by
 * a load result; failure or the deadline drops adsKey from MaxAdCache, and the deadline also clears
 * the ad references. It also keeps the creative id that MAX reports for the ad and passes it on to
 * the review listener that the adapter taking the ad over sets.
 */
package com.synovan.adapters;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.utils.LogUtil;

public class MaxCachedAd implements MaxAdReviewListener {
    private final String TAG = "MaxCachedAd ";
    private final int DEADLINE_TIMEOUT = 50000;  //ms
    private boolean isDeadLine;
    private boolean isLoadAds;
    private String adsKey = "";
    private Handler handler = new Handler(Looper.getMainLooper());
    private MaxAd adInfo;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private String creativeId;
    private MaxAdReviewListener maxAdReviewListener;
    private double startRotaRequestTime;

    public MaxCachedAd(String adsKey, MaxInterstitialAd interstitialAd) {
        startRotaRequestTime = System.currentTimeMillis();
        log(" create Inter adsKey " + adsKey + " interstitialAd " + interstitialAd);
        putDeadLineTimeOutRunnable();
        this.adsKey = adsKey;
        this.interstitialAd = interstitialAd;
        interstitialAd.setListener(rewardedAdListener);
    }

    public MaxCachedAd(String adsKey, MaxRewardedAd rewardedAd) {
        startRotaRequestTime = System.currentTimeMillis();
        log(" create Video adsKey " + adsKey + " rewardedAd " + rewardedAd);
        putDeadLineTimeOutRunnable();
        this.adsKey = adsKey;
        this.rewardedAd = rewardedAd;
        rewardedAd.setListener(rewardedAdListener);
    }

    /** Only the load callbacks matter here; the adapter that takes the ad over sets its own listener. */
    private final MaxRewardedAdListener rewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log(" onAdLoaded " + ad);
            if (isDeadLine) return;
            removeDeadLineTimeOutRunnable();
            adInfo = ad;
            isLoadAds = true;
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log(" onAdLoadFailed " + error);
            if (isDeadLine) return;
            removeDeadLineTimeOutRunnable();
            isLoadAds = false;
            MaxAdCache.removeMaxAds(adsKey);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
        }
    };

    private Runnable deadLineTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            log("deadLineTimeOutRunnable");
            isDeadLine = true;
            MaxAdCache.removeMaxAds(adsKey);
            interstitialAd = null;
            rewardedAd = null;
        }
    };

    private void putDeadLineTimeOutRunnable() {
        handler.postDelayed(deadLineTimeOutRunnable, DEADLINE_TIMEOUT);
    }

    private void removeDeadLineTimeOutRunnable() {
        handler.removeCallbacks(deadLineTimeOutRunnable);
    }

    @Override
    public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
        log(" onCreativeIdGenerated " + creativeId);
        this.creativeId = creativeId;
        if (maxAdReviewListener != null) {
            maxAdReviewListener.onCreativeIdGenerated(creativeId, ad);
        }
    }

    public void setMaxAdReviewListener(MaxAdReviewListener maxAdReviewListener) {
        this.maxAdReviewListener = maxAdReviewListener;
    }

    public boolean isLoadAds() {
        return isLoadAds;
    }

    public MaxAd getAdInfo() {
        return adInfo;
    }

    public MaxInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public MaxRewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    private void log(String log) {
        LogUtil.LogDByDebug(TAG + log);
    }
}
