/*
 * Bids for and plays a Vungle interstitial through server-to-server bidding. preLoadBid starts the
 * SDK on its first pass. After that it builds a BidRequest with the SDK bidding token and, by
 * default, a USD floor price. onBidResult keeps the returned markup, startRequestAd loads an
 * InterstitialAd with it, and startShowAd plays the ad on the UI thread once it can play. The
 * listener field turns SDK events into base notify calls, while placementId and adMarkup carry
 * state from bidding into the load.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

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

import v1.AdzConfig2;
import v1.InterstitialConfig;
import x1.AdapterListener;
import bidding.BidRequest;
import bidding.BidResult;

public class VungleS2SInterstitialAdapter extends AdapterBase2 {
    public final static int ADPLAT_S2S_ID = 790;//广告平台ID
    /**
     * Set by preLoadBid from the second adIdVals entry and used by startRequestAd, so preLoadBid
     * must run first.
     */
    private String placementId = null;
    private InterstitialAd mInterstitialAd;
    /**
     * Bid payload from onBidResult, passed to load.
     */
    private String adMarkup;
    private BidResult resultBidder;

    public VungleS2SInterstitialAdapter(Context ctx, InterstitialConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener
            listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    /**
     * 打印日志
     *
     * @param context 输出内容
     */
    private void log(String msg) {
        String ad = adPlatConfig.platId + "------Vungle S2S Interstitial ";
        LogUtil.LogDByDebug(ad + msg);
    }

    @Override
    public boolean isLoaded() {
        // Loaded means the ad has been created and canPlayAd reports it playable.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }


    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // 此处可以根据需求预初始化广告源
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return null;
        }
        String appId = adIds[0];
        placementId = adIds[1];
        // The first pass only starts initialization and skips this bid.
        if (!VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().initSDK(ctx, adIds[0], null);
            log(" vungle s2s not init");
            return null;
        }
        String bidderToken = VungleAds.getBiddingToken(UserAppHelper.getApplication().getApplicationContext());
        BidRequest bidRequest = new BidRequest().setAppId(appId).setPlacementId(placementId).setPlatId(CommonUtils.objectToString(7)).setInstl(1)
                .setAdzTag(CommonUtils.objectToString(adPlatConfig.platId)).setToken(bidderToken).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
        // The floor is sent unless the custom param s2s_return_floor_price is exactly "0"; a
        // missing param also counts as enabled, since TextUtils.equals(null, "0") is false.
        boolean s2s_return_floor_price = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
        if (s2s_return_floor_price) {
            bidRequest.setS2s_return_floor_price(s2s_return_floor_price);
            // The floor is the configured price from getConfigAdPrice, in USD.
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;

    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, lossReason, ext);
        if (resultBidder == null) {
            return;
        }
        String nUrl = resultBidder.getNurl();
        String lUrl = resultBidder.getLurl();
        // Both URLs are passed on unchanged, with no price macro filled in.
        notifyDisplayWinner(isWin, nUrl, lUrl, price, lossReason);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 ");
        // Each request builds a fresh InterstitialAd in place of any earlier one; true only means
        // the load was started.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Plays only if isLoaded still holds when the UI thread runs this.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // Records the creative id of the loaded ad before success is reported, falling back to
            // an empty id.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToPlay " + vungleError.getErrorMessage());
            // A play failure reports the error and then closes, so the caller also sees the ad
            // end.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            // The show is counted at impression, since onAdStart does nothing.
            notifyShowAd();
        }

    };

}
