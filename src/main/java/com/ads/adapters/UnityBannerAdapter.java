/*
 * Loads and shows a Unity Ads banner. startRequestAd reads the game and placement ids, makes sure
 * the Unity SDK is initialized and starts a load. The listener keeps the view that finished
 * loading and reports load, show, click and failure events to the base class. startShowAd then
 * attaches that kept view on the UI thread. mBannerView holds the view being loaded and loadAdView
 * holds the one reported as loaded, and onFinishClearCache releases both.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import com.jh.utils.LogUtil;

import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

public class UnityBannerAdapter extends BannerAdapterBase {

    public final static int ADPLAT_ID = 642;
    /**
     * Built once in the constructor and attached to every new BannerView; onFinishClearCache sets
     * it to null.
     */
    private BannerView.IListener mUnityBannerListener;
    private BannerView mBannerView;
    private BannerView loadAdView;
    private String placementId = null;

    public UnityBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
        mUnityBannerListener = new BannerView.Listener() {
            @Override
            public void onBannerClick(BannerView bannerView) {
                log("onUnityBannerClick :");
                notifyClickAd();
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {

                log("onUnityBannerUnloaded :");
                notifyRequestAdFail(bannerErrorInfo.errorMessage);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {
                log("onBannerLeftApplication :");
            }

            @Override
            public void onBannerLoaded(BannerView view) {
                if (view == null) {
                    return;
                }
                log("onUnityBannerLoaded 请求成功:");
                // Keeps the loaded view so startShowAd can attach it; a null view is ignored above
                // and leaves any earlier view in place.
                loadAdView = view;
                notifyRequestAdSuccess();
            }

            @Override
            public void onBannerShown(BannerView bannerView) {
                log("onBannerShown :");
                notifyShowAd();
            }
        };
    }

    private void log(String msg) {
        String s = adPlatConfig.platId + "------Unity Banner ";
        LogUtil.LogDByDebug(s + msg);
    }

    @Override
    public void onFinishClearCache() {
        if (mUnityBannerListener != null) {
            mUnityBannerListener = null;
        }
        if (mBannerView != null) {
            // The listener is detached before destroy so that later banner callbacks no longer
            // reach this adapter.
            mBannerView.setListener(null);
            mBannerView.destroy();
            mBannerView = null;
        }
        if (loadAdView != null) {
            loadAdView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals needs at least two comma-separated fields, the game id and then the placement
        // id. For "g,p,x" the game id is "g", the placement is "p" and "x" is ignored; "g" alone
        // returns false.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 2) {
            String gameId = ids[0];
            placementId = ids[1];


            // When the SDK is not ready, initialization starts without a callback and false is
            // returned, so this call loads nothing.
            if (!UnityInitManager.getInstance().isInit()) {
                UnityInitManager.getInstance().initSDK(ctx, gameId, null);
                return false;
            }

            log("广告开始请求 placementId:" + placementId);
            // ctx must be an Activity, and the banner size is fixed at 320 by 50.
            mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));
            mBannerView.setListener(mUnityBannerListener);
            mBannerView.load();
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null) {
            return;
        }
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown until onBannerLoaded has stored a view.
                if (loadAdView != null) {
                    addAdView(loadAdView);
                }

            }
        });

    }
}
