/*
 * Loads and shows a Bigo interstitial for the mediation layer, in waterfall mode or client-side
 * bidding mode as reported by isBidding(). startRequestAd parses the configured ids, initializes
 * the Bigo SDK and then loads through loadListener. onAdLoaded stores the ad in mInterstitialAd,
 * attaches interaction callbacks and reports success, with a price when bidding. isLoaded,
 * startShowAd, receiveBidResult and onFinishClearCache all work on that one shared field, which
 * stays null until a load succeeds.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class BigoInterstitialAdapter extends AdapterBase2 {
    public final static int ADPLAT_ID = 154;
    public final static int ADPLAT_C2S_ID = 224;
    /**
     * The single ad this adapter holds: assigned only in onAdLoaded, and nulled again by
     * onFinishClearCache.
     */
    private InterstitialAd mInterstitialAd;

    public BigoInterstitialAdapter(Context ctx, v1.InterstitialConfig adzConfig, v1.AdzConfig2 adPlatConfig, x1.AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    private void log(String message) {
        // Bidding mode adds a C2S tag to the prefix, so log lines from the two modes can be told
        // apart.
        LogUtil.LogDByDebug(isBidding() ? adPlatConfig.platId + "------Bigo C2S Inter " + message : adPlatConfig.platId + "------Bigo Inter " + message);
    }

    @Override
    public boolean isLoaded() {
        // An expired ad reports false here, which matches the check startShowAd makes before it
        // shows anything.
        return mInterstitialAd != null && !mInterstitialAd.isExpired();
    }

    @Override
    public void onFinishClearCache() {
        if (mInterstitialAd != null) {
            // destroy is called before the reference is dropped, and the null check makes a second
            // call do nothing.
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        // The base class is always informed first; the SDK is told only in bidding mode and only
        // when the loaded ad carries a bid object.
        super.receiveBidResult(isWin, price, lossReason, ext);
        if (isBidding() && mInterstitialAd != null && mInterstitialAd.getBid() != null) {
            AdBid adBid = mInterstitialAd.getBid();
            if (isWin) {
                adBid.notifyWin(0, "");
            } else {
                // price is multiplied by 1000, the inverse of the division in onAdLoaded: a
                // price of 0.002 is reported as 2.0.
                adBid.notifyLoss(price * 1000, "", 101);
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // loadListener checks isTimeOut, so a result that arrives after this point is not
        // reported.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");

        // adIdVals is read as "appKey,slotId": "abc,123" gives appKey "abc" and pid "123", and
        // fewer than two entries makes the method return false.
        String[] adIdList = adPlatConfig.adIdVals.split(",");
        if (adIdList.length >= 2) {
           String appKey = adIdList[0];
            String pid = adIdList[1];
            log("pid : " + pid);
            // ctx is cast to Activity here, so it must be an Activity instance or the cast throws.
            if (!TextUtils.isEmpty(appKey) && pid != null && ctx != null && !((Activity) ctx).isFinishing()) {
                // The ad is only requested inside onInitSucceed, so no load starts until the SDK
                // init reports success.
                BigoSdkManager.getInstance().initSDK(ctx,
                        appKey, new BaseSdkInitManager.SdkInitListener() {
                            @Override
                            public void onInitSucceed(Object initConfigObj) {
                                InterstitialAdRequest mInterstitialAdRequest = new InterstitialAdRequest.Builder()
                                        .withSlotId(pid)
                                        .build();
                                InterstitialAdLoader mInterstitialAdLoader = new InterstitialAdLoader.Builder()
                                        .withAdLoadListener(loadListener)
                                        .build();
                                mInterstitialAdLoader.loadAd(mInterstitialAdRequest);
                            }

                            @Override
                            public void onInitFail(Object initConfigObj) {
                                log("onInitFail");
                                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                                    notifyRequestAdFail(-999, "init fail");
                                }
                            }
                        });
                // true means only that init was started; the load result arrives later through
                // loadListener.
                return true;
            }
        }
        return false;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ad is checked again inside the Runnable, because it may expire or be
                    // cleared between posting and running.
                    if (mInterstitialAd != null && !mInterstitialAd.isExpired()) {
                        mInterstitialAd.show((Activity) ctx);
                    }
                }
            });
        }
    }

    /**
     * One listener instance is shared by every load this adapter starts.
     */
    AdLoadListener<InterstitialAd> loadListener = new AdLoadListener<InterstitialAd>() {
        @Override
        public void onError(@NonNull AdError mAdError) {
            log("onError : " + mAdError.getMessage());
            // A failure is reported only if the request has not timed out and the activity is
            // still alive.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                notifyRequestAdFail(mAdError.getCode(), mAdError.getMessage());
            }
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                if (interstitialAd == null) {
                    notifyRequestAdFail(-999, "InterstitialAd null");
                    return;
                }
                mInterstitialAd = interstitialAd;
                String creativeId = interstitialAd.getCreativeId();
                log("creativeId:" + creativeId);
                // The creative id is stored before success is reported, so it is already set when
                // the success callback runs.
                setCreativeId(creativeId);
                mInterstitialAd.setAdInteractionListener(new AdInteractionListener() {
                    @Override
                    public void onAdError(@NonNull AdError adError) {
                        log("onAdError : " + adError.getMessage());
                        notifyShowAdError(adError.getCode(), adError.getMessage());
                    }

                    @Override
                    public void onAdImpression() {
                        log("onAdImpression");
                        // Show is reported on impression; onAdOpened below only logs.
                        notifyShowAd();
                    }

                    @Override
                    public void onAdOpened() {
                        log("onAdOpened");
                    }

                    @Override
                    public void onAdClosed() {
                        log("onAdClosed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdClicked() {
                        log("onAdClicked");
                        notifyClickAd();
                    }
                });
                if (isBidding()) {
                    // Bid price is divided by 1000: a price of 2.5 gives ecpm 0.0025. A missing
                    // bid or a price of 0 or less fails the request with -999, even though an ad
                    // was delivered.
                    if (interstitialAd.getBid() != null && interstitialAd.getBid().getPrice() > 0) {
                        double ecpm = interstitialAd.getBid().getPrice() / 1000D;
                        notifyRequestAdSuccess(ecpm);
                    }else {
                        notifyRequestAdFail(-999, "bidding price null");
                    }
                } else {
                    notifyRequestAdSuccess();
                }
            }
        }
    };
}
