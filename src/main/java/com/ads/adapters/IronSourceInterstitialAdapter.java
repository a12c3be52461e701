/*
 * Requests and shows IronSource demand-only interstitials for a single instance id. startRequestAd
 * reads an app key and an instance id from the config. It refuses when the init manager is in
 * mediation mode; otherwise it initializes the SDK and loads through the manager with this
 * adapter's listener. Readiness and showing are queried directly from IronSource for the stored
 * instance id. The listener turns interstitial callbacks into notify calls.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import com.jh.utils.LogUtil;

import v1.AdzConfig2;
import v1.InterstitialConfig;
import x1.AdapterListener;

public class IronSourceInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 647;
    private String mInstanceID;

    public IronSourceInterstitialAdapter(Context ctx, InterstitialConfig adzConfig,
                                         AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // "key,inst" gives app key "key" and instance "inst"; fewer than two values ends the
        // request.
        String[] adsConfigs = adPlatConfig.adIdVals.split(",");
        if (adsConfigs.length < 2) {
            return false;
        }
        String mAppkey = adsConfigs[0];
        mInstanceID = adsConfigs[1];
        log("广告开始" + " pid : " + mInstanceID);
        if (TextUtils.isEmpty(mAppkey) || TextUtils.isEmpty(mInstanceID) || ctx == null
                || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // In mediation mode this demand-only path makes no request.
        if (IronSourceInitManager.getInstance().isMediationMode()){
            return false;
        }

        IronSourceInitManager.getInstance().initSDK(ctx, mAppkey, new AdInitCallbacks.InitListener() {
            @Override
            public void onInitSucceed(Object val) {
                log("广告开始请求");
                // The load is issued only after initialization succeeds. An init failure is
                // reported as a request failure.
                IronSourceInitManager.getInstance().loadInterstitial(mInstanceID, listener);
            }

            @Override
            public void onInitFail(Object val) {
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked on the UI thread right before showing; an exception from
                // show is only logged.
                if (IronSource.isISDemandOnlyInterstitialReady(mInstanceID)) {
                    try {
                        IronSource.showISDemandOnlyInterstitial(mInstanceID);
                    } catch (Exception e) {
                        log("show error:" + e.toString());
                    }
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Uses the instance id stored by the last startRequestAd.
        return IronSource.isISDemandOnlyInterstitialReady(mInstanceID);
    }

    /**
     * Public so the init manager can route load and show callbacks for this instance to it.
     */
    public IronSourceInitManager.IronSourceListener listener = new IronSourceInitManager.IronSourceListener() {
        @Override
        public void onAdFailedToLoad(int error, String errorMsg) {

        }

        @Override
        public void onAdFailedToShow(int error, String errorMsg) {

        }

        @Override
        public void onInterstitialAdReady(String adId) {
            log("onInterstitialAdReady:" + adId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onInterstitialAdLoadFailed(String adId, IronSourceError error) {
            log("onInterstitialAdLoadFailed:" + adId + " error:" + error.getErrorMessage());
            notifyRequestAdFail(error.getErrorMessage());
        }

        @Override
        public void onInterstitialAdOpened(String adId) {
            log("onInterstitialAdOpened:" + adId);
            notifyShowAd();
        }

        @Override
        public void onInterstitialAdShowFailed(String adId, IronSourceError error) {
            log("onInterstitialAdShowFailed:" + adId + " error:" + error.getErrorMessage());
            notifyShowAdError(error.getErrorCode(), error.getErrorMessage());
            // A show failure is followed by a close, so the caller treats the slot as finished.
            notifyCloseAd();
        }

        @Override
        public void onInterstitialAdClicked(String adId) {
            log("onInterstitialAdClicked:" + adId);
            notifyClickAd();
        }

        @Override
        public void onInterstitialAdClosed(String adId) {
            log("onInterstitialAdClosed:" + adId);
            notifyCloseAd();
        }
    };

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Ironsource interstitial " + msg);
    }

}
