/*
 * Adapts the Moloco interstitial SDK to the base interstitial adapter contract. startRequestAd
 * splits the configured id string, starts SDK init through MolocoInitManager, and only after init
 * succeeds does loadInter create the ad and start loading it with a fresh
 * MolocoInterstitialListener. That one listener receives the load results, which set isLoad and
 * report success or failure. It is also the object startShowAd passes to show, so it later gets
 * the show, click and hide events. onFinishClearCache drops the listener and destroys the ad, so
 * startShowAd does nothing until another request completes.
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
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.synovan.adapters.MolocoInitManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import v1.AdzConfig2;
import v1.InterstitialConfig;
import x1.AdapterListener;

public class MolocoInterstitialAdapter extends BaseInterstitialAdapter {


    private static final String TAG="------Moloco Interstitial ";
    public static final int ADPLAT_ID = 283;
    private MolocoInterstitialListener interstitialAdListener;
    private InterstitialAd interstitialAd;
    /**
     * Set true only by onAdLoadSuccess, and reset to false when a new ad object is created or a
     * load fails, so an ad that is created but still loading is never reported as loaded.
     */
    private boolean isLoad;

    public MolocoInterstitialAdapter(Context ctx, InterstitialConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // Both conditions are needed because interstitialAd is assigned as soon as
        // createInterstitial returns an ad, well before its content has loaded.
        return interstitialAd != null && isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstitialAdListener = null;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity here and in every callback, so a non-Activity Context would
        // throw ClassCastException.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");

        // adIdVals must hold at least two comma-separated values: for "a,b", "a" goes to initSDK
        // and "b" is the placement id; a single value fails the request at once.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appKey = split[0];
        String mPid = split[1];

        // The method returns true as soon as init has started; the request outcome arrives later
        // through notifyRequestAdSuccess or notifyRequestAdFail from the load listener.
        MolocoInitManager.getInstance().initSDK(ctx,appKey, new AdInitCallbacks.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadInter(mPid);
            }

            @Override
            public void onInitFail(Object errMsg) {
                notifyRequestAdFail("onInitFail");
            }
        });
        return true;

    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(ctx==null||((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded() && interstitialAdListener!=null) {
                    interstitialAd.show(interstitialAdListener);
                }

            }
        });


    }

    private void loadInter(String mPid){
        Moloco.createInterstitial(mPid,null,new Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(InterstitialAd ad, MolocoAdError.AdCreateError adCreateError) {
                if(ad==null){
                    // A null ad ends the request with an empty failure message; the create error
                    // is not forwarded.
                    notifyRequestAdFail("");
                }else {
                    interstitialAd=ad;
                    // Resets the flag before loading so an earlier success cannot mark this new ad
                    // as loaded.
                    isLoad=false;
                    // A new listener is made for each load. startShowAd passes this same object to
                    // show, so clearing it in onFinishClearCache also blocks showing.
                    interstitialAdListener=new MolocoInterstitialListener();
                    AdLoadExtensionsKt.loadAd(interstitialAd,(Activity) ctx, AdFormatType.INTERSTITIAL,mPid,"","MOLOCO_SDK_ADMOB","22.6.0",interstitialAdListener,MediationType.CUSTOM_ADMOB,"");

                }
                return Unit.INSTANCE;
            }
        });
    }

    private class MolocoInterstitialListener implements AdLoad.Listener,InterstitialAdShowListener{

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            // Results that arrive after isTimeOut is set, or after the Activity is finishing, are
            // dropped so no late success or failure reaches the caller.
            if(isTimeOut||ctx==null||((Activity)ctx).isFinishing()) {
                return;
            }
            isLoad = true;
            log("onInterstitialAdLoaded ");
            notifyRequestAdSuccess();

        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            isLoad = false;
            log("onAdLoadFailed " + molocoAdError.getErrorType() + " msg: " + molocoAdError.getDescription());
            notifyRequestAdFail("onAdLoadFailed");
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdShow");
            notifyShowAd();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed");
            // Reports the numeric code of the SDK error type together with its description.
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(),molocoAdError.getDescription());
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdClose");
            notifyCloseAd();
        }
    }


    private void log(String text ) {
        LogUtil.LogDByDebug(adPlatConfig.platId+TAG+text);
    }
}
