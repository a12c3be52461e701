/*
 * Shows a Vungle interstitial as a hot splash ad. It reads the app id and placement id from the
 * comma-separated adIdVals. The Vungle SDK is initialised first, and only when init succeeds does
 * loadAd create and load the InterstitialAd. The listener attached in loadAd turns Vungle
 * callbacks into the adapter's notify calls. startShowAd hops to the UI thread and plays the ad
 * only if it reports it can play.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import v1.AdzConfig2;
import v1.SplashConfig;
import x1.AdapterListener;

public class VungleSplashAdapter extends BaseInterstitialAdapter {
    private InterstitialAd mInterstitialAd;
    private String mPid;

    public final static int ADPLAT_ID = 111;
    private final static String TAG = "------Vungle HotSplash ";
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
    public VungleSplashAdapter(ViewGroup viewGroup, Context context, SplashConfig splashConfig , AdzConfig2 adzConfig2 , AdapterListener adListener ) {
        super(viewGroup, context, splashConfig, adzConfig2, adListener);
    }

    @Override
    public boolean isLoaded() {
        // Loaded means an ad object exists and Vungle says it can play now, not merely that a load
        // callback fired.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        String adIdVals = adPlatConfig.adIdVals;
        String[] adIds = adIdVals.split(",");
        // Index 0 is the app id and index 1 the placement id; "app,pid" passes, while "app" alone
        // fails.
        if (adIds.length < 2) {
            return false;
        }
        String mAppId = adIds[0];
        mPid = adIds[1];
        log("广告开始 ");
        log("appid: " + mAppId + " placementId:" + mPid);
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPid)) {
            log("ID 填写异常");
            return false;
        }
        // Returning true only means init was started; the ad loads later in onInitSucceed, and a
        // failed init is reported to the mediation layer as a request failure.
        VungleSdkManager.getInstance().initSDK(ctx, mAppId, new AdapterCallbacks.InitCallback(){
            @Override
            public void onInitSucceed(Object data) {
                loadAd();
            }

            @Override
            public void onInitFail(Object error) {
                log("onInitFail " + error);
                notifyRequestAdFail(0, "init fail: " + error);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                showSplashAd();
            }
        });
    }

    private void loadAd() {
        AdConfig adConfig = new AdConfig();
        mInterstitialAd = new InterstitialAd(ctx, mPid, adConfig);
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoaded ");
                // The creative id is recorded before success is reported, so it is available to
                // whatever handles the success.
                String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {

            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {
                log("onAdImpression ");
                notifyShowAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                log("onAdFailedToLoad "+  adError.getErrorMessage());
                notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                log("onAdFailedToPlay:" + adError.getErrorMessage());
                notifyShowAdError(adError.getCode(), adError.getErrorMessage());
                notifyCloseAd();
            }
        });
        // The load passes no bid payload.
        mInterstitialAd.load(null);
    }

    private void showSplashAd() {
        // If the ad is not ready, nothing plays and no callback is fired.
        if (isLoaded()) {
            log("showSplashAd ");
            mInterstitialAd.play(ctx);
        }
    }
}
