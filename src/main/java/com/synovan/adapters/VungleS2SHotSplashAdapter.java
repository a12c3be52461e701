/*
 * Server-to-server bidding adapter that shows Vungle interstitials in a hot-splash slot.
 * preLoadBid reads the app and placement ids from the config and makes sure the SDK is started. It
 * then builds a bid request carrying a Vungle bidding token. onBidResult keeps the returned
 * payload and reports the price, and receiveBidResult forwards the win or loss URLs.
 * startRequestAd loads an InterstitialAd with that payload, and the listener maps Vungle events
 * onto the base adapter's notify calls. startShowAd plays the ad on the UI thread.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtils;
import com.jh.utils.LogUtil;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

public class VungleS2SHotSplashAdapter extends BaseInterstitialAdapter {
    private static final String TAG = "------Vungle S2S HotSplashAdapter ";
    private String placementId = null;
    /**
     * Replaced on each startRequestAd call; isLoaded reads whichever instance is current.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Bid payload set by onBidResult and passed to load, so a load before any bid result passes
     * null.
     */
    private String adMarkup;
    private bidding.BidResult resultBidder;
    public final static int ADPLAT_S2S_ID = 790;

    public VungleS2SHotSplashAdapter(ViewGroup parentView,
                                     Context ctx,
                                     v1.SplashConfig adzConfig, v1.AdzConfig2 adPlatConfig, x1.AdapterListener callback) {
        super(parentView, ctx, adzConfig, adPlatConfig, callback);
    }


    @Override
    public boolean isLoaded() {
        // Both conditions are needed: a created ad that has not finished loading, or has already
        // been played, reports false through canPlayAd.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onBidResult(bidding.BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    protected bidding.BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // Expects at least "appId,placementId"; for example "A,B" gives appId A and placement B,
        // and any further values are ignored.
        String[] idVals = adPlatConfig.adIdVals.split(",");
        if (idVals.length < 2) {
            return null;
        }
        String appId = idVals[0];
        placementId = idVals[1];

        // When the SDK is not ready, this call only starts its init and returns no request. A
        // later preLoadBid is needed to bid.
        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, appId, null);
            log(" vungle s2s not init");
            return null;
        }
        String bidToken = VungleAds.getBiddingToken(UserAppHelper.getApplication().getApplicationContext());
        return new bidding.BidRequest().setAppId(appId).setPlacementId(placementId).setPlatId(CommonUtils.objectToString(7)).
                setAdzTag(CommonUtils.objectToString(adPlatConfig.platId)).setInstl(1).setToken(bidToken).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, lossReason, ext);
        // The base class is always told the outcome, but win and loss URLs are forwarded only when
        // a bid result was stored.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, lossReason);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始  placementId:" + placementId);
        AdConfig adConfig = new AdConfig();
        // Relies on placementId from preLoadBid and adMarkup from onBidResult, so this should
        // follow a completed bid.
        mInterstitialAd = new InterstitialAd(ctx, placementId, adConfig);
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Assumes ctx is an Activity; a finishing Activity causes the show to be skipped without
        // any notification.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the ad's state can change between the
                    // post and the run.
                    if (isLoaded()) {
                        mInterstitialAd.play(ctx);
                    }
                }
            });

        }
    }

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseAd();
        }


        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToPlay:" + adError.getErrorMessage());
            // Close is notified after the error so the flow ends as it would after a normal close.
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }


        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded");
            // The creative id is recorded before success is notified, so listeners reacting to
            // success can already read it.
            setCreativeId(baseAd != null ? baseAd.getCreativeId():"");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }
    };

    private void log(String message) {
        // Prefixes the platform id so log lines from several instances of this adapter can be told
        // apart.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + message);

    }
}
