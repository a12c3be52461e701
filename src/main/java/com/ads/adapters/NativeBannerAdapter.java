/*
 * Shows an AdMob native ad as a banner by rendering it into a NativeBannerView. startRequestAd builds
 * an AdLoader for the configured unit with two listeners. nativeAdLoadedListener checks the
 * returned ad, wraps its assets in a NativeAdView and renders a NativeBannerView, and it reports
 * success only after the render succeeds. adListener reports load errors, impressions and clicks.
 * startShowAd later attaches the rendered view kept in cacheBannerView, and both listeners share
 * mHasBannerClick so that each accepted ad reports at most one click.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;

import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

public class NativeBannerAdapter extends BannerAdapterBase {

    public final static int ADPLAT_ID = 144;
    private String mPid;
    private NativeAd mNativeAd;
    private NativeBannerView nativeBannerView;
    private NativeBannerView cacheBannerView;
    private boolean mHasBannerClick = false;
    private NativeAdView nativeAdView;
    /**
     * Rejects an ad that has no headline, no call to action, video media content or no images, and
     * reports a load failure in each case; the first check that fails ends the callback.
     */
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log("onNativeAdLoaded");
            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());
            if (unifiedNativeAd.getHeadline() == null
            ) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getCallToAction() == null
            ) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            //mediaView不支持视频
            if (unifiedNativeAd.getMediaContent() != null) {
                if (unifiedNativeAd.getMediaContent().hasVideoContent()) {
                    log("mediaView getMediaContent " + unifiedNativeAd.getMediaContent().hasVideoContent());
                    unifiedNativeAd.destroy();
                    notifyRequestAdFail("onAdFailedToLoad");
                    return;
                }
            }
            if (unifiedNativeAd.getImages() == null
                    || unifiedNativeAd.getImages().size() == 0) {
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                unifiedNativeAd.destroy();
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            log("requestNativeAds success");
            if (mNativeAd != null && mNativeAd != unifiedNativeAd) {
                mNativeAd.destroy();
            }
            mNativeAd = unifiedNativeAd;

            if (unifiedNativeAd.getResponseInfo() != null) {
                String cid = unifiedNativeAd.getResponseInfo().getResponseId();
                log("creativeId:" + cid);
                setCreativeId(cid);
            }
            // Each newly accepted ad starts with the click flag cleared, so its first click is
            // reported.
            mHasBannerClick = false;
            // If the Activity is gone at this point, the ad stays in mNativeAd but neither success
            // nor failure is reported.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // The MediaView and the three TextViews are registered with the NativeAdView before
            // setNativeAd, so the SDK ties the ad's assets and clicks to these views. NativeBannerView
            // is then built around the same views.
            nativeAdView = new NativeAdView(ctx);
            MediaView mediaView = new MediaView(ctx);
            mediaView.setMediaContent(mNativeAd.getMediaContent());
            nativeAdView.setMediaView(mediaView);

            TextView headlineView = new TextView(ctx);
            nativeAdView.setHeadlineView(headlineView);
            TextView bodyView = new TextView(ctx);
            nativeAdView.setBodyView(bodyView);
            TextView callToActionView = new TextView(ctx);
            nativeAdView.setCallToActionView(callToActionView);
            nativeAdView.setNativeAd(mNativeAd);
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // An empty body falls back to the headline for the description. The main picture is
            // the first image's drawable, and the image list is known to be non-empty from the
            // checks above.
            nativeBannerView = new NativeBannerView.NativeBannerBuilder()
                    .setRenderType(1)
                    .setNativeAdLayout(nativeAdView)
                    .setMediaView(mediaView)
                    .setTitle(mNativeAd.getHeadline())
                    .setTitleView(headlineView)
                    .setDesc(TextUtils.isEmpty(mNativeAd.getBody()) ? mNativeAd.getHeadline() : mNativeAd.getBody())
                    .setDescView(bodyView)
                    .setCtaText(mNativeAd.getCallToAction())
                    .setActionView(callToActionView)
                    .setMediaLayoutType(0)
                    .setFixType(2)
                    .setMainDrawable(mNativeAd.getImages().get(0).getDrawable())
                    .build(ctx);
            // Success is reported only from onRenderSuccess, after the rendered view has been
            // stored for startShowAd; a render failure is reported as a load failure.
            nativeBannerView.render(new NativeBannerView.RenderCallback() {
                @Override
                public void onRenderSuccess(NativeBannerView bannerView2) {
                    cacheBannerView = bannerView2;
                    notifyRequestAdSuccess();
                }

                @Override
                public void onRenderFail(String s) {
                    log("render fail");
                    notifyRequestAdFail("onAdFailedToLoad");

                }
            });
        }
    };

    public NativeBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);

    }

    /**
     * Builds the ad request through the shared GoogleRequestBuilder, passing the current mPid.
     */
    private AdRequest getRequest(Context activity) {
        return GoogleRequestBuilder.getInstance().getRequest(activity, null, mPid);
    }


    private void log(String msg) {
        String s = adPlatConfig.platId + "------Admob Native Banner ";
        LogUtil.LogDByDebug(s + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroys the last accepted native ad and drops the cached rendered view, so startShowAd
        // has nothing to attach afterwards.
        if (nativeAdLoadedListener != null) {
            nativeAdLoadedListener = null;
        }

        if (adListener != null) {
            adListener = null;
        }

        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

        if (cacheBannerView != null) {
            cacheBannerView = null;
        }

    }

    @Override
    public boolean startRequestAd() {

        log("广告开始");
        // For "g,u", mPid becomes "u", the second field. This value is the unit id given to
        // AdLoader and to the request builder; fewer than two fields returns false.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length >= 2) {
            mPid = ids[1];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(mPid)) {
                return false;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // If the Google SDK is not initialized, initialization starts with an empty id and no
            // callback, and false tells the caller that no request started.
            if (!GoogleInitManager.getInstance().isInit()) {
                GoogleInitManager.getInstance().initSDK(ctx, "", null);
                return false;
            }

            log("start request");
            // Video starts muted, landscape media and multiple images are requested, and image
            // URLs are not returned, so the images arrive as drawables that the render step uses.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
            builder.forNativeAd(nativeAdLoadedListener)
                    .withAdListener(adListener)
                    .withNativeAdOptions(
                            new NativeAdOptions.Builder()
                                    .setReturnUrlsForImageAssets(false)
                                    .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                                    .setRequestMultipleImages(true)
                                    .setVideoOptions(videoOptions)
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                                    .build());
            AdLoader adLoader = builder.build();
            adLoader.loadAd(getRequest(ctx));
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
                // Nothing is attached until a render has succeeded.
                if (cacheBannerView != null) {
                    addAdView(cacheBannerView);
                }

            }
        });

    }


    /**
     * Clicks and opens both check mHasBannerClick, so whichever comes first reports the click and
     * the other is ignored until the next accepted ad.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError e) {
            log("FailedToLoad = " + e.getCode());
            notifyRequestAdFail("FailedToLoad = " + e.getCode());
        }

        @Override
        public void onAdImpression() {

            log("onAdImpression");
            // The SDK impression, not the attaching of the view, is what reports the ad as shown.
            notifyShowAd();
        }

        @Override
        public void onAdLoaded() {

            log("onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };
}
