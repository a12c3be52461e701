/*
 * Runs a server-to-server bid for Maticoo banners, then loads and displays the banner tied to that
 * bid. preLoadBid makes sure the SDK is initialised and builds a Bidder carrying the app id,
 * placement id and a bidding token. onBidResult stores the returned result, keeps its bid id as
 * requestId and reports its price. startRequestAd refuses to run until requestId is set, then
 * loads a banner with that id. The ready view is cached and only added to the container when
 * startShowAd runs, while receiveBidResult reports win or loss with the stored result's URLs.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.ad.banner.BannerAdListener;
import com.maticoo.sdk.ad.banner.BannerAdOptions;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;

import com.jh.utils.LogUtil;

import analytics.BuglyHelper;
import bidding.BidRequest;
import bidding.BidResult;
import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

import java.util.Map;

public class MaticooBannerAdapter2 extends BannerAdapterBase {
    public static final int ADPLAT_S2S_ID = 256;
    private static final String TAG = "------ZMaticoo S2S Banner ";
    private BidResult resultBidder;
    private String requestId;
    private BannerAd mBannerAd;

    private String placementId;

    public MaticooBannerAdapter2(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        // requestId is the bid id the banner load must use; until it is set, startRequestAd
        // returns false.
        requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");

        // The banner is removed and destroyed only when rootView is also non-null. cacheView is
        // cleared either way, so startShowAd cannot re-add an old view.
        if (mBannerAd != null && rootView != null) {
            rootView.removeView(mBannerAd);
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if(cacheView!=null){
            cacheView=null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // adIdVals holds "appId,placementId"; with fewer than two values this round produces no
        // bid.
        String[] params = adPlatConfig.adIdVals.split(",");
        if (params.length < 2) return null;
        // If the SDK is not yet initialised, init is started and null is returned, so this round
        // has no bid and only a later call after init can build one.
        if(!MaticooInitManager.getInstance().isInit()){
            MaticooInitManager.getInstance().initSDK(ctx,params[0],null);
           return null;
        }
        String appId = params[0];
        placementId = params[1];

        BidRequest bidder = new BidRequest();
        // The same timestamp goes into the token request and into the Bidder, so the two stay
        // consistent.
        long timestamp=System.currentTimeMillis();
        String token = MaticooAds.getBiddingToken(placementId, timestamp);
        // The bid carries the fixed platform id "163", while adzTag carries this adapter's own
        // platId.
        return bidder.setAppId(appId).setPlacementId(placementId).setPlatId("163").setAdzTag("" + adPlatConfig.platId).setToken(token)
                .setTimestamp(timestamp).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, lossReason, ext);
        // Without a stored bid result there are no win or loss URLs, so only the base class
        // handling runs.
        if (resultBidder == null) return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, lossReason);
    }

    @Override
    public boolean startRequestAd() {
        // Also refuses when no bid result has supplied a requestId, because loadBanner passes it
        // to loadAd.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }

        log("startRequestAd ");
        loadBanner(placementId);

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
            if(ctx==null||((Activity)ctx).isFinishing()){
                return ;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing does nothing until onBannerAdReady has cached a view.
                    if(cacheView!=null){
                        showBannerView(cacheView);
                    }
                }
            });
    }

    private View cacheView=null;

    private void showBannerView(View view) {
        try {
            // A view still attached elsewhere is detached first, since Android throws
            // IllegalStateException when a child that already has a parent is added.
            if (view.getParent() != null) {
                ((ViewGroup) (view.getParent())).removeView(view);
            }
            addAdView(view);
        }catch (Exception e){
            log("showBannerView Exception "+e.getMessage());
            BuglyHelper.postCatchedException(new Throwable("show zmaticoo banner error "+e.toString()));
        }
    }

    /**
     * Makes onBannerAdShowFailed report at most one show error for the life of this adapter
     * instance.
     */
    private boolean isReportShowError=false;
    private void loadBanner(String placementId) {
        // Auto refresh is off, so the banner shows only the creative loaded for this bid.
        BannerAdOptions options = new BannerAdOptions.Builder(placementId)
                .setAutoRefresh(false)
                .build();

        mBannerAd = new BannerAd(ctx, options);
        // The listener is set before loadAd so no load callback can be missed.
        mBannerAd.setAdListener(mBannerAdListener);
        mBannerAd.loadAd(requestId);
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdReady(String placementId, View view) {
            // A ready callback without a view counts as a failed request.
            if (view != null) {
                cacheView=view;
                log("onBannerAdReady ");
                notifyRequestAdSuccess();
            } else {
                log("onBannerAdFailed ");
                notifyRequestAdFail("view is null");
            }

        }

        @Override
        public void onBannerAdFailed(String placementId, Error errCode) {
            // errCode may be null; its detail only goes to the log, and the failure is reported
            // with an empty message.
            String errMsg = "";
            if (errCode != null) {
                errMsg = "errcode: " + errCode.getCode() + " errMsg: " + errCode.getMessage();
            }
            log("onBannerAdFailed " + errMsg);
            notifyRequestAdFail("");
        }

        @Override
        public void onBannerAdShow(String placementId) {
            log("onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdShowFailed(String placementId, Error errCode) {
            log("onBannerAdShowFailed ");
            if(isReportShowError)return;
            isReportShowError=true;
            notifyShowAdError(errCode.getCode(), errCode.getMessage());
        }

        @Override
        public void onBannerAdClicked(String placementId) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onBannerAdClosed(String placementId) {

        }
    };

    private void log(String text) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + text);
    }
}
