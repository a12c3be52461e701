/*
 * Loads and shows an AdMob rewarded ad for one configured unit, tracking whether a loaded ad is
 * still fresh enough to show. startRequestAd derives the unit id, then initializes the Google SDK
 * and loads on the UI thread once init succeeds. The load callback stores the ad and its load time
 * and attaches full-screen callbacks that relay click, close, show error and start events.
 * isLoaded combines the loaded flag with an age check, and startShowAd shows the stored ad and
 * reports reward then completion.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jh.utils.LogUtil;

import v1.AdzConfig2;
import v1.VideoAdConfig;
import x1.AdapterListener;

public class AdmobRewardedVideo extends AdapterBase {
    public static final int ADPLAT_ID = 807;
    public static final int ADPLAT_ID2 = 881;
    private RewardedAd mVideoAd = null;

    private String mPid;
    private boolean loaded = false;
    /**
     * Load time in whole seconds since the epoch; zero means no ad has loaded yet.
     */
    private long mVideoLoadedTime = 0;
    /**
     * Maximum age in seconds (3600) before a loaded ad is treated as stale.
     */
    private static long ONE_HOUR_TIME = 60 * 60;
    private RewardItem item;

    /**
     * Reset per request so only the first click on the current ad is reported.
     */
    private boolean isClick = false;

    public AdmobRewardedVideo(Context ctx, VideoAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    private AdRequest getRequest() {
        return GoogleRequestBuilder.getInstance().getRequest(ctx, null, mPid);
    }

    /**
     * Returns false only when an ad has loaded and more than an hour has passed; for example
     * loaded at 1000 s and checked at 4700 s gives 3700 > 3600, so false, while a zero load time
     * always gives true.
     */
    private boolean isReadyShow() {
        boolean isLoaded = false;
        long time = System.currentTimeMillis() / 1000;
        long mTime = time - mVideoLoadedTime;
        LogUtil.LogE("isLoaded time : " + mTime);
        if (mVideoLoadedTime != 0 && mTime > ONE_HOUR_TIME) { // 3600 一小时
            LogUtil.LogE("isLoaded over time  ");
            isLoaded = false;
        } else {
            isLoaded = true;
        }
        return isLoaded;
    }

    private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // A failed load clears readiness before the failure is reported and logged to the
            // report manager.
            loaded = false;
            log("RewardedVideoAdFailedToLoad = " + adError.getCode() + " " + adError.getMessage());
            notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + adError.getCode());
            AdLogTypes.AdReportManager.getInstance().reportErrorMsg(new AdLogTypes.AdReportManager.AdErrorInfo(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            log("RewardedVideoLoaded");
            loaded = true;
            mVideoAd = rewardedAd;
            // Stamped in seconds to match the arithmetic in isReadyShow.
            mVideoLoadedTime = System.currentTimeMillis() / 1000;
            if (rewardedAd != null) {
                String identify = rewardedAd.getResponseInfo().getResponseId();
                log("creativeId:" + identify);
                setCreativeId(identify);
            }
            notifyRequestAdSuccess();
            AdLogTypes.AdReportManager.getInstance().reportAdSuccess();

             item = mVideoAd.getRewardItem();
            // Callbacks are attached at load time so that every show of this ad routes its events
            // back to this adapter.
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    if (!isClick) {
                        notifyClickAd();
                        isClick = true;
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    log("onRewardedAdClosed");
                    notifyCloseVideoAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Called when fullscreen content failed to show.
                    log("onRewardedAdFailedToShow:" + adError.getCode());
                    // A failed show is reported as a close first and then as a show error, so
                    // callers waiting for a close are released.
                    notifyCloseVideoAd();
                    notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    log("onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    log("onRewardedAdOpened");
                    // Once the ad is on screen it counts as used, so isLoaded returns false until
                    // a new load succeeds.
                    loaded = false;
                    notifyVideoStarted();
                }
            });
        }
    };

    private void log(String msg) {
        String tag = this.adPlatConfig.platId + "------Admob Video ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        // Both the SDK load result and the one-hour age limit must hold.
        return loaded && isReadyShow();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mVideoAd != null) {
            mVideoAd = null;
        }

        if (mRewardedAdLoadCallback != null) {
            mRewardedAdLoadCallback = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timed-out request ends the adapter through the base class finish.
        finish();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        String adIdVals[] = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length >= 2) {
            // Readiness and click state are cleared only when the id config is usable.
            loaded = false;
            isClick = false;
            mPid = adIdVals[1];
        } else {
            return false;
        }
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // The load always waits for GoogleInitManager's success callback; this method returns true
        // at once and the load result arrives later, while an init failure is a request failure.
        GoogleInitManager.getInstance().initSDK(ctx, "", new AdInitCallbacks.InitListener() {
            @Override
            public void onInitSucceed(Object val) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("loadVideo");
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RewardedAd.load(ctx, mPid, getRequest(), mRewardedAdLoadCallback);
                    }
                });
            }

            @Override
            public void onInitFail(Object msg) {
                notifyRequestAdFail("init fail");
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        if(ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log("startShowAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown when no ad is stored; an earned reward is reported as rewarded
                // and then completed.
                if (mVideoAd != null) {
                    mVideoAd.show((Activity) ctx, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            log("onUserEarnedReward:" + rewardItem.getType() + rewardItem.getAmount());
                            notifyVideoRewarded("");
                            notifyVideoCompleted();
                        }
                    });
                }
            }
        });
    }
}
