/*
 * Loads a Maticoo native ad and renders it as a banner. startRequestAd parses the ids, starts SDK
 * init if needed, and otherwise builds an AdLoader. On load success renderBannerView wraps the ad
 * in a NativeAdView with a media view and three text views, then renders a NativeBannerView
 * asynchronously. Only when rendering succeeds is the view kept in cacheBannerView, its click
 * views registered and request success reported. startShowAd later attaches cacheBannerView on the
 * UI thread. onFinishClearCache removes the view and destroys the native ad.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.maticoo.sdk.ad.nativead.AdLoader;
import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.NativeAdListener;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.ad.nativead.view.MediaView;
import com.maticoo.sdk.ad.nativead.view.NativeAdView;
import com.maticoo.sdk.ad.utils.AdSize;
import com.maticoo.sdk.ad.video.VideoOptions;

import com.common.common.utils.AppInfoUtils;
import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;

import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

import java.util.ArrayList;
import java.util.List;

public class MaticooNativeBannerAdapter extends BannerAdapterBase {

    private final static String TAG = "------ZMaticoo NativeBanner ";
    private boolean isReportShowError = false;
    public static final int ADPLAT_ID = 259;

    /**
     * The loaded native ad, kept for rendering and click registration and destroyed in
     * onFinishClearCache.
     */
    private NativeAd mNativeAd;
    private NativeBannerView mNativeBannerView;
    /**
     * Rendered banner waiting to be shown; it is set only in onRenderSuccess.
     */
    private NativeBannerView cacheBannerView;

    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoadSuccess(String placementId, NativeAd nativeAd) {
            // A success callback without an ad object is reported as a load failure with an empty
            // message.
            if (nativeAd != null) {
                mNativeAd = nativeAd;
                log("onAdLoadSuccess ");
                renderBannerView(mNativeAd);
            } else {
                log("onAdLoadFailed ");
                notifyRequestAdFail("");
            }
        }

        @Override
        public void onAdLoadFailed(String placementId, com.maticoo.sdk.ad.utils.error.Error error) {
            String error_str = "";
            if (error != null) {
                error_str = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + error_str);
            notifyRequestAdFail(error_str);
        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String placementId, com.maticoo.sdk.ad.utils.error.Error error) {
            log("onAdDisplayFailed ");
            // Same report-once guard as the interstitial adapter, but here no close is notified
            // after a display failure.
            if (isReportShowError) { // 事后回调
                return;
            }
            isReportShowError = true; //防止回调两次
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(String placementId) {

        }

    };

    public MaticooNativeBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    /**
     * Called with the placement id (adPid), which is passed on to AdLoader.Builder.
     */
    private void loadBanner(String placementId) {
        //广告需求
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setAdSize(new AdSize(100, 56))
                .setRequiredElements(MaticooInitManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener)
                .build();

        //视频控制
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        //创建广告加载器
        AdLoader mAdLoader = new AdLoader.Builder(ctx, placementId)
                .setNativeAdOptions(nativeAdOptions)
                .setVideoOptions(videoOptions)
                .build();
        // The result arrives through mNativeAdListener.
        mAdLoader.loadAd();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        mNativeAdListener = null;

        // Removes the banner from rootView only when both are still held.
        if (rootView != null && null != mNativeBannerView) {
            rootView.removeView(mNativeBannerView);
            mNativeBannerView = null;
        }

        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if (cacheBannerView != null) {
            cacheBannerView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("startRequestAd ");
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length >= 2) {
            String appId = adIdVals[0]; // 后台配置appID
            String adPid = adIdVals[1];          // 后台配置adPid

            // When the SDK is not initialized yet, init is started with no callback and false is
            // returned, so this request loads nothing; a later call made after init has finished
            // goes on to load.
            if (!MaticooInitManager.getInstance().isInit()) {
                MaticooInitManager.getInstance().initSDK(ctx, appId, null);
                return false;
            }
            loadBanner(adPid);
            return true;
        }
        log("参数配置错误 ");
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown if rendering never succeeded.
                if (cacheBannerView != null) {
                    mNativeBannerView = cacheBannerView;
                    addAdView(cacheBannerView);
                }
            }
        });
    }

    private void renderBannerView(NativeAd mNativeAd) {

        // If the activity is gone, rendering is skipped and no failure is reported.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        //包装框
        NativeAdView mNativeAdView = new NativeAdView(ctx);
        //绑定广告
        mNativeAdView.setNativeAd(mNativeAd);

        //视频或大图容器
        com.maticoo.sdk.ad.nativead.view.MediaView mediaView = new com.maticoo.sdk.ad.nativead.view.MediaView(ctx);
        mediaView.setMediaContent(mNativeAd.getMediaContent());

        // These text views are created here so the same instances can be passed to the builder and
        // then registered as click targets.
        TextView tvTitle = new TextView(ctx);
        TextView tvDesc = new TextView(ctx);
        TextView tvAction = new TextView(ctx);


        //组装成banner视图
        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();

        builder
                .setRenderType(1)
                .setNativeAdLayout(mNativeAdView)
                .setMediaView(mediaView)
                .setTitle(mNativeAd.getHeadline())
                .setTitleView(tvTitle)
                .setDesc(mNativeAd.getBody())
                .setDescView(tvDesc)
                .setCtaText(mNativeAd.getCallToAction())
                .setActionView(tvAction)
                .setMediaLayoutType(1)
                .setMediaH(AppInfoUtils.dpToPx(ctx, 56.0f))
                .setMediaW(AppInfoUtils.dpToPx(ctx, 100.0f));

        NativeBannerView bannerView2 = builder.build(ctx);

        // Rendering reports through this listener, so request success is announced only after the
        // banner is built, not at SDK load success.
        bannerView2.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderFail(String msg) {
                notifyRequestAdFail(msg);
                log("onRenderFail " + msg);
            }

            @Override
            public void onRenderSuccess(NativeBannerView bannerView) {
                cacheBannerView = bannerView;
                //针对点击区域手动绑定view
                List<View> clickViews = new ArrayList<>();
                clickViews.add(tvTitle); //title可点击
                clickViews.add(tvDesc); //描述可点击
                clickViews.add(tvAction); //按钮点击

                // The cached banner is the container; the media view plus title, description and
                // action text receive clicks.
                mNativeAd.registerViewForInteraction(cacheBannerView, mediaView, clickViews);

                log("onRenderSuccess ");
                notifyRequestAdSuccess();
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
