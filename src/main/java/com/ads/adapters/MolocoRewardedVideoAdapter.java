/*
 * Loads and shows a Moloco rewarded interstitial for a configured app id and unit id.
 * startRequestAd has MolocoInitManager initialize the SDK. loadInter then creates the ad object
 * and starts its load with a new MolocoAdListener, which reports load and show events back to the
 * base class. videoAd and isLoad together decide isLoaded. startShowAd shows only when both are
 * set and the listener still exists, and onFinishClearCache destroys the ad and drops the
 * listener.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;
import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;
import com.synovan.adapters.MolocoInitManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import v1.AdzConfig2;
import v1.VideoAdConfig;
import x1.AdapterListener;

public class MolocoRewardedVideoAdapter extends AdapterBase {
    public static final int ADPLAT_ID = 283;
    private static final String TAG = "------Moloco Video ";
    /**
     * Set only after Moloco creates the ad, and null again after onFinishClearCache.
     */
    private RewardedInterstitialAd videoAd;
    /**
     * Set to true only by onAdLoadSuccess, and reset to false whenever a new ad object is created.
     */
    private boolean isLoad;

    public MolocoRewardedVideoAdapter(Context ctx, VideoAdConfig adzConfig,
                                      AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Clearing both the listener and the ad makes isLoaded false and turns startShowAd into a
        // no-op until a new request.
        videoAdListener = null;
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {

        if (ctx == null || ((Activity) ctx).isFinishing()) return false;
        log("startRequestAd ");

        // adIdVals must hold "appId,unitId"; a single value such as "abc" is rejected.
        String[] adId = adPlatConfig.adIdVals.split(",");
        if (adId.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        String appId = adId[0];
        String unitId = adId[1];

        // The load starts only from onInitSucceed. This method returns true before the ad exists,
        // so success or failure is reported later through the notify methods.
        MolocoInitManager.getInstance().initSDK(ctx, appId, new AdInitCallbacks.InitListener() {
            @Override
            public void onInitSucceed(Object value) {
                loadInter(unitId);
            }

            @Override
            public void onInitFail(Object err) {
                notifyRequestAdFail("onInitFail");
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread. The listener check matters because
                // onFinishClearCache may have cleared it between the request and the show.
                if (isLoaded() && videoAdListener != null) {
                    videoAd.show(videoAdListener);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return videoAd != null && isLoad;
    }

    private void loadInter(String unitId) {
        // The callback receives either a created ad or a creation error; a null ad is reported as
        // a request failure with an empty message.
        Moloco.createRewardedInterstitial(unitId, null, new Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(RewardedInterstitialAd rewardedInterstitialAd, MolocoAdError.AdCreateError adCreateError) {
                if (rewardedInterstitialAd == null) {
                    notifyRequestAdFail("");
                } else {
                    videoAd = rewardedInterstitialAd;
                    // A new ad starts out unloaded, and isLoad waits for onAdLoadSuccess.
                    isLoad = false;
                    // One listener instance serves both the load and the later show call, so every
                    // event for this ad passes through the same object.
                    videoAdListener = new MolocoAdListener();
                    // Loads through the mediation extension with the rewarded format and this unit
                    // id; the remaining arguments are fixed strings and the custom mediation type.
                    AdLoadExtensionsKt.loadAd(videoAd,
                            (Activity) ctx, AdFormatType.REWARDED, unitId,
                            "",
                            "MOLOCO_SDK_ADMOB", "22.6.0",
                            videoAdListener, MediationType.CUSTOM_ADMOB,
                            ""
                    );
                }

                return Unit.INSTANCE;
            }
        });
    }

    private MolocoAdListener videoAdListener;

    /**
     * Load callbacks are ignored once isTimeOut is set or the Activity is finishing, while show
     * callbacks are never filtered.
     */
    private class MolocoAdListener implements AdLoad.Listener, RewardedInterstitialAdShowListener {
        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            if(isTimeOut)return;
            if(ctx == null || ((Activity) ctx).isFinishing()) return;
            isLoad = true;
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            if(isTimeOut)return;
            if(ctx == null || ((Activity) ctx).isFinishing()) return;
            isLoad = false;
            log("onAdLoadFailed " + molocoAdError.getErrorType() + " msg: " + molocoAdError.getDescription());
            notifyRequestAdFail("onAdLoadFailed");
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdShowSuccess");
            notifyVideoStarted();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed");
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            log("onAdHidden");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onUserRewarded(@NonNull MolocoAd molocoAd) {
            // Reward and completion are both reported here; onRewardedVideoStarted and
            // onRewardedVideoCompleted only log.
            log("onUserRewarded");
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedVideoStarted(@NonNull MolocoAd molocoAd) {
            log("onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull MolocoAd molocoAd) {
            log("onRewardedVideoCompleted");
        }
    }

    private void log(String msg) {
        // Every log line is prefixed with platId, so adPlatConfig must be set before any call that
        // logs.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
