/*
 * Adapts the Maticoo interstitial SDK to BaseInterstitialAdapter. startRequestAd splits the
 * configured ids into an app id and a placement id. It initializes the SDK through
 * MaticooInitManager, and only on init success does loadInter register the listener and load that
 * placement. SDK callbacks go straight to the base notify methods. startShowAd shows the ad on the
 * UI thread when the SDK reports it ready. mPid is set by startRequestAd and every InterstitialAd
 * call keys on it, so that call must come first.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.maticoo.sdk.ad.interstitial.InterstitialAd;
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener;

import com.jh.utils.LogUtil;

import v1.AdzConfig2;
import v1.InterstitialConfig;
import x1.AdapterListener;

public class MaticooInterstitialAdapter extends BaseInterstitialAdapter {

    private final static String TAG = "------ZMaticoo Interstitial ";
    /**
     * Placement id, taken from the second entry of adIdVals; it stays unset until startRequestAd
     * parses the config.
     */
    private String mPid;
    /**
     * Makes a display failure reach the base adapter once per load; loadInter clears it again.
     */
    private boolean isReportShowError = false;
    public static final int ADPLAT_ID = 258;
    /**
     * Turns SDK events for this placement into base adapter notifications; onFinishClearCache
     * drops it.
     */
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {

        @Override
        public void onAdLoadSuccess(String pid) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(String pid, com.maticoo.sdk.ad.utils.error.Error error) {
            // Stays empty when the SDK passes no error object, so the failure is reported with an
            // empty message.
            String error_str = "";
            if (error != null) {
                error_str = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + error_str);
            notifyRequestAdFail(error_str);
        }

        @Override
        public void onAdDisplayed(String pid) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String pid, com.maticoo.sdk.ad.utils.error.Error error) {
            String error_str = "";
            if (error != null) {
                error_str = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdDisplayFailed " + error_str);

            if (isReportShowError) { // 事后回调
                return;
            }
            isReportShowError = true; //防止回调两次
            // A failed display is also reported as a close, so whoever waits for the ad to go away
            // is released.
            notifyShowAdError(0, error_str);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(String pid) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(String pid) {
            log("onAdClosed ");
            notifyCloseAd();
        }

    };

    public MaticooInterstitialAdapter(Context ctx, InterstitialConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    private void loadInter() {
        // The listener is registered for this placement before loadAd so the load result reaches
        // this adapter.
        InterstitialAd.setAdListener(mPid, mInterstitialAdListener);
        InterstitialAd.loadAd(mPid);
        isReportShowError = false;
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK per placement and is not tracked in this class.
        return InterstitialAd.isReady(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        InterstitialAd.destroy(mPid);
        mInterstitialAdListener = null;
    }

    @Override
    public boolean startRequestAd() {

        // ctx must be an Activity, because it is cast for the finishing check.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("startRequestAd ");
        // For adIdVals "A,B", app_id is "A" and mPid is "B"; extra entries are ignored, and a
        // single entry logs a config error and returns false.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length >= 2) {
            String app_id = adIdVals[0]; // 后台配置appID
            mPid = adIdVals[1];          // 后台配置pID

            // Returns true once init is started, so true means the request began, not that an ad
            // loaded; loading waits for onInitSucceed.
            MaticooInitManager.getInstance().initSDK(ctx, app_id, new AdInitCallbacks.InitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    loadInter();
                }

                @Override
                public void onInitFail(Object o) {
                    notifyRequestAdFail("init fail");
                }
            });
            return true;
        }

        log("参数配置错误 ");
        return false;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    InterstitialAd.showAd(mPid);
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
