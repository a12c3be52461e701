/*
 * Adapts Bigo interstitials to the base interstitial contract, either as a plain source or as a
 * bidding source depending on isBidding(). startRequestAd reads the app id and slot id from
 * config, starts SDK init, and on success builds a loader wired to loadListener. onAdLoaded stores
 * the ad, records its creative id and attaches the interaction listener that forwards impression,
 * click, close and show errors. It then reports success, with a price when bidding.
 * receiveBidResult later tells the ad's bid object whether it won, and onFinishClearCache destroys
 * the ad.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class BigoInterstitialAdapter extends BaseInterstitialAdapter {

    public static final int ADPLAT_ID = 154;//渠道ID
    public static final int ADPLAT_C2S_ID = 224;//渠道ID

    private InterstitialAd mInterstitialAd;

    public BigoInterstitialAdapter(Context ctx, AdSdkTypes.AdzConfig adzConfig, AdSdkTypes.AdListenerCallback adPlatConfig, AdCallbackTypes.InterstitialCoreListener mAdapterListener) {
        super(ctx, adzConfig, adPlatConfig, mAdapterListener);
    }

    private void log(String text) {
        // The log prefix depends on isBidding(), so entries from the two modes can be told apart.
        AdLogTypes.LogUtil.LogDByDebug((isBidding()?(adPlatConfig.platId + "------Bigo C2S Inter "):(adPlatConfig.platId + "------Bigo Inter "))+ text);
    }

    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded, so startShowAd will not try to show a stale cached
        // ad.
        return mInterstitialAd != null && !mInterstitialAd.isExpired();
    }

    @Override
    public void onFinishClearCache() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double higherPrice, String hbBuyerId, Map<String, Object> ext) {
        super.receiveBidResult(isWin, higherPrice, hbBuyerId, ext);
        // Only bidding instances report the outcome, and only when the loaded ad carries a bid
        // object.
        if (isBidding()) {
            if (mInterstitialAd != null && mInterstitialAd.getBid() != null) {
                AdBid bid = mInterstitialAd.getBid();
                if (isWin) {
                    bid.notifyWin(0, "");
                } else {

                    // higherPrice is multiplied by 1000 for the loss notice, the inverse of the
                    // division in onAdLoaded: a winning price of 0.002 is sent as 2.0.
                    bid.notifyLoss(higherPrice*1000, "", 101);
                }
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // On timeout the adapter calls finish() itself, and loadListener also checks isTimeOut and
        // drops any later results.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");

        // adIdVals holds "appId,slotId"; fewer than two values, or an empty appId, fails the
        // request.
        String[] params = adPlatConfig.adIdVals.split(",");
        if(params.length<2){
            return false;
        }
        String appId = params[0];
        String pid=params[1];

        log("pid : "+pid);
        if (TextUtils.isEmpty(appId) || pid == null) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // A new loader is built on every successful init, and all of them deliver results to the
        // shared loadListener field.
        BigoInitManager.getInstance().initSDK(ctx, appId, new AdInitCallbacks.InitListener() {
            @Override
            public void onInitSucceed(Object result) {
                InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                        .withSlotId(pid)
                        .build();
                final InterstitialAdLoader mInterstitialAdLoader = new InterstitialAdLoader.Builder()
                        .withAdLoadListener(loadListener)
                        .build();
                mInterstitialAdLoader.loadAd(request);
            }

            @Override
            public void onInitFail(Object result) {
                log("onInitFail");
                if (isTimeOut) {
                    return;
                }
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
                // Checked again on the UI thread because the ad may have expired or been destroyed
                // after startShowAd posted this Runnable.
                if (mInterstitialAd == null || mInterstitialAd.isExpired()) {
                    return;
                }
                mInterstitialAd.show((Activity) ctx);
            }
        });


    }

    public AdLoadListener<InterstitialAd> loadListener = new AdLoadListener<InterstitialAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            // Errors that arrive after timeout, or after the Activity is finishing, are dropped so
            // no late failure reaches the caller.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onError");
            return;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            if(isTimeOut||ctx==null||((Activity)ctx).isFinishing()) {
                return;
            }

            if (interstitialAd == null) {
                notifyRequestAdFail("InterstitialAd null");
                return;
            }

            mInterstitialAd = interstitialAd;
            String creativeId = mInterstitialAd.getCreativeId();
            log("creativeId:"+creativeId);
            // The creative id is stored before any success is reported.
            setCreativeId(creativeId);

            // The interaction listener is attached before success is reported, so a show that
            // follows at once still has its events forwarded.
            mInterstitialAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                    notifyShowAdError(adError.getCode(),adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    notifyShowAd();
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdOpened() {
                    // Opening only logs; the impression, not the open, triggers notifyShowAd.
                    log("onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    notifyCloseAd();
                }
            });

            if(isBidding()){
                // The bid price is divided by 1000 before it is reported, so 2.5 becomes 0.0025. A
                // missing bid or a non-positive price makes a bidding request fail even though an
                // ad has loaded.
                if(mInterstitialAd.getBid()!=null&&mInterstitialAd.getBid().getPrice()>0){
                    double price= mInterstitialAd.getBid().getPrice()/ 1000.0;
                    notifyRequestAdSuccess(price);
                }else {
                    notifyRequestAdFail("bidding price null");
                }

            }else {
                notifyRequestAdSuccess();
            }

        }
    };
}
