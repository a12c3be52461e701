/*
 * Runs a Moloco native ad as a server-side bidder and draws it as a banner. preLoadBid fetches a
 * bid token, waiting briefly on a latch, and returns a BidRequest carrying it. The server's answer
 * comes back through onBidResult, which stores the payload and price. receiveBidResult fills the
 * winning-price macro and passes on the win and loss URLs. startRequestAd creates a NativeAd and
 * loads it with the payload; the load listener renders the assets into a NativeBannerView on the
 * UI thread, and startShowAd adds that cached view and reports the impression, which triggers the
 * burl report in the interaction listener.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.CommonUtils;
import com.jh.biddingkit.utils.ThreadPoolUtil;
import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.moloco.sdk.publisher.NativeAd;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import bidding.BidRequest;
import bidding.BidResult;
import d1.ReportUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

public class MolocoS2sNativeBanner extends BaseBidAdapter {
    public static final int ADPLAT_S2S_ID = 416;
    /**
     * Set only when rendering succeeds; startShowAd shows nothing while it is null.
     */
    private NativeBannerView cacheNativeBannerView;
    /**
     * Payload from the server bid; startRequestAd refuses to start without it.
     */
    private String mPayload;
    private MediationInfo mediationInfo;
    /**
     * Set by the token callback and read after the latch wait; cleared before each token request.
     */
    private String token;
    private NativeAd nativeAd;

    /**
     * The last server bid; its nurl and lurl are used by receiveBidResult and its burl by the
     * impression callback.
     */
    private BidResult resultBidder;

    public MolocoS2sNativeBanner(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------" + "Moloco S2S NativeBanner " + msg);
    }

    @Override
    public void onBidResult(BidResult bidResultBidder) {
        log(" onBidResult");
        this.resultBidder = bidResultBidder;
        mPayload = resultBidder.getPayLoad();
        // The price is passed on as received, without the scaling used on the win URL.
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interactionListener != null) {
            interactionListener = null;
        }
        if (loadListener != null) {
            loadListener = null;
        }

        // The native ad is destroyed and the cached view dropped, so startShowAd has nothing to
        // add until a new load renders again.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // Two ids are required, the app id first and the ad unit second, e.g. "app,unit".
        if (adIds.length < 2) {
            log("参数配置错误 ");
            return null;
        }
        String appId = adIds[0];
        String adUnitId = adIds[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adUnitId)) {
            return null;
        }

        // The same MediationInfo is used for SDK init, the token request and createNativeAd, so
        // startRequestAd depends on preLoadBid having run first.
        mediationInfo = new MediationInfo("Adv");
        // If the SDK is not yet initialised, init is started and no bid is made this round.
        if (!MolocoInitManager.getInstance().isInit()) {
            MolocoInitManager.getInstance().setMediationInfo(mediationInfo);
            MolocoInitManager.getInstance().initSDK(ctx, appId, null);
            return null;
        }


        // The latch turns the asynchronous token callback into a bounded wait, so the BidRequest
        // can be returned from this call.
        final CountDownLatch latch = new CountDownLatch(1);
        token = null;
        log("Moloco getBidToken");
        Moloco.getBidToken(mediationInfo, ctx, new MolocoBidTokenListener() {
            @Override
            public void onBidTokenResult(@NonNull String bidToken, @Nullable MolocoAdError.ErrorType errorType) {
                // Only a token without an error counts the latch down; on an error the wait runs
                // until the timeout.
                if (errorType != null) {
                    log("onBidTokenResult errorCode " + errorType.getErrorCode() + " msg "+errorType.getDescription());
                }
                if (errorType == null) {
                    token = bidToken;
                    if (latch == null) return;
                    latch.countDown();
                }
            }
        });

        try {
            log("latch await");
            // The wait comes from the moloco_token_wait_time custom parameter, with 150 ms as the
            // default given to toInt.
            long waitTime = CommonUtils.parseInt(adzConfig.customParams.get(MolocoInitManager.MOLOCO_TOKEN_WAIT_TIME),150);
            // The await result is not checked; a timeout simply falls through to the token check
            // below.
            latch.await(waitTime, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            log("latch await exception " + e.toString());
            // The interrupt flag is restored so the caller can still see it.
            Thread.currentThread().interrupt();
            return null;
        }

        // With no token there is no bid.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // The adz tag is the configured platId, and the id value is the raw comma-separated
        // string; instl and material type are fixed constants.
        return new BidRequest().setAppId(appId).setPlacementId(adUnitId).setIdVal(adPlatConfig.adIdVals)
                .setPlatId(CommonUtils.objectToString(168)
                ).setAdzTag(CommonUtils.objectToString(adPlatConfig.platId)).setInstl(0)
                .setMaterialType(2).setToken(token).setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }



    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        log(" receiveBidResult " + isWin + " price " + price);
        super.receiveBidResult(isWin, price, lossReason, ext);
        // Without a stored bid there are no URLs to report, so only the base class is told.
        if(resultBidder == null)return;
        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();
        // The macro is replaced by the given price times 1000, e.g. 0.0025 becomes 2.5 before
        // formatting.
        if (!TextUtils.isEmpty(nurl) && nurl.contains("${AUCTION_MINIMUM_BID_TO_WIN}")) {
            double macroPrice = price * 1000;
            String priceDe = CommonUtils.objectToString(Double.valueOf(macroPrice), "");
            nurl = nurl.replace("${AUCTION_MINIMUM_BID_TO_WIN}", priceDe);
        }
        // lurl is passed unchanged; only nurl gets the macro filled in.
        notifyDisplayWinner(isWin, nurl, lurl, price, lossReason);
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
        String adUnitId = adIds[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // A payload from onBidResult is required, so a load only follows a server bid.
        if (TextUtils.isEmpty(mPayload)) {
            return false;
        }


        // Creation is asynchronous; true only means the attempt started, and the outcome arrives
        // later through notifyRequestAdSuccess or notifyRequestAdFail.
        Moloco.createNativeAd(mediationInfo, adUnitId, null, new Function2<NativeAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(NativeAd ad, MolocoAdError.AdCreateError error) {

                // -999 is the code this class uses for its own local failures.
                if (ad == null) {
                    log("createNativeAd null");
                    notifyRequestAdFail(-999, "createNativeAd null");
                    return Unit.INSTANCE;
                }
                nativeAd = ad;

                // The listeners are attached before load so load and interaction events reach the
                // fields defined below.
                nativeAd.setInteractionListener(interactionListener);
                nativeAd.load(mPayload, loadListener);

                return Unit.INSTANCE;
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing happens if rendering has not succeeded yet.
                if (cacheNativeBannerView != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(cacheNativeBannerView, params);
                    if (null != nativeAd) {
                        // The impression is reported to the native ad right after the view is
                        // added.
                        nativeAd.handleImpression();
                    }
                }
            }
        });
    }

    /**
     * Forwards a load failure with the SDK's error code; on success it renders the assets on the
     * UI thread.
     */
    AdLoad.Listener loadListener = new AdLoad.Listener() {
        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            log("onLoadFailed: " + molocoAdError.getErrorType().getErrorCode() + " " + molocoAdError.getDescription());
            notifyRequestAdFail(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            log("onLoadSuccessed");

            // nativeAd can be null here if onFinishClearCache ran before the load finished.
            if (null == nativeAd) {
                log("nativeAd null");
                notifyRequestAdFail(-999, "nativeAd null");
                return;
            }
            final NativeAd.Assets assets = nativeAd.getAssets();
            if (assets==null) {
                log("assets null");
                notifyRequestAdFail(-999, "assets null");
                return;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderBannerView(assets);
                }
            });

        }
    };



    /**
     * Turns the SDK's impression and click events into show and click notifications.
     */
    NativeAd.InteractionListener interactionListener = new NativeAd.InteractionListener() {
        @Override
        public void onImpressionHandled() {
            log("onImpressionHandled");
            notifyShowAd();

            // The burl is reported on a pool thread; it is checked here and again inside the task,
            // where resultBidder is read afresh.
            if(resultBidder != null && !TextUtils.isEmpty(resultBidder.getBurl())) {
                ThreadPoolUtil.runOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        String burl = resultBidder.getBurl();
                        if (!TextUtils.isEmpty(burl)) {
                            ReportUtil.report(burl, 1000);
                        }
                    }
                });
            }
        }

        @Override
        public void onGeneralClickHandled() {
            log("onGeneralClickHandled");
            notifyClickAd();

        }
    };


    /**
     * Prefers the SDK media view (render type 1, a 100x56 dp media area) over the main image URL
     * (render type 0); with neither, the load fails.
     */
    private void renderBannerView(final NativeAd.Assets assets) {
        log("getTitle " + assets.getTitle());
        log("getDescription " + assets.getDescription());
        log("getMediaView " + assets.getMediaView());
        log("getIconUri " + assets.getIconUri());
        log("getCallToActionText " + assets.getCallToActionText());
        log("getMainImageUri " + assets.getMainImageUri());
        if (assets.getMainImageUri() != null) {
            log("getMainImageUri String " + assets.getMainImageUri().toString());
        }
        log("getSponsorText " + assets.getSponsorText());
        log("getRating " + assets.getRating());

        NativeBannerView.NativeBannerBuilder builder = new NativeBannerView.NativeBannerBuilder();
        RelativeLayout nativeAdLayout = new RelativeLayout(ctx);
        NativeBannerView nativeBannerView = null;
        if (assets.getMediaView() != null) {
            nativeBannerView = builder.setRenderType(1)
                    .setNativeAdLayout(nativeAdLayout)
                    .setMediaView(assets.getMediaView())
                    .setTitle(assets.getTitle())
                    .setDesc(assets.getDescription())
                    .setCtaText(assets.getCallToActionText())
                    .setMediaLayoutType(1)
                    .setMediaH(AppInfoUtils.dpToPx(ctx,56F))
                    .setMediaW(AppInfoUtils.dpToPx(ctx,100F))
                    .build(ctx);
        } else if (assets.getMainImageUri() != null) {
            String url = assets.getMainImageUri().toString();
            nativeBannerView = builder.setRenderType(0)
                    .setNativeAdLayout(nativeAdLayout)
                    .setMediaUrl(url)
                    .setTitle(assets.getTitle())
                    .setDesc(assets.getDescription())
                    .setCtaText(assets.getCallToActionText())
                    .build(ctx);
        } else {
            notifyRequestAdFail(-999, "");
            return;
        }
        nativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView bannerView) {
                log("onRenderSuccess");
                cacheNativeBannerView = bannerView;
                // Clicks anywhere on the banner are forwarded to the native ad's general click
                // handler.
                cacheNativeBannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nativeAd.handleGeneralAdClick();
                    }
                });
                // Success is reported only after the view is cached, so startShowAd can find it.
                notifyRequestAdSuccess();
            }

            @Override
            public void onRenderFail(String errorMsg) {
                log("onRenderFail: " + errorMsg);
                notifyRequestAdFail(-999, "onRenderFail");
            }
        });

    }
}
