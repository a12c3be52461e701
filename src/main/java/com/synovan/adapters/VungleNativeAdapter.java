/*
 * Adapts Vungle native ads to server-to-server bidding. preLoadBid reads the app and placement
 * IDs, makes sure the SDK is initialised, takes a bidding token and builds a BidRequest.
 * onBidResult keeps the bid markup and price, and startRequestAd creates a NativeAd on the UI
 * thread and loads that markup. Load, impression, click and failure events go through
 * nativeAdListener to the base notify methods. startShowAd builds plain views into a
 * NativeAdContainer, renders it into rootView and registers the views with the ad. Closing the
 * container runs onFinishClearCache and then notifyCloseAd.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtils;
import com.jh.utils.LogUtil;
import com.jh.view.NativeAdContainer;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import v1.AdzConfig;
import v1.AdzConfig2;
import x1.AdapterListener;

public class VungleNativeAdapter extends NativeAdAdapter {

    public static final int ADPLAT_S2S_ID = 195;
    /**
     * Created on the UI thread by startRequestAd; renderNatGameAdView and onFinishClearCache read
     * it.
     */
    private NativeAd mNativeAd;
    /**
     * Built anew by each render and destroyed in onFinishClearCache.
     */
    private NativeAdContainer natGameAdContainer;
    private BidResult resultBidder;
    /**
     * Set by preLoadBid from the second ID, and used as the placement when startRequestAd creates
     * the ad.
     */
    private String placementId = null;
    /**
     * Bid markup handed to NativeAd.load.
     */
    private String adMarkup;

    private static final String TAG = "------Vungle S2S Native Ad ";

    public VungleNativeAdapter(RelativeLayout rootView,Context context, AdzConfig cfg, AdzConfig2 adzConfig2, AdapterListener adEventListener) {
        super(rootView,context, cfg, adzConfig2, adEventListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId +
                TAG + msg);
    }

    @Override
    public void onBidResult(BidResult bidderResult) {
        log(" onBidResult");
        resultBidder = bidderResult;
        adMarkup = resultBidder.getPayLoad();

        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // ctx must be an Activity, and no request starts while it is finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each request makes a new NativeAd; the listener is attached before load so that
                // every load callback reaches nativeAdListener.
                mNativeAd = new NativeAd(ctx,placementId);
                mNativeAd.setAdListener(nativeAdListener);
                mNativeAd.load(adMarkup);
            }
        });

        // True only means the load was queued; the result comes through nativeAdListener.
        return true;
    }

    @Override
    public void startShowAd(NativeAdContainer.NativeAdShowParams showParams) {
        log(" startShowAd showParams " + showParams);
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderNatGameAdView(showParams);
            }
        });

    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Cleanup runs on the UI thread because it touches views, and it is skipped once the
        // activity is finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (natGameAdContainer != null) {
                    natGameAdContainer.destory();
                }
                if (mNativeAd != null) {
                    // Detaches the views registered in onRenderSuccess from the ad.
                    mNativeAd.unregisterView();
                }
            }
        });

    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // adIdVals holds "appId,placementId"; for example "a1,p2" gives app a1 and placement p2.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return null;
        }
        // placementId is stored before the init checks, so it is kept even when this call returns
        // no request.
        placementId = ids[1];

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        //vungle 初始化s2s
        if (!VungleSdkManager.getInstance().isInit()) {
            // The first call only starts initialisation and yields no request; later calls build
            // one once isInit reports true.
            VungleSdkManager.getInstance().initSDK(ctx, ids[0], null);
            log(" vungle s2s not init");
            return null;
        }

        // The token is taken with the application context, not the activity.
        String token = VungleAds.getBiddingToken(UserAppHelper.getApplication().getApplicationContext());
        String platTag = CommonUtils.objectToString(7);
        String adTag = CommonUtils.objectToString(adPlatConfig.platId);
        // Set to 0 here, where the interstitial adapter sends 1.
        int instl = 0;
        return new BidRequest()
                .setAppId(ids[0])
                .setPlacementId(placementId)
                .setPlatId(platTag)
                .setAdzTag(adTag)
                .setInstl(instl)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, lossReason, ext);
        if (resultBidder == null) {
            return;
        }
        // The win and loss URLs are passed on as they are, with no macro replaced.
        String winUrl = resultBidder.getNurl();
        String lossUrl = resultBidder.getLurl();

        notifyDisplayWinner(isWin, winUrl, lossUrl, price, lossReason);
    }


    private void renderNatGameAdView(NativeAdContainer.NativeAdShowParams showParams) {
        if (mNativeAd == null) {
            return;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // The views are built in code: MediaView fills the image slot, and a description view
        // exists only when the body text is not empty, so desc may reach the builder as null.
        FrameLayout nativeAdLayout = new FrameLayout(ctx);
        MediaView mediaView = new MediaView(ctx);

        TextView title = new TextView(ctx);
        title.setText(mNativeAd.getAdTitle());

        TextView desc = null;
        if (!TextUtils.isEmpty(mNativeAd.getAdBodyText())){
            desc = new TextView(ctx);
            desc.setText(mNativeAd.getAdBodyText());
        }

        TextView btnDisplay = new TextView(ctx);
        btnDisplay.setText(mNativeAd.getAdCallToActionText());

        NativeAdContainer.NativeAdContainerBuilder nativeAdSelfBuilder = new NativeAdContainer.NativeAdContainerBuilder()
                .setNativeAdLayout(nativeAdLayout)
                .setImageView(mediaView)
                .setCloseButtonLocation(RelativeLayout.ALIGN_PARENT_LEFT)
                .setTitleView(title)
                .setDescView(desc);

        nativeAdSelfBuilder.setActionView(btnDisplay);
        natGameAdContainer = nativeAdSelfBuilder.build();
        // The container renders into rootView. On success, the layout, media view and the
        // container's click view are registered with the ad for interaction.
        natGameAdContainer.render((Activity) ctx, showParams, new NativeAdContainer.NativeAdRenderListener() {
            @Override
            public void onRenderFailure() {
                log(" onRenderFailure ");
            }

            @Override
            public void onRenderSuccess(NativeAdContainer.NativeAdContainerBuilder container) {
                mNativeAd.registerViewForInteraction(nativeAdLayout,mediaView,null,container.getClickView());
            }

            @Override
            public void close(){
                // Cleanup comes before notifyCloseAd, so the container and view registration are
                // released by the time the close is reported.
                onFinishClearCache();
                notifyCloseAd();
            }
        },rootView);

    }


    NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            // Load results that arrive after the base class's isTimeOut flag is set are dropped
            // without notifying.
            if (isTimeOut){
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");
            // An empty string stands in for the creative ID when baseAd is null.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            // The SDK's impression callback, not onAdStart, counts as the ad being shown.
            notifyShowAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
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
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            if (isTimeOut){
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getCode(),vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            // Play failures are reported without the timeout or activity checks used for load
            // callbacks.
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
        }
    };

}
