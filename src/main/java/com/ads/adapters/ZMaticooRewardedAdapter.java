/*
 * Requests and plays a Maticoo rewarded video for one placement id. startRequestAd takes the app
 * id and placement id from the config and asks the shared init manager to start the SDK. Only when
 * initialization succeeds does loadVideo attach the listener and start a load. Every SDK call is a
 * static call keyed by mPid, so isLoaded, startShowAd and onFinishClearCache act on the placement
 * that the last request set. The listener turns SDK events into the base class's notify calls.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.ad.video.RewardedVideoListener;

import com.jh.utils.LogUtil;

import v1.AdzConfig2;
import v1.VideoAdConfig;
import x1.AdapterListener;

public class ZMaticooRewardedAdapter extends AdapterBase {

    public static final int ADPLAT_ID = 258;
    /**
     * Set once the first show failure has been reported and cleared on each new load, so at most
     * one show error is reported per load.
     */
    private boolean isReportShowError = false;
    private static final String TAG = "------ZMaticoo Video ";
    private String mPid;

    public ZMaticooRewardedAdapter(Context ctx, VideoAdConfig adzConfig, AdzConfig2 adPlatConfig, AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {

        return RewardedVideoAd.isReady(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        RewardedVideoAd.destroy(mPid);
        mRewardedVideoListener = null;
    }

    @Override
    public boolean startRequestAd() {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("startRequestAd ");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // For "app,pid" the app id is "app" and mPid is "pid"; a value with no comma is rejected
        // here.
        if (ids.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appid = ids[0];
        mPid = ids[1];
        // Returning true only means initialization was started. The load result arrives later
        // through the listener, and an init failure is reported as a request failure.
        MaticooInitManager.getInstance().initSDK(ctx, appid, new AdInitCallbacks.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail ");
                notifyRequestAdFail("init fail");
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // When no video is ready for mPid, showing is skipped without any notification.
                if (isLoaded()) {
                    RewardedVideoAd.showAd(mPid);
                }
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void loadVideo() {
        log("loadVideo ");
        // The listener is registered before loadAd so that the load callbacks for this placement
        // reach it.
        RewardedVideoAd.setAdListener(mPid, mRewardedVideoListener);
        RewardedVideoAd.loadAd(mPid);
        isReportShowError = false;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when any
     * request reaches loadVideo.
     */
    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String s) {
            log("onRewardedVideoAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String s, com.maticoo.sdk.ad.utils.error.Error error) {
            String msg = "";
            if (error != null)
                msg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            log("onRewardedVideoAdLoadFailed " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onRewardedVideoAdStarted(String s) {
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();

        }


        @Override
        public void onRewardedVideoAdClicked(String s) {
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdRewarded(String s) {
            log("onRewardedVideoAdRewarded ");
            // One reward callback reports both the reward, with an empty string argument, and
            // completion; the SDK's own completed callback below does nothing.
            notifyVideoRewarded("");
            notifyVideoCompleted();

        }

        @Override
        public void onRewardedVideoAdClosed(String s) {
            log("onRewardedVideoAdClosed ");
            // The close is reported 150 ms later on the main thread instead of directly inside the
            // SDK callback.
            Handler handle = new Handler(Looper.getMainLooper());
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            }, 150);

        }

        @Override
        public void onRewardedVideoAdShowFailed(String s, com.maticoo.sdk.ad.utils.error.Error error) {
            log("onRewardedVideoAdShowFailed ");
            if (isReportShowError)
                return;
            isReportShowError = true;
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onRewardedVideoAdCompleted(String s) {
        }

        @Override
        public void onRewardedVideoAdShowed(String s) {

        }
    };

}
