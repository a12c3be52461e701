/*
 * Runs a server-to-server bidding interstitial on the Maticoo SDK. preLoadBid turns the configured
 * "appId,placementId" into a Bidder with a bidding token and an optional floor price. onBidResult
 * stores the returned bid and its id and reports the price, and startRequestAd then loads the ad
 * for that bid id. The listener reports load, display, click and close events, and
 * receiveBidResult forwards the auction outcome with the bid's win and loss urls. These calls must
 * come in this order, because loading needs placementId and requestId from the earlier steps.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.maticoo.sdk.ad.interstitial.InterstitialAd;
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;

import java.util.Map;

import com.jh.utils.LogUtil;

import bidding.BidRequest;
import bidding.BidResult;
import v1.AdzConfig2;
import v1.InterstitialConfig;
import x1.AdapterListener;

public class MaticooS2sInterstitialAdapter extends BaseInterstitialAdapter{
    public static final int ADPLAT_S2S_ID = 256;
    private static final String TAG = "------ZMaticoo S2S Interstitial ";

    private String placementId;
    private String requestId;
    /**
     * Kept so that receiveBidResult can reach the urls of the stored bid.
     */
    private BidResult resultBidder;

    public MaticooS2sInterstitialAdapter(Context ctx, InterstitialConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig,adPlatConfig, listener);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        // startRequestAd checks requestId, so without a bid result the request is refused.
        requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);

        String[] adId = adPlatConfig.adIdVals.split(",");
        if(adId.length < 2){
            return null;
        }
        // When the SDK is not yet initialized, the call only starts init and returns no bidder; a
        // later call can bid once init completes.
        if(!MaticooInitManager.getInstance().isInit()){
            MaticooInitManager.getInstance().initSDK(ctx,adId[0],null);
            return null;
        }

        placementId = adId[1];

        // The same timestamp goes into both the token and the Bidder, so they describe one
        // request.
        long timestamp = System.currentTimeMillis();
        String token =  MaticooAds.getBiddingToken(placementId, timestamp);

        BidRequest bidder = new BidRequest();
        bidder.setAppId(adId[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag(adPlatConfig.platId+"")
                .setToken(token)
                .setTimestamp(timestamp)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        // The floor price is sent unless the custom param is exactly "0". A missing key gives
        // null, which does not equal "0", so the floor is on by default.
        boolean s2s_return_floor_price = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"),"0");

        if(s2s_return_floor_price){
            bidder.setS2s_return_floor_price(s2s_return_floor_price);
            // The floor comes from the configured ad price and is stated in USD.
            bidder.setBidFloor(getConfigAdPrice());
            bidder.setBidFloorCur("USD");
        }

        return  bidder;
    }
    /**
     * 请求
     */
    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;

        // Stays empty until onBidResult has stored a bid id.
        if(TextUtils.isEmpty(requestId))return false;

        log("startRequestAd ");
        loadInter();

        return true;
    }
    private void loadInter(){
        // The listener is registered for this placement before loading, so the placement's
        // callbacks reach this adapter.
        InterstitialAd.setAdListener(placementId, mInterstitialAdListener);
        InterstitialAd.loadAd(placementId,requestId);
    }

    /**
     * Once set, this flag is never reset, so repeated display failures report the error and the
     * close only once for each adapter.
     */
    private boolean isReportShowError = false;
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoadSuccess(String s) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(String s, Error error) {
            String msg = "";
            if (error != null) {
                msg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdDisplayed(String s) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String s, Error error) {
            String msg = "";
            if (error != null) {
                msg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdDisplayFailed " + msg);
            if(isReportShowError)return;
            isReportShowError = true;
            notifyShowAdError(0,msg);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(String s) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(String s) {
            log("onAdClosed ");
            notifyCloseAd();
        }
    };

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        InterstitialAd.destroy(placementId);
        mInterstitialAdListener = null;
    }

    /**
     * 展示
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    InterstitialAd.showAd(placementId);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK for placementId rather than from a local flag.
        return InterstitialAd.isReady(placementId);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, lossReason, ext);
        // Without a stored bid there are no urls to report, so only the base handling runs.
        if(resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin,resultBidder.getNurl(),resultBidder.getLurl(),price,lossReason);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
