/*
 * Bids for and shows a Moloco banner through server-to-server bidding. preLoadBid starts the SDK
 * on its first pass; on later passes it waits briefly for a bid token and then builds the
 * BidRequest. onBidResult keeps the returned payload and price. startRequestAd creates a Banner
 * and loads that payload into it, and startShowAd attaches the banner on the UI thread. The two
 * listener fields pass load and show events to the base notify methods, and onFinishClearCache
 * drops the listeners and destroys the view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.utils.CommonUtils;
import com.jh.biddingkit.utils.ThreadPoolUtil;
import com.jh.utils.LogUtil;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;
import bidding.BidRequest;
import bidding.BidResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import d1.ReportUtil;

public class MolocoS2SBannerAdapter extends BaseBidAdapter {
    public final static int ADPLAT_S2S_ID = 415;// 广告商标示
    /**
     * Banner from the createBanner callback; it is set only there, so it stays null until creation
     * succeeds.
     */
    private Banner adView;
    /**
     * Last bid result; the win, loss and billing URLs are read from it later, and reporting is
     * skipped while it is null.
     */
    private BidResult resultBidder;//竞价结果
    /**
     * Ad payload from the bid result; startRequestAd refuses to load when it is empty.
     */
    private String mPayload;
    /**
     * Created in every preLoadBid call that gets past the argument check, and reused by
     * createBanner, so preLoadBid must run before startRequestAd.
     */
    private MediationInfo mediationInfo;
    /**
     * Bid token written by the SDK callback and sent in the BidRequest.
     */
    private String token;

    public MolocoS2SBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    /**
     * 打印日志
     * context 输出内容
     */
    private void log(String msg) {
        String ad = adPlatConfig.platId + "------Moloco S2S Banner ";
        LogUtil.LogDByDebug(ad + msg);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        mPayload = resultBidder.getPayLoad();
        // Reports the bid price to the base class before any ad is requested.
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // Clears both listener fields; the view is removed from rootView and destroyed only when
        // both exist.
        bannerShowListener = null;
        adLoadListener = null;
        if (adView != null && rootView != null) {
            rootView.removeView(adView);
            adView.destroy();
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // 此处可以根据需求预初始化广告源
        String[] params = adPlatConfig.adIdVals.split(",");
        if (params.length < 2) {
            log("参数配置错误 ");
            return null;
        }
        String appId = params[0];
        String placeId = params[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placeId)) {
            return null;
        }
        mediationInfo = new MediationInfo("Adv");
        // The first pass only starts SDK initialization and returns null, so no bid is made this
        // round; bidding begins on a later call, once the manager reports that the SDK is
        // initialized.
        if (!MolocoInitManager.getInstance().isInit()) {
            MolocoInitManager.getInstance().setMediationInfo(mediationInfo);
            MolocoInitManager.getInstance().initSDK(ctx, appId, null);
            return null;
        } else {
            // The latch lets this thread wait for the asynchronous token callback.
            CountDownLatch latch = new CountDownLatch(1);
            token = null;
            log("Moloco getBidToken");
            Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
                @Override
                public void onBidTokenResult(@NonNull String s, @Nullable MolocoAdError.ErrorType errorType) {
                    // On error the latch is never released and token is not updated, so the wait
                    // below runs to its full timeout.
                    if (errorType != null) {
                        log("onBidTokenResult errorCode " + errorType.getErrorCode() + " msg " + errorType.getDescription());
                    }
                    if (errorType == null && latch != null) {
                        token = s;
                        latch.countDown();
                    }
                }
            });
            try {
                log("latch await");
                // The wait time comes from the ad zone's custom param moloco_token_wait_time, with
                // 150 ms as the default; await returns on countDown or after that many ms,
                // whichever comes first, and blocks the calling thread meanwhile.
                int tokenWaitTime = CommonUtils.parseInt(adzConfig.customParams.get(MolocoInitManager.MOLOCO_TOKEN_WAIT_TIME), 150);//默认150ms
                latch.await(tokenWaitTime, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                log("latch await exception " + e.toString());
                // Restores the interrupt flag for callers, then gives up on this bid.
                Thread.currentThread().interrupt();
                return null;
            }
            // If no token is set by the end of the wait, no request is sent.
            if (TextUtils.isEmpty(token)) {
                return null;
            }
            log("Moloco getBidToken success ");
        }
        // Carries the raw adIdVals, the token and the ad zone code and type alongside the parsed
        // ids.
        return new BidRequest().setAppId(appId).setPlacementId(placeId).setIdVal(adPlatConfig.adIdVals).setPlatId(CommonUtils.objectToString(168))
                .setAdzTag(CommonUtils.objectToString(adPlatConfig.platId)).setInstl(0).setToken(token).setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        log(" receiveBidResult " + isWin + " price " + price);
        // Base handling runs first; the URL work below needs the stored bid result.
        super.receiveBidResult(isWin, price, lossReason, ext);
        if (resultBidder == null) {
            return;
        }
        String nUrl = resultBidder.getNurl();
        String lUrl = resultBidder.getLurl();
        // The win URL's ${AUCTION_MINIMUM_BID_TO_WIN} macro is filled with price times 1000, so
        // 0.5 becomes 500.0 before doubleToString formats it; the loss URL is passed on unchanged.
        if (!TextUtils.isEmpty(nUrl) && nUrl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")) {
            nUrl = nUrl.replace("${AUCTION_MINIMUM_BID_TO_WIN}", CommonUtils.doubleToString(price * 1000, ""));
        }
        notifyDisplayWinner(isWin, nUrl, lUrl, price, lossReason);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appId = adIds[0];
        String placeId = adIds[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placeId)) {
            return false;
        }
        // A finishing Activity aborts the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Without a payload from onBidResult there is nothing to load.
        if(TextUtils.isEmpty(mPayload)){
            return false;
        }
        // Creation is asynchronous: true only means it was started, and the outcome arrives later
        // through notifyRequestAdFail or adLoadListener.
        Moloco.createBanner(mediationInfo, placeId, null, new Function2<Banner, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(Banner banner, MolocoAdError.AdCreateError adCreateError) {
                if (banner == null) {
                    log("createBanner null");
                    notifyRequestAdFail(adCreateError.getErrorCode(), adCreateError.getDescription());
                } else {
                    adView = banner;
                    // The show listener is set before the payload is loaded.
                    adView.setAdShowListener(bannerShowListener);
                    adView.load(mPayload, adLoadListener);
                }
                return Unit.INSTANCE;
            }
        });
        return true;
    }

    /**
     * Results of adView.load go to the base success and failure notifications.
     */
    AdLoad.Listener adLoadListener = new AdLoad.Listener() {
        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            log("onLoadFailed: " + molocoAdError.getErrorType().getErrorCode() + " " + molocoAdError.getDescription());
            notifyRequestAdFail(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            log("onLoadSuccessed");
            notifyRequestAdSuccess();
        }
    };

    /**
     * Show events of the banner; hidden events are only logged.
     */
    BannerAdShowListener bannerShowListener = new BannerAdShowListener() {
        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            log("onAdHidden");
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed: " + molocoAdError.getErrorType().getErrorCode() + " " + molocoAdError.getDescription());
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdShowSuccess");
            notifyShowAd();
            // After a successful show, the billing URL from the bid result is requested on a pool
            // thread, with 1000 as ReportUtil's second argument.
            if (resultBidder != null && !TextUtils.isEmpty(resultBidder.getBurl())) {
                ThreadPoolUtil.runOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        // Read again inside the task, because the task runs later on another
                        // thread.
                        String bUrl = resultBidder.getBurl();
                        if (!TextUtils.isEmpty(bUrl)) {
                            ReportUtil.report(bUrl, 1000);
                        }
                    }
                });
            }
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // A finishing Activity gets no view attached.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    // A View can have only one parent, so the banner is detached from any earlier
                    // parent before it is added.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    addAdView(adView);
                }
            }
        });
    }
}
