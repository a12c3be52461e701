/*
 * Runs a BidMachine 320x50 banner as a client-side bidder. preLoadBid builds and sends a
 * BannerRequest whose listener stores the AuctionResult and reports the price through
 * notifyBidPrice. receiveBidResult later tells that same request whether it won or lost.
 * startRequestAd loads a new BannerView from the stored request and maps its callbacks to the base
 * adapter's notify methods, and startShowAd places that view in rootView on the UI thread. The
 * calls must come in that order, since loading needs bannerRequest and showing needs bannerView.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.Map;

import com.jh.utils.LogUtil;
import bidding.BidRequest;
import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

public class BidMachineC2sBanner extends BaseBidAdapter {

    /**
     * Created anew by each startRequestAd; onFinishClearCache destroys and clears it, after which
     * startShowAd adds nothing.
     */
    private BannerView bannerView;

    public static final int ADPLAT_C2S_ID = 870;

    /**
     * Set on the first show failure so notifyShowAdError is sent at most once; nothing in this
     * class resets it.
     */
    private boolean isReportShowError = false;

    public BidMachineC2sBanner(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------" + "Bidmachine C2S banner " + "-" + msg);
    }

    //是否开启预加载
    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * Kept from preLoadBid so receiveBidResult can report the mediation outcome to it and
     * startRequestAd can load the banner from it.
     */
    private BannerRequest bannerRequest;

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // ctx is cast to Activity here and in the other entry points, so it must be an Activity; a
        // finishing one yields no bid.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // Only the first comma-separated id is used, both for SDK init and as the placement
        // prefix.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return null;
        }

        // When the SDK is not ready, this call only starts initialisation and returns no bid; a
        // later preLoadBid sends the actual request.
        if (!BidMachineSdkManager.getInstance().isInit()) {
            BidMachineSdkManager.getInstance().initSDK(ctx, adIds[0], null);
            return null;
        }
        // The placement id is the first id with "banner" appended, e.g. "abc" becomes "abcbanner".
        String key = adIds[0] + "banner";
        bannerRequest = new BannerRequest.Builder()
                .setSize(BannerSize.Size_320x50)
                .setPlacementId(key)
                .setListener(new BannerRequest.AdRequestListener() {
                    @Override
                    public void onRequestSuccess(@NonNull BannerRequest bannerRequest, @NonNull AuctionResult auctionResult) {
                        log("onRequestSuccess");
                        if (auctionResult != null) {
                            BidMachineC2sBanner.this.auctionResult = auctionResult;
                            double price = BidMachineC2sBanner.this.auctionResult.getPrice();
                            // The auction price is divided by 1000 before it is reported, e.g. 2.5
                            // becomes 0.0025.
                            price /= 1000;
                            log(" auction success price " + price);
                            notifyBidPrice(price);
                        } else {
                            notifyBidPrice(0);
                        }
                    }

                    @Override
                    public void onRequestFailed(@NonNull BannerRequest bannerRequest, @NonNull BMError bmError) {
                        log("onRequestFailed " + bmError.toString());
                        // A failed auction is reported as a zero price, the same as a missing
                        // result.
                        notifyBidPrice(0);
                    }

                    @Override
                    public void onRequestExpired(@NonNull BannerRequest request) {
                        log("onRequestExpired ");
                    }
                })
                .build();
        // The request completes asynchronously; the returned BidRequest has no fields set, and the
        // price arrives later through the listener.
        bannerRequest.request(ctx);

        return new BidRequest();
    }


    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, lossReason, ext);
        // 是否赢得竞价，竞参结果通知
        if (bannerRequest != null) {
            if (isWin) {
                bannerRequest.notifyMediationWin();
            } else {
                bannerRequest.notifyMediationLoss();
            }
        }
    }


    private AuctionResult auctionResult;

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        bannerView = new BannerView(ctx);
        bannerView.setListener(new BannerListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {
                log(" onAdLoaded ");
                // creativeId stays empty when no auction result was stored.
                String creativeId = "";
                if (auctionResult != null) {
                    creativeId = auctionResult.getCreativeId();
                }
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);

                notifyRequestAdSuccess();

            }

            @Override
            public void onAdLoadFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
                log(" onAdLoadFailed " + bmError.toString());
                notifyRequestAdFail(bmError.getCode(), bmError.getMessage());
            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {
                log("onAdImpression");
                notifyShowAd();
            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdExpired(@NonNull BannerView bannerView) {
                log(" onAdExpired ");
            }

            @Override
            public void onAdShowFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
                log("onAdShowFailed " + bmError.toString());
                if (isReportShowError){
                    return;
                }
                isReportShowError = true;
                notifyShowAdError(bmError.getCode(),bmError.getMessage());
            }
        });
        // Loading needs the request from preLoadBid; the method returns true either way.
        if (bannerRequest != null) {
            bannerView.load(bannerRequest);
        }
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootView == null || bannerView == null) {
                    return;
                }
                // Clearing rootView first leaves the banner as its only child, full width and
                // centred.
                rootView.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rootView.addView(bannerView, params);
            }
        });

    }

}
