/*
 * Adapts Mintegral's bidded native ads into the mediation banner slot, moving from bid to load to
 * render to show. preLoadBid builds a BidRequest from the comma-separated adIdVals. onBidResult
 * keeps the returned payload and reports the price. startRequestAd then loads that payload through
 * an MBBidNativeHandler. The shared mNativeAdListener checks the first campaign and renders it
 * into a NativeBannerView, which startShowAd later registers and attaches. The isloaded and
 * isShowed flags link these steps, and onFinishClearCache uses isShowed to decide whether the
 * ad is reported closed.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtils;
import com.jh.utils.LogUtil;
import com.jh.view.NativeBannerView;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import v1.AdzConfig2;
import v1.BannerAdConfig;
import x1.AdapterListener;

public class MintegralNativeBannerAdapter extends BaseNativeBannerAdapter {
    public static final int ADPLAT_S2S_ID = 136;
    private MBBidNativeHandler mMBNativeHandler;
    private Campaign campaign;
    /**
     * Kept from onBidResult so that receiveBidResult can report win or loss with the bidder's own
     * nurl and lurl; while it is null, no result is reported.
     */
    private BidResult resultBidder;
    private String mAppid;
    private String mUnitid;
    /**
     * Bid payload. startRequestAd loads an ad only when this is non-empty, so onBidResult must run
     * before the request.
     */
    private String mPayload;
    /**
     * Set only after a successful render, not on the SDK load callback, so isLoaded stays false
     * until a view is ready to attach.
     */
    private boolean isloaded = false;
    /**
     * Set on impression logging; onFinishClearCache reports the ad closed only when this is true.
     */
    private boolean isShowed = false;
    private NativeBannerView mNativeBannerView;

    private void log(final String msg){
        String tag =  adPlatConfig.platId + "------Mintegral S2S Native Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }
    public MintegralNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerAdConfig bConfig, AdzConfig2 adzConfig2, AdapterListener adListener) {
        super(viewGroup, context, bConfig, adzConfig2, adListener);
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaignList, int template) {
            log("onAdLoaded");
            // The adapter may have been timed out or its activity closed while the SDK was
            // loading; a late result is then dropped without notifying success or failure.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // Only the first campaign is used, because the request asks for one ad through ad_num.
            if (campaignList == null || campaignList.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail(-999,"素材加载错误");
                return;
            }

            campaign = campaignList.get(0);
            // A campaign with no app name is treated as a failed load, since the title is required
            // for the banner.
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail(-999,"素材加载错误");
                return;
            }
            String mediaUrl = campaign.getImageUrl();
            if (TextUtils.isEmpty(mediaUrl)) {
                notifyRequestAdFail(-999,"url is null");
                return;
            }

            String title = campaign.getAppName();
            String desc = campaign.getAppDesc();

            // Fallback call-to-action text, used when the campaign supplies none.
            String cta = "look over now";
            if (campaign.getAdCall() != null) {
                cta = campaign.getAdCall();
            }
            MBAdChoice adChoice = new MBAdChoice(ctx);
            adChoice.setCampaign(campaign);
            // Checked again because building the MBAdChoice takes time on this callback, and the
            // state may have changed in between.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            mNativeBannerView = new NativeBannerView.NativeBannerBuilder()
                    .setRenderType(0)
                    .setNativeAdLayout(new RelativeLayout(ctx))
                    .setTitle(title)
                    .setMediaUrl(campaign.getImageUrl())
                    .setDesc(desc)
                    .setCtaText(cta)
                    .setAdOptionsView(adChoice)
                    .setBannerType(((BannerAdConfig) adzConfig).bannerType)
                    .build(ctx);
            // Success is reported from the render callback rather than from onAdLoaded, so the
            // mediation layer hears of a load only once the view has been built.
            mNativeBannerView.render(new NativeBannerView.RenderCallback() {
                @Override
                public void onRenderSuccess(NativeBannerView nativeBannerView) {
                    log("onRenderSuccess");
                    notifyRequestAdSuccess();
                    isloaded = true;
                }

                @Override
                public void onRenderFail(String errorMsg) {
                    log("onRenderFail: " + errorMsg);
                    notifyRequestAdFail(-999,errorMsg);
                }
            });
        }

        @Override
        public void onAdLoadError(String s) {
            log("onAdLoadError: " + s);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail(-999,s);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();

        }

        @Override
        public void onAdFramesLoaded(List<Frame> frameList) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int adsourceType) {
            log("onLoggingImpression");
            notifyShowAd();
            isShowed = true;
        }
    };

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());

        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }

        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
            if (isShowed) {
                isShowed = false;
                notifyCloseAd();
            }
        }
    }

    /**
     * Returns null to skip bidding this round. For adIdVals "a,b,c" the app id is "a" and the unit
     * id is "c"; the middle entry is ignored here.
     */
    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        isloaded = false;
        isShowed = false;
        String adIdVals = adPlatConfig.adIdVals;
        // String.split drops trailing empty entries, so a value such as "a,b," gives only two
        // parts and fails the length check below.
        String[] adIds = adIdVals.split(",");
        if (adIds.length < 3) {
            return null;
        }
        mAppid = adIds[0];
        mUnitid = adIds[2];
        if (TextUtils.isEmpty(mUnitid)){
            return null;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // If the SDK is not yet initialised, this call only starts initialisation and sits out
        // this bid; a later preLoadBid can bid once init has finished.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx,adPlatConfig.adIdVals, null);
            return null;
        }
        // The buyer uid from the SDK is sent as the bid token, so the auction server can match the
        // bid to this device's SDK.
        String token = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + token);
        BidRequest bidRequest = new BidRequest();
        bidRequest.setAppId(mAppid);
        bidRequest.setPlacementId(mUnitid);
        bidRequest.setPlatId(CommonUtils.objectToString(15));
        bidRequest.setAdzTag(CommonUtils.objectToString(adPlatConfig.platId));
        bidRequest.setInstl(0);
        bidRequest.setToken(token);
        bidRequest.setSdkVer("MAL_16.9.91");
        bidRequest.setzKey(adzConfig.adzCode);
        bidRequest.setAdzType(adzConfig.adzType);
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, lossReason, ext);
        // Without a stored bid result there are no notice URLs, so only the base class handling
        // runs.
        if (resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(),price, lossReason);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        // Tells the rendered view about the timeout; the listener also checks isTimeOut itself.
        if (mNativeBannerView != null){
            mNativeBannerView.setTimeOut();
        }
    }

    @Override
    public boolean startRequestAd() {

        log(" 广告开始");

        String adIdVals = adPlatConfig.adIdVals;
        // Uses the same layout as preLoadBid: index 0 is the app id and index 2 is the unit id.
        // Here both must be non-empty.
        String[] adIds = adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }
        String mAppId = adIds[0];
        String mAppKey = adIds[1];
        String unitId = adIds[2];
        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(unitId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitId);
                properties.put("ad_num", 1);// 配置您需要返回的广告素材数量
                properties.put("videoSupport", true);
                if (mMBNativeHandler != null) {
                    mMBNativeHandler.bidRelease();
                    mMBNativeHandler.setAdListener(null);
                }
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // With no payload the handler is still created and given its listener, but nothing
                // is loaded, so no load callback follows.
                if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
                    mMBNativeHandler.bidLoad(mPayload);// 通过竞价返回的 payload 加载广告数据
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // Nothing is shown unless the handler, the rendered view and the campaign are all present.
        // Registering the view with the campaign lets the SDK track clicks and impressions on it.
        if (mMBNativeHandler != null) {
            if (mNativeBannerView != null && campaign != null) {
                mMBNativeHandler.registerView(mNativeBannerView, campaign);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                addAdView(mNativeBannerView, layoutParams);
            }
        }
    }
}
