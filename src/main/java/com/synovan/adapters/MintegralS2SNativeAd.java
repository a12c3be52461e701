/*
 * Serves Mintegral native ads through server-to-server bidding inside the NativeAdAdapter flow.
 * preLoadBid builds a BidRequest from the comma-separated adIdVals and the Mintegral buyer token.
 * onBidResult stores the returned payload and reports the price, and receiveBidResult forwards the
 * win and loss URLs. startRequestAd then creates an MBBidNativeHandler on the UI thread and loads
 * it with that payload. The listener takes the first campaign, downloads its image through Volley,
 * builds a NativeAdContainer and reports success. startShowAd renders that container and registers
 * its layout with the handler; closing releases the handler and the pending image request.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.UserApp;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.CommonUtils;
import com.jh.utils.LogUtil;
import com.jh.view.NativeAdContainer;
import com.jh.view.NativeAdContainer.NativeAdContainerBuilder;
import com.jh.view.NativeAdContainer.NativeAdShowParams;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import bidding.BidRequest;
import bidding.BidResult;
import v1.AdzConfig;
import v1.AdzConfig2;
import x1.AdapterListener;

import java.util.List;
import java.util.Map;

public class MintegralS2SNativeAd extends NativeAdAdapter {

    /**
     * Null until onBidResult runs; receiveBidResult sends no win/loss notice while it is null.
     */
    private BidResult resultBidder;
    public static final int ADPLAT_S2S_ID = 136;
    private MBBidNativeHandler mMBNativeHandler;
    private ImageRequest mMediaRequest;
    private VolleySingleton mSingleton;
    private String mUnitid;
    private String mAppid;
    private String mPayload;
    /**
     * First campaign of the latest load, read by the image callback and by startShowAd.
     */
    private Campaign campaign = null;
    /**
     * Built only after the image arrives; startShowAd does nothing while it is null.
     */
    private NativeAdContainer natGameAdContainer = null;

    /**
     * The payload stored here is what startRequestAd later hands to bidLoad, so a load needs a bid
     * result first.
     */
    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    public MintegralS2SNativeAd(RelativeLayout rootView, Context ctx, AdzConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }


    /**
     * The whole cleanup is posted to the UI thread and skipped if ctx is null or finishing. ctx
     * must be an Activity, since it is cast.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMediaRequest != null)
                        mMediaRequest.cancel();
                    if (mMBNativeHandler != null) {
                        mMBNativeHandler.bidRelease();
                        mMBNativeHandler.setAdListener(null);
                    }
                }
            });
        }
    }

    /**
     * adIdVals is read as appId,appKey,unitId. Fewer than three parts returns null, meaning no
     * bid. For "a,b," Java's split drops the trailing empty string, giving two parts, so it
     * returns null before the empty-unit check.
     */
    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) return null;
        mAppid = ids[0];
        mUnitid = ids[2];
        if (TextUtils.isEmpty(mUnitid)) return null;
        if (ctx == null || ((Activity) ctx).isFinishing()) return null;
        // An uninitialised SDK only triggers initialisation and returns null, so this round places
        // no bid; a call after initialisation completes can bid.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        // The buyer token from BidManager goes into the request as its token.
        String buyer = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyer);
        return new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(CommonUtils.objectToString(15))
                .setAdzTag(CommonUtils.objectToString(adPlatConfig.platId))            //广告源id
                .setInstl(0)
                .setToken(buyer)
                .setSdkVer("MAL_16.9.91")               //广告源SDK版本号
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);                  //广告类型id
    }


    /**
     * The base class handles the result first; win/loss URLs are forwarded only when a bid result
     * was received.
     */
    @Override
    public void receiveBidResult(boolean isWin, double price, String lossReason, Map<String, Object> ext) {
        super.receiveBidResult(isWin, price, lossReason, ext);
        if (resultBidder == null) return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, lossReason);
    }

    /**
     * Returns true once the load is posted to the UI thread; the real outcome arrives later
     * through mNativeAdListener.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始" );
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) return false;
        String appid = ids[0];
        String appkey = ids[1];
        String unitid = ids[2];
        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ad_num 1 asks for a single campaign, matching the list.get(0) below.
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
                properties.put("ad_num", 1); // 设置广告数量
                properties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // With an empty payload the handler is created and given its listener but not
                // loaded.
                if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
                    mMBNativeHandler.bidLoad(mPayload);
                }
            }
        });
        return true;
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {

        @Override
        public void onAdLoaded(List<Campaign> list, int template) {
            log("onAdLoaded");
            // isTimeOut comes from the base class; a load arriving after the timeout is reported
            // as a failure.
            if (list == null || list.isEmpty() || isTimeOut) {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
                return;
            }
            campaign = list.get(0);

            // The app name is required because it becomes the title view's text.
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail(-999, "素材加载错误");
                return;
            }
            //加载图片
            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail(-999, "url is null");
                return;
            }
            String title = campaign.getAppName();
            String desc = campaign.getAppDesc();
            // A null call-to-action falls back to the text "look" on the button view.
            String btn = campaign.getAdCall() == null ? "look" : campaign.getAdCall();// call to action

            //填充广告数据
            if (mMBNativeHandler != null){
                String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            // Returns without any notification if the activity is gone.
            if (ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            //对外展示标题view
            final TextView titleView = new TextView(ctx);
            titleView.setText(title);
            //对外展示点击按钮view
            final TextView btnView = new TextView(ctx);
            btnView.setText(btn);

            mSingleton = VolleySingleton.getInstance(UserApp.curApp());
            if (mSingleton == null) {
                notifyRequestAdFail(-999, "onRenderFail");
                return;
            }
            // The decode target is 15% of screen width on both sides, e.g. 1080 px wide gives 162
            // by 162, decoded as RGB_565.
            mMediaRequest = new ImageRequest(campaign.getImageUrl(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    log(" onResponse " + response);
                    // Rechecked because the download is asynchronous: a timeout, a closed activity
                    // or a cleared campaign in the meantime turns into a failure.
                    if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing() || response == null || campaign == null) {
                        notifyRequestAdFail(-999, " error ");
                        return;
                    }
                    // 对外展示的图片view
                    ImageView imageView = new ImageView(ctx);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(response);
                    //确定广告大小的权重view
                    RelativeLayout iconView = new RelativeLayout(ctx);
                    //广告标识view
                    MBAdChoice adChoice = new MBAdChoice(ctx);
                    //设置campaign
                    adChoice.setCampaign(campaign);
                    // 对外展示描述view
                    TextView descView = null;
                    // A description view is created only for non-empty text; otherwise the builder
                    // receives null.
                    if (!TextUtils.isEmpty(desc)) {
                        descView = new TextView(ctx);
                        descView.setText(desc);
                    }
                    natGameAdContainer = new NativeAdContainerBuilder()
                            .setNativeAdLayout(iconView)
                            .setTitleView(titleView)
                            .setImageView(imageView)
                            .setDescView(descView)
                            .setActionView(btnView)
                            .setDelayAddCloseButton(true)
                            .build();
                    // Success is reported only after the container exists, so a following
                    // startShowAd has something to render.
                    notifyRequestAdSuccess();
                }
            }, (int) (AppInfoUtils.getPixelWidth(ctx) * 0.15), (int) (AppInfoUtils.getPixelWidth(ctx) * 0.15),
                    ImageView.ScaleType.FIT_XY,
                    Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    log(" error " + error);
                    notifyRequestAdFail(-999, "onRenderFail");
                }
            }) {
                @Override
                public String getBizName() {
                    return "";
                }
            };
            // The request runs on Volley's queue; the result arrives through the listeners above,
            // and onFinishClearCache can cancel it.
            mSingleton.addToRequestQueue(mMediaRequest);
        }

        @Override
        public void onAdLoadError(String s) {
            log("onAdLoadError: " + s);
            notifyRequestAdFail(-999, s);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            //广告点击回调
            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        // Show is reported when the SDK logs an impression, not when rendering finishes.
        @Override
        public void onLoggingImpression(int adsourceType) {
            //广告展示回调
            log("onLoggingImpression");
            notifyShowAd();
        }
    };


    /**
     * Runs on the UI thread and returns silently unless a handler, a campaign and a built
     * container are all present.
     */
    @Override
    public void startShowAd(final NativeAdShowParams showParams) {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMBNativeHandler == null || campaign == null || natGameAdContainer == null) {
                    return;
                }
                // Renders into rootView. On success the native layout is registered with the
                // campaign so the SDK can report clicks and impressions.
                natGameAdContainer.render((Activity) ctx, showParams, new NativeAdContainer.NativeAdRenderListener() {
                    @Override
                    public void onRenderSuccess(NativeAdContainer.NativeAdContainerBuilder builder) {
                        //广告渲染成功
                        // 对以下控件进行注册
                        mMBNativeHandler.registerView(natGameAdContainer.builder.getNativeAdLayout(),campaign);
                    }

                    @Override
                    public void onRenderFailure() {
                        log(" onRenderFailure ");
                        notifyShowAdError(-999, " onRenderFailure ");
                    }

                    @Override
                    public void close() {
                        log(" close ");
                        onFinishClearCache();
                        notifyCloseAd();
                    }
                }, rootView);
            }
        });
    }


    private void log(String text) {
        // Prefixes every message with platId to tell adapter instances apart in the log.
        String tag = adPlatConfig.platId + "------Mintegral S2S Native ad ";
        LogUtil.LogDByDebug(tag + text);
    }

}
