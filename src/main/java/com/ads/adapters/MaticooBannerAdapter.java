/*
 * Requests and shows a Maticoo banner. startRequestAd reads an app ID and a placement id from the
 * config; if the SDK is not initialized yet, it starts initialization and refuses this request. A
 * request only succeeds on a later call. loadBanner builds a BannerAd with auto-refresh off and
 * loads it. The listener keeps the returned view, and startShowAd attaches that view on the UI
 * thread. onFinishClearCache detaches and destroys the ad and drops the stored view.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.ad.banner.BannerAdListener;
import com.maticoo.sdk.ad.banner.BannerAdOptions;

import com.jh.utils.LogUtil;

import analytics.BuglyHelper;
import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

public class MaticooBannerAdapter extends BannerAdapterBase {
    /**
     * This private flag is set and never cleared, so only the first show failure of this adapter
     * instance reaches notifyShowAdError.
     */
    private boolean isReportShowError = false;
    public static final int ADPLAT_ID = 258;
    private static final String TAG = "------ZMaticoo Banner ";
    private BannerAd mBannerAd;
    private View bannerView;

    public MaticooBannerAdapter(ViewGroup rootView, Context ctx,
                                BannerAdConfig adzConfig,
                                AdzConfig2 adPlatConfig,
                                AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // The BannerAd is itself a view in rootView, so it is removed before destroy.
        if (mBannerAd != null && rootView != null){
            rootView.removeView(mBannerAd);
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (bannerView != null){
            bannerView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        if(ctx == null || ((Activity)ctx).isFinishing())
            return false;
        log("startRequestAd ");
        String adIdVals = adPlatConfig.adIdVals;
        // With "app,pid", appID is "app" and pid is "pid"; a single value is rejected.
        String[] adsConfigs = adIdVals.split(",");
        if (adsConfigs.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appID = adsConfigs[0];
        String pid = adsConfigs[1];

        if (!MaticooInitManager.getInstance().isInit()) {
            MaticooInitManager.getInstance().initSDK(ctx, appID, null);
            // Initialization starts without a callback, and false is returned, so this round
            // produces no request.
            return false;
        }
        loadBanner(pid);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity)ctx).isFinishing())
            return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                   showBannerView(bannerView);
                }
            }
        });
    }

    private void loadBanner(String placementId){
        // Auto-refresh is off, so every banner comes from an explicit startRequestAd.
        BannerAdOptions bannerAdOptions = new BannerAdOptions.Builder(placementId).setAutoRefresh(false).build();
        mBannerAd = new BannerAd(ctx, bannerAdOptions);
        mBannerAd.setAdListener(mBannerAdListener);
        mBannerAd.loadAd();
    }

    private void showBannerView(View bannerView) {
        try {
            // An Android view can have only one parent, and adding a view that still has one
            // throws. The view is detached first so a repeated show can move it.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            addAdView(bannerView);
        } catch (Exception e) {
            log("showBannerView Exception " + e.getMessage());
            BuglyHelper.postCatchedException(new Throwable("show zmaticoo banner error "+ e.toString()));
        }
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdReady(String requestId, View view) {
            // A ready callback without a view counts as a failed request, so bannerView is only
            // ever set to a non-null view.
            if(view != null) {
                log("onBannerAdReady ");
                bannerView = view;
                notifyRequestAdSuccess();
            } else {
                log("onBannerAdFailed ");
                notifyRequestAdFail("view is null");
            }
         }

        @Override
        public void onBannerAdFailed(String requestId, com.maticoo.sdk.ad.utils.error.Error error) {
            String errorMsg = "";
            if (error != null) {
                errorMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onBannerAdFailed " + errorMsg);
            notifyRequestAdFail("");
        }
        @Override
        public void onBannerAdShow(String requestId) {
            log("onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdShowFailed(String requestId, com.maticoo.sdk.ad.utils.error.Error error) {
            log("onBannerAdShowFailed: " + error.getCode() + ", message: " + error.getMessage());
            if (isReportShowError) return;
            isReportShowError = true;
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onBannerAdClicked(String requestId) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onBannerAdClosed(String requestId) {
            log("onBannerAdClosed: " + requestId);
        }
    };
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
