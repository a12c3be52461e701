/*
 * Loads and shows a Moloco banner, reading an app key and placement id from the first two
 * comma-separated config fields. The SDK must be initialized first; the first request only starts
 * init and returns false. Otherwise the banner is created asynchronously, and one MolocoAdListener
 * is used for both its load and show callbacks. Those callbacks are mapped to the base class
 * notifications. startShowAd attaches the created view to the layout, and onFinishClearCache
 * removes and destroys it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;
import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.synovan.adapters.MolocoInitManager;

import kotlin.Unit;
import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

public class MolocoBanner extends BannerAdapterBase {
    public static final int ADPLAT_ID = 283;
    private static final String TAG = "------Moloco Banner ";


    /**
     * Set only in the createBanner callback, so it stays null until creation succeeds.
     */
    private Banner adView;

    public MolocoBanner(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // Removal and destroy happen only when both the view and the root exist.
        if (adView != null && rootView != null) {
            rootView.removeView(adView);
            adView.destroy();
        }
    }
    @Override
    public boolean startRequestAd() {
        if(ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        String[] adIdsSplit = adPlatConfig.adIdVals.split(",");
        // Index 0 is the app key used for init and index 1 the placement id used for creation and
        // loading.
        if (adIdsSplit.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        String appKey = adIdsSplit[0];
        String pid = adIdsSplit[1];
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid)) {
            return false;
        }
        if(!MolocoInitManager.getInstance().isInit()){
            MolocoInitManager.getInstance().initSDK(this.ctx, appKey, null);
            return false;
        }
        // Creation is asynchronous; the lambda returns Unit.INSTANCE to satisfy the Kotlin
        // callback type, and a null banner reports a request failure.
        Moloco.createBanner(pid,null,(banner,adCreateError)->{
            if(banner == null){
                log("createBanner null");
                notifyRequestAdFail("");
                return Unit.INSTANCE;
            }
            adView = banner;

            // One listener instance serves both load and show events for this banner.
            MolocoAdListener adOutputListener = new MolocoAdListener();
            AdLoadExtensionsKt.loadAd(adView,(Activity)ctx, AdFormatType.BANNER,pid, "", "MOLOCO_SDK_ADMOB", "22.6.0", adOutputListener, MediationType.CUSTOM_ADMOB, "");
            adView.setAdShowListener(adOutputListener);
            return Unit.INSTANCE;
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
                if (adView == null) {
                    return;
                }
                // A view can have only one parent, so any earlier parent is detached before it is
                // added again.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                addAdView(adView);
            }
        });
    }

    private class MolocoAdListener implements AdLoad.Listener, BannerAdShowListener {

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            // Hiding is only logged, with no notification.
            log("onAdHidden ");
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdLoadFailed " + molocoAdError.getErrorType() + " msg: " + molocoAdError.getDescription());
            notifyRequestAdFail("");
        }

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed ");
            // The numeric code comes from the error type, paired with the error description.
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(),molocoAdError.getDescription());
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdShowSuccess ");
            notifyShowAd();
        }
    }
}
