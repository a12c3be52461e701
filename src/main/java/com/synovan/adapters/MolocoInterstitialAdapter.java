/*
 * Adapts Moloco interstitial ads to server-to-server bidding: preLoadBid makes sure the SDK is
 * initialised, waits briefly for a bid token and builds a BidRequest. onBidResult then keeps the
 * winning payload and price, and receiveBidResult passes the win and loss URLs on. startRequestAd
 * creates an InterstitialAd and loads that payload, and startShowAd shows it on the UI thread. The
 * two listener fields turn SDK callbacks into the base class's notify calls. The calls must come
 * in that order, because the request step needs both the payload and the mediationInfo that
 * earlier steps store.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.utils.CommonUtils;
import com.jh.biddingkit.utils.ThreadPoolUtil;
import com.jh.utils.LogUtil;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import v1.AdzConfig2;
import v1.InterstitialConfig;
import x1.AdapterListener;
import bidding.BidRequest;
import bidding.BidResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import d1.ReportUtil;

public class MolocoInterstitialAdapter extends AdapterBase2 {

    public static final int ADPLAT_S2S_ID = 415;

    /**
     * Assigned inside the createInterstitial callback rather than in startRequestAd itself,
     * cleared by onFinishClearCache, and read by isLoaded and startShowAd.
     */
    private InterstitialAd interstitialAd;
    /**
     * Kept from onBidResult; its burl is reported on show, and its nurl and lurl are passed on in
     * receiveBidResult.
     */
    private BidResult resultBidder;
    /**
     * Written on the SDK's token callback while preLoadBid is blocked on the latch.
     */
    private String token;
    /**
     * Ad markup from the winning bid; startRequestAd will not create an ad without it.
     */
    private String mPayload;
    /**
     * Rebuilt on every preLoadBid and reused by createInterstitial, so startRequestAd depends on
     * preLoadBid having run first.
     */
    private MediationInfo mediationInfo;

    AdLoad.Listener adLoadListener = new AdLoad.Listener() {
        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd ad){
            log("onLoadSuccessed");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError adLoadError){
            MolocoAdError.ErrorType errorType = adLoadError.getErrorType();
            String errorMessage = adLoadError.getDescription();
            log("onLoadFailed: " + errorType.getErrorCode() + " " + errorMessage);
            // The SDK's error code and description are passed through unchanged as the request
            // failure.
            notifyRequestAdFail(errorType.getErrorCode(), errorMessage);
        }
    };


    InterstitialAdShowListener showListener = new InterstitialAdShowListener() {
        @Override
        public void onAdShowSuccess(@NonNull MolocoAd ad) {
            log("onInterstitialAdShow");
            notifyShowAd();

            // The billing URL is reported from the thread pool so the show callback returns
            // without waiting on the network call.
            if (resultBidder != null && !TextUtils.isEmpty(resultBidder.getBurl())) {
                ThreadPoolUtil.runOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is read and checked again inside the task because a later
                        // onBidResult can replace resultBidder before the task runs.
                        String burl = resultBidder.getBurl();
                        if (!TextUtils.isEmpty(burl)) {
                            ReportUtil.report(burl, 1000);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError adShowError) {
            MolocoAdError.ErrorType errorType = adShowError.getErrorType();
            String errorMessage = adShowError.getDescription();
            log("onAdShowFailed");

            notifyShowAdError(errorType.getErrorCode(), errorMessage);
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd ad) {
            log("onInterstitialAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd ad) {
            log("onInterstitialAdClose");
            notifyCloseAd();
        }
    };

    public MolocoInterstitialAdapter(Context context, InterstitialConfig cfg, AdzConfig2 adzConfig2, AdapterListener adapterListener) {
        super(context, cfg, adzConfig2, adapterListener);
    }

    private void log(String log) {
        LogUtil.LogDByDebug("" + adPlatConfig.platId + "------Moloco S2S Inter " + log);
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null){
            boolean isLoad = interstitialAd.isLoaded();
            log("isLoaded " + isLoad);
        }

        // The null check is repeated here so that an ad cleared by onFinishClearCache reads as not
        // loaded.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public void onBidResult(BidResult bidderResult) {
        log(" onBidResult");
        this.resultBidder = bidderResult;

        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());

        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The listeners are released together with the ad, so the adapter keeps no SDK callbacks
        // after cleanup.
        adLoadListener = null;
        showListener = null;
        if (interstitialAd != null){
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals holds "applicationKey,placementId"; for example "k1,p9" gives key k1 and
        // placement p9, while "k1" alone yields no request.
        String[]  adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            log("参数配置错误 ");
            return null;
        }

        String applicationKey = adIds[0];
        String placementId = adIds[1];
        if (TextUtils.isEmpty(applicationKey) || TextUtils.isEmpty(placementId)) {
            return null;
        }

        mediationInfo = new MediationInfo("Adv");
        // While the SDK is not initialised, this call only starts initialisation and returns no
        // request; a later preLoadBid, after init has finished, builds one.
        if (!MolocoInitManager.getInstance().isInit()){
            MolocoInitManager.getInstance().setMediationInfo(mediationInfo);

            MolocoInitManager.getInstance().initSDK(ctx, applicationKey, null);
            return null;
        }

        // Wait a short time for the bid token callback before building the request.
        final CountDownLatch latch = new CountDownLatch(1);
        token = null;
        log("Moloco getBidToken");
        // If the token callback reports an error, the latch is never counted down, so the wait
        // below runs until its timeout.
        Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
            @Override
            public void onBidTokenResult(@NonNull String bidTokenJson, @Nullable MolocoAdError.ErrorType errorCode){
                if (errorCode != null){
                    log("onBidTokenResult errorCode " + errorCode.getErrorCode() + " msg " + errorCode.getDescription());
                }
                if (errorCode == null && latch != null){
                    token = bidTokenJson;
                    latch.countDown();
                }
            }
        });

        try {
            log("latch await");
            // The wait comes from the ad zone's custom params, with 150 ms as the fallback passed
            // to stringToInt. The result of await is ignored, and the token check below decides
            // instead.
            String delay = adzConfig.customParams.get(MolocoInitManager.MOLOCO_TOKEN_WAIT_TIME);
            long timeOut = CommonUtils.parseInt(delay, 150);
            latch.await(timeOut, TimeUnit.MILLISECONDS);

        } catch (InterruptedException e){
            log("latch await exception " + e.toString());
            // Restores the interrupt flag that await cleared, so callers further up can still see
            // the interruption.
            Thread.currentThread().interrupt();
            return null;
        }

        // Reached with an empty token when the callback failed or did not arrive before the
        // timeout.
        if (TextUtils.isEmpty(token)){
            return null;
        }

        log("Moloco getBidToken success ");
        String platTag = CommonUtils.objectToString(168);
        String adTag = CommonUtils.objectToString(adPlatConfig.platId);
        // Set to 1 here, where the native adapter sends 0, matching OpenRTB's interstitial flag.
        int instl = 1;
        BidRequest request = new BidRequest()
                .setAppId(applicationKey)
                .setPlacementId(placementId)
                .setIdVal(adPlatConfig.adIdVals)
                .setPlatId(platTag)
                .setAdzTag(adTag)
                .setInstl(instl)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        String flagCustomStr = adzConfig.customParams.get("s2s_return_floor_price");
        // Any value other than exactly "0" turns the floor on, and that includes a missing param,
        // since TextUtils.equals(null, "0") is false.
        boolean flag = !TextUtils.equals(flagCustomStr, "0");
        if (flag) {
            request.setS2s_return_floor_price(flag);
            // The floor comes from the configured ad price and is always sent in USD.
            request.setBidFloor(getConfigAdPrice());
            request.setBidFloorCur("USD");
        }

        return request;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        log(" receiveBidResult " + isWin + " price " + price);
        // The base class is told first; the URLs are only sent if a bid result exists.
        super.receiveBidResult(isWin, price, lossReason, ext);
        if (resultBidder == null) {
            return;
        }
        String winUrl = resultBidder.getNurl();
        String lossUrl = resultBidder.getLurl();

        if (!TextUtils.isEmpty(winUrl) && winUrl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")) {
            // The macro is replaced by the second price times 1000; for example, a price of
            // 0.75 puts 750 in place of ${AUCTION_MINIMUM_BID_TO_WIN}.
            String s = CommonUtils.objectToString(Double.valueOf(price * 1000), "");
            winUrl = winUrl.replace("${AUCTION_MINIMUM_BID_TO_WIN}", s);
        }

        notifyDisplayWinner(isWin, winUrl, lossUrl, price, lossReason);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String applicationKey = adIds[0];
        String placementId = adIds[1];
        if (TextUtils.isEmpty(applicationKey) || TextUtils.isEmpty(placementId)) {
            return false;
        }

        // ctx is cast to Activity, and no request starts while that activity is finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The payload only arrives through onBidResult, so no load is tried before a bid has been
        // won.
        if (TextUtils.isEmpty(mPayload)){
            return false;
        }
        // Returning true only means creation was requested; success or failure arrives later
        // through notifyRequestAdFail or adLoadListener.
        Moloco.createInterstitial(mediationInfo, placementId, null, new Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(InterstitialAd interstitialAd, MolocoAdError.AdCreateError adCreateError) {
                if (interstitialAd == null) {
                    log("createInterstitial null");
                    // A null ad means creation failed, and that failure is reported as a request
                    // failure.
                    notifyRequestAdFail(adCreateError.getErrorCode(), adCreateError.getDescription());
                } else {
                    MolocoInterstitialAdapter.this.interstitialAd = interstitialAd;
                    // The stored payload is loaded into the newly created ad, and the outcome
                    // reaches adLoadListener.
                    MolocoInterstitialAdapter.this.interstitialAd.load(mPayload, adLoadListener);
                }

                return Unit.INSTANCE;
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load state is checked again on the UI thread because the ad may be cleared
                // between posting this task and running it.
                if (!isLoaded() || interstitialAd == null) {
                    return;
                }

                interstitialAd.show(showListener);
            }
        });
    }
}
