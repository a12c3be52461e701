/*
 * Adapts the Mintegral interstitial video handler to the video adapter base class. startRequestAd
 * takes the third comma-separated entry as the unit id and initializes the Mintegral SDK; load
 * then runs on the UI thread, reusing the handler for the same unit or building a new one. The
 * listener turns SDK events into base class notices, and canReportVideoComplete limits completion
 * and reward on close to ads that actually showed.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import v1.AdzConfig2;
import v1.VideoAdConfig;
import x1.AdapterListener;

public class MintegralInterstitialVideoAdapter extends BaseVideoAdapter {
    private static String TAG = "------Mintegral Inters To Video ";
    /**
     * One handler per unit id; load replaces it when the unit id changes and onFinishClearCache
     * drops it.
     */
    private MBInterstitialVideoHandler videoHandler = null;
    /**
     * The unit id the current handler was built for, compared in load to decide whether the
     * handler can be reused.
     */
    private String mPid;

    @Override
    public boolean isLoaded() {
        return videoHandler != null && videoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (interstitialVideoListener != null) {
            interstitialVideoListener = null;
        }
        // Detaches the listener before dropping the handler, so later SDK events no longer reach
        // this adapter.
        if (null != videoHandler) {
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
        }
    }

    public static final int ADPLAT_ID = 241;

    public MintegralInterstitialVideoAdapter(Context ctx, VideoAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adIdVals = adPlatConfig.adIdVals;
        // The unit id is the third entry, so "a,b,c" gives "c", and fewer than three entries fail
        // the request.
        String[] adIds = adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }
        String unitid = adIds[2];
        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The whole adIdVals string goes to the SDK init, not just the unit id.
        MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals,
                new BaseSdkInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        load(unitid);
                    }

                    @Override
                    public void onInitFail(Object o) {
                        notifyRequestAdFail(-999, "init fail");
                    }
                });
        return true;
    }

    private void load(final String unitid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler is built only on first use or when the unit id changes; otherwise
                // the existing one, with its loaded ad, is kept.
                if (videoHandler == null || !unitid.equals(mPid)) {
                    videoHandler = new MBInterstitialVideoHandler(ctx, "", unitid);
                    videoHandler.setInterstitialVideoListener(interstitialVideoListener);
                }
                mPid = unitid;
                // If an earlier load is already ready, success is signaled at once and no new load
                // is started.
                if (videoHandler.isReady()) {
                    log("load isReady ");
                    String requestId = videoHandler.getRequestId();
                    log("creativeId:" + requestId);
                    setCreativeId(requestId);
                    notifyRequestAdSuccess();
                } else {
                    log("load noReady");
                    videoHandler.load();
                }
            }
        });

    }

    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess:" + mBridgeIds.getUnitId());
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
            // Load success counts only if the handler is still present and ready; otherwise the
            // request is failed with -999.
            if (videoHandler != null && videoHandler.isReady()) {
                String requestId = videoHandler.getRequestId();
                log("creativeId:" + requestId);
                setCreativeId(requestId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail(-999,"虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            log("onVideoLoadFail:" + s);
            notifyRequestAdFail(-999,s);
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked: " + mBridgeIds.getUnitId());
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete: " + mBridgeIds.getUnitId());
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow:" + mBridgeIds.getUnitId());
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("onShowFail:" + s);
            // A failed show clears the flag, so the close notice below is not paired with
            // completion or reward.
            canReportVideoComplete = false;
            notifyShowAdError(-999, s);
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose:" + rewardInfo.isCompleteView());
            // Completion and an empty reward are sent only if onAdShow fired since the last
            // startShowAd.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdCloseWithIVReward  b :" + rewardInfo.isCompleteView() + " i : "+ mBridgeIds.getUnitId());

        }
    };

    /**
     * Volatile because it is written in UI-thread runnables and read in SDK callbacks.
     */
    private volatile boolean canReportVideoComplete = false;

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before each show, so a completion flag left from an earlier ad cannot
                // carry over.
                canReportVideoComplete = false;
                if (null != videoHandler && videoHandler.isReady()) {
                    videoHandler.show();
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }



    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // On timeout the adapter calls finish() rather than waiting for a late load callback.
        finish();
    }
}
