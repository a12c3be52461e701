/*
 * Loads and shows an AdMob anchored adaptive banner for one configured ad unit. startRequestAd
 * derives the unit id, makes sure the Google SDK is initialized, then builds and loads an AdView
 * on the UI thread. It also records the banner height that startShowAd later uses for the layout.
 * bannerListener turns SDK events into the base class notifications, with flags that keep load
 * results and clicks to one report each. onFinishClearCache detaches and destroys the view, and
 * pause and resume are forwarded to it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.common.common.AppCommonApi;
import com.common.common.utils.AppInfoUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.jh.utils.LogUtil;
import com.jh.utils.PriceUtils;

import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

public class AdmobBanner extends BannerAdapterBase {
    public static final int ADPLAT_ID = 807;
    public static final int ADPLAT_ID2 = 881;
    private AdView mBanner = null;
    /**
     * Pixel height of the requested ad size, set when the request is built and reused as the
     * layout height at show time.
     */
    private int mBannerHeight;
    /**
     * The first two comma-separated fields of adIdVals, rejoined with a comma; used as the ad unit
     * id and passed to the request builder.
     */
    private String mPid;

    /**
     * Set by the first of onAdClicked or onAdOpened and cleared on each successful load, so one
     * loaded banner reports at most one click.
     */
    private boolean mHasBannerClick = false;
    /**
     * Cleared in startRequestAd; the first load success or failure sets it, so only one result per
     * request reaches the base class.
     */
    private boolean mRequestBack = false;

    public AdmobBanner(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    /**
     * Anchored adaptive banner size for a width in pixels, capped at 1536.
     */
    private AdSize getAdSize(int mBannerWidth) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Widths above 1536 px are clamped first, then converted to dp; for example 1080 px at
        // density 2.75 gives (int) 392.7 = 392 dp.
        if (mBannerWidth > 1536) {
            mBannerWidth = 1536;
        }
        int adWidth = (int) (mBannerWidth / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(/* context= */  ctx, adWidth);
    }

    private AdRequest getRequest(Context context) {
        return GoogleRequestBuilder.getInstance().getRequest(context, null, mPid);
    }

    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdClicked() {
            log("onAdClicked");
            // Code to be executed when the user clicks on an ad.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            // Code to be executed when the user is about to return
            // to the app after tapping on an ad.
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // Code to be executed when an ad request fails.
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            log("FailedToLoad = " + adError.getCode() + " " + adError.getMessage());
            notifyRequestAdFail("FailedToLoad = " + adError.getCode());
            AdLogTypes.AdReportManager.getInstance().reportErrorMsg(new AdLogTypes.AdReportManager.AdErrorInfo(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdLoaded() {
            // A null view means the banner was cleared before the load finished, so nothing is
            // reported.
            if (mBanner == null) {
                return;
            }
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            log("Loaded");

            // Re-arms click reporting for the newly loaded creative.
            mHasBannerClick = false;
            if(mBanner.getResponseInfo() != null) {
                String identify = mBanner.getResponseInfo().getResponseId();
                log("creativeId:" + identify);
                setCreativeId(identify);
            }
            // Code to be executed when an ad finishes loading.
            AdLogTypes.AdReportManager.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };

    private void log(String msg) {
        String tag = this.adPlatConfig.platId + "------Admob Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // For example "a,b,c" gives mPid "b"; fewer than two fields makes the request fail at
        // once.
        String adIdVals[] = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length >= 2) {
            mPid = adIdVals[1];
        } else {
            return false;
        }
        log("pid : " + mPid);
        // ctx is cast to Activity here and below, so this adapter expects an Activity context.
        if (TextUtils.isEmpty(mPid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // If the SDK is not ready, initialization is started without a listener and this request
        // returns false, so the caller must request again later.
        if(!GoogleInitManager.getInstance().isInit()){
            GoogleInitManager.getInstance().initSDK(this.ctx, "", null);
            return false;
        }
        mRequestBack = false;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBanner = new AdView(ctx);
                mBanner.setAdUnitId(mPid);
                AdSize adSize;
                int orientation = ctx.getResources().getConfiguration().orientation;
                // Portrait sizes the ad from the screen width in pixels; landscape asks for a
                // fixed 360 dp width.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int mBannerWidth = AppCommonApi.getScreenWidth((Activity) ctx);
                    adSize = getAdSize(mBannerWidth);
                } else {
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }

                mBanner.setAdSize(adSize);
                mBanner.setAdListener(bannerListener);
                mBanner.loadAd(getRequest(ctx));

                // Height comes from the requested size, so it is known before the load completes.
                mBannerHeight = adSize.getHeightInPixels(ctx);

                LogUtil.LogDByDebug("initBanner mBannerHeight ： " + mBannerHeight);

            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner == null) {
                    return;
                }
                RelativeLayout.LayoutParams params;
                int orientation = ctx.getResources().getConfiguration().orientation;
                // Portrait stretches the container to the parent width; landscape uses 360 dp in
                // pixels, matching the width requested in landscape.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
                } else {
                    params = new RelativeLayout.LayoutParams(AppInfoUtils.dpToPx(ctx, 360.0F), mBannerHeight);
                }

                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.bottomMargin = PriceUtils.getAdmobBannerBottomMargin();
                addAdView(mBanner, params);
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        // Dropping the listener reference, removing the view from the root, detaching the listener
        // and destroying the AdView leave nothing that can call back into this adapter.
        if (bannerListener != null) {
            bannerListener = null;
        }

        if (rootView != null && mBanner != null) {
            rootView.removeView(mBanner);
        }

        if (mBanner != null) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
        }
    }

    @Override
    public void onPause() {
        // Forwards the host lifecycle to the AdView when one exists.
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }
}
