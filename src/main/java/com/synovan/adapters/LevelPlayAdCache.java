/*
 * Tracks one LevelPlay interstitial or rewarded ad while it loads, attaching itself as the ad's
 * listener and recording whether a load succeeded and the latest ad info. Each constructor posts a
 * 50-second deadline on the main-thread handler. A load, info-change or failure callback cancels
 * that deadline. If the deadline fires first, it sets a flag that makes every later load callback
 * return early. Failure, null info or the deadline asks IronSourceAdsCache to drop adsKey, and the
 * deadline also clears the ad references. Callers read the outcome through isLoadAds, getAdInfo
 * and the ad getters.
 */
package com.synovan.adapters;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

public class LevelPlayAdCache {
    private final String TAG = "IronSourceAds ";
    /**
     * Milliseconds passed to postDelayed, so 50000 gives up 50 seconds after construction.
     */
    private final int DEADLINE_TIMEOUT = 50000;  //ms
    /**
     * Set only by the deadline runnable and never reset, so once true every later load, failure or
     * info callback is ignored.
     */
    private boolean isDeadLine;
    /**
     * True once non-null info arrives and cleared on failure; the deadline does not clear it.
     */
    private boolean isLoadAds;
    private String adsKey = "";
    /**
     * Bound to the main looper, so the deadline runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayAdInfo levelPlayAdInfo;
    private LevelPlayInterstitialAd levelPlayInterstitialAd;
    private LevelPlayRewardedAd levelPlayRewardedAd;

    /**
     * Wall-clock milliseconds at construction, kept as a double and only exposed through the
     * getter and setter.
     */
    private double startRotaRequestTime;

    /**
     * The deadline is posted before the listener is attached, so timing starts at construction.
     * Assigning adsKey after posting works because the runnable reads it only when it fires.
     */
    public LevelPlayAdCache(@NonNull String adsKey, LevelPlayInterstitialAd levelPlayInterstitialAd) {
        isLoadAds = false;
        startRotaRequestTime = System.currentTimeMillis();
        log(" create Inter timeOut IronSourceAds  adsKey " + adsKey + " LevelPlayInterstitialAd：" + levelPlayInterstitialAd);
        putDeadLineTimeOutRunnable();
        this.adsKey = adsKey;
        this.levelPlayInterstitialAd = levelPlayInterstitialAd;
        levelPlayInterstitialAd.setListener(interstitialAdListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when setListener
     * is called. Loaded and info-changed both go through onAdCache, so a later info update
     * replaces the stored info.
     */
    LevelPlayInterstitialAdListener interstitialAdListener = new LevelPlayInterstitialAdListener() {
        @Override
        public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
            log("onAdDisplayed");
        }

        @Override
        public void onAdInfoChanged(@NonNull LevelPlayAdInfo adInfo) {
            log(" Inter onAdInfoChanged adInfo " + adInfo);
            if (isDeadLine) return;
            onAdCache(adInfo);
        }

        @Override
        public void onAdLoadFailed(@NonNull LevelPlayAdError ironSourceError) {
            log(" onAdLoadFailed " + ironSourceError.toString());
            if (isDeadLine) return;
            onAdCacheFail();
        }

        @Override
        public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
            log(" Inter onAdLoaded adInfo " + adInfo);
            if (isDeadLine) return;
            onAdCache(adInfo);
        }
    };

    /**
     * Same sequence as the interstitial constructor; only the rewarded reference is set, so
     * getInterstitialAd stays null.
     */
    public LevelPlayAdCache(@NonNull String adsKey, LevelPlayRewardedAd levelPlayRewardedAd) {
        isLoadAds = false;
        startRotaRequestTime = System.currentTimeMillis();
        log(" create Video timeOut IronSourceAds  adsKey " + adsKey + " levelPlayRewardedAd：" + levelPlayRewardedAd);
        putDeadLineTimeOutRunnable();
        this.adsKey = adsKey;
        this.levelPlayRewardedAd = levelPlayRewardedAd;
        levelPlayRewardedAd.setListener(rewardedAdListener);
    }

    LevelPlayRewardedAdListener rewardedAdListener = new LevelPlayRewardedAdListener() {
        @Override
        public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
            log("onAdDisplayed");
        }

        @Override
        public void onAdInfoChanged(@NonNull LevelPlayAdInfo adInfo) {
            log(" Video onAdInfoChanged adInfo " + adInfo);
            if (isDeadLine) return;
            onAdCache(adInfo);
        }

        @Override
        public void onAdLoadFailed(@NonNull LevelPlayAdError ironSourceError) {
            log(" onAdLoadFailed " + ironSourceError.toString());
            if (isDeadLine) return;
            onAdCacheFail();
        }

        @Override
        public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
            log(" Video onAdLoaded adInfo " + adInfo);
            if (isDeadLine) return;
            onAdCache(adInfo);
        }

        @Override
        public void onAdRewarded(@NonNull LevelPlayReward reward, @NonNull LevelPlayAdInfo adInfo) {

        }
    };

    /**
     * Cancels the deadline first so it cannot fire after a result. Null info removes the cache
     * entry but leaves isLoadAds as it was.
     */
    private void onAdCache(LevelPlayAdInfo levelPlayAdInfo) {
        log("onAdCache adInfo " + levelPlayAdInfo);
        removeDeadLineTimeOutRunnable();
        if (levelPlayAdInfo == null) {
            removeCacheInstance();
        } else {
            this.levelPlayAdInfo = levelPlayAdInfo;
            isLoadAds = true;
        }
    }

    private void onAdCacheFail() {
        log("onAdCacheFail");
        removeDeadLineTimeOutRunnable();
        isLoadAds = false;
        removeCacheInstance();
    }

    /**
     * The flag is set before removal, so callbacks arriving afterwards cannot store info on an
     * entry already dropped.
     */
    private Runnable deadLineTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            log("deadLineTimeOutRunnable");
            isDeadLine = true;
            removeCacheInstance();
            finishAds();
        }
    };

    /**
     * Only clears this object's references; the ad objects themselves are not destroyed here.
     */
    private void finishAds() {
        log("finishAds");
        if (levelPlayInterstitialAd != null) {
            levelPlayInterstitialAd = null;
        }
        if (levelPlayRewardedAd != null) {
            levelPlayRewardedAd = null;
        }
    }

    private void putDeadLineTimeOutRunnable() {
        handler.postDelayed(deadLineTimeOutRunnable, DEADLINE_TIMEOUT);
    }

    /**
     * removeCallbacks has no effect if the runnable already ran or was already removed.
     */
    private void removeDeadLineTimeOutRunnable() {
        log("removeDeadLineTimeOutRunnable");
        handler.removeCallbacks(deadLineTimeOutRunnable);
    }


    private void removeCacheInstance() {
        log(" removeCacheInstance ");
        IronSourceAdsCache.removeIronSourceAds(adsKey);
    }

    protected LevelPlayAdInfo getAdInfo() {
        return levelPlayAdInfo;
    }

    protected boolean isLoadAds() {
        return isLoadAds;
    }

    protected LevelPlayInterstitialAd getInterstitialAd() {
        return levelPlayInterstitialAd;
    }

    protected LevelPlayRewardedAd getVideoAd() {
        return levelPlayRewardedAd;
    }

    private void log(String log) {
        LogUtil.LogDByDebug(TAG + log);
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }
}
