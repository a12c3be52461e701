/*
 * Requests and shows a rewarded video through AdvVideoView for one configured platform id.
 * startRequestAd parses the comma-separated ids, derives an api id, and may first wait for
 * ApiInitManager to initialize its SDK. It then builds and loads the view on the UI thread. Load
 * results come back through mAdvDelegate, which sets mIsLoad and reports to the base class.
 * startShowAd only works after a request has created mVideoView, and onResume and onPause pass the
 * lifecycle on to it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import adcallbacktypes.AdVideoAdapterCallback;
import adsdktypes.AdListenerCallback;
import adsdktypes.AdVideoCallback;
import adutils.LogUtil;
import advlistener.AdvVideoListener;
import advview.AdvVideoView;

public class ApiVideoAdapter extends AdapterBase {
    public static final int ADPLAT_ID = 0;
    private String TAG = "AdvApi Video";
    private AdvVideoView mVideoView;
    private boolean mIsLoad = false;

    public ApiVideoAdapter(Context context, AdVideoCallback finishCallback, AdListenerCallback listener, AdVideoAdapterCallback callback) {
        super(context, finishCallback, listener, callback);
    }

    @Override
    public void onResume() {
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onFinishClearCache() {

    }

    @Override
    public boolean startRequestAd() {
        setCreativeId("");
        // TAG is rebuilt on every request so that log lines carry the current platId.
        TAG = adPlatConfig.platId + "---Api Video---";
        log("广告开始");
        String[] adId = adPlatConfig.adIdVals.split(",");
        int id = adPlatConfig.platId;
        // Ids above 10000 are reduced by integer division, so 52107 becomes 521, and the checks
        // below and ApiIdResolver see the shorter id.
        if (id > 10000) {
            id = id / 100;
        }

        // For 521 the configured ids are ignored, and both appid and pid become "1".
        if (521 == id) {
            adId = new String[]{"1", "1"};
        }

        // For 528 and 532 only one configured value is needed: it becomes pid, and appid is fixed
        // to "1".
        if(528 == id || 532 == id){
            adId = new String[]{"1", adId[0]};
        }

        // This is cleared before any early return, so isLoaded reports false until this request
        // succeeds.
        mIsLoad = false;
        // Fewer than two values, such as "abc", means there is no pid, so the request is refused.
        if (adId.length < 2) return false;
        String appid = adId[0];
        String pid = adId[1];

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is cast to Activity here and in the callbacks, so the adapter needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;

        int apiId = ApiIdResolver.getApiIds(id)[1];
        log("apiId : " + apiId);
        log("appid : " + appid);
        log("pid : " + pid);

        // Api id 21 needs ApiInitManager's SDK to be ready first, and the load then runs only from
        // onInitSucceed. A different value goes to adsOnAdTimeOutShowNewEvent at each stage: when
        // the request starts, on init success and on init failure.
        if (apiId == 21) {
            if (!ApiInitManager.getInstance().canRequestAds()) {
                return false;
            }
            adsOnAdTimeOutShowNewEvent(20000);
            ApiInitManager.getInstance().initSDK(ctx, null, new AdInitCallbacks.InitListener() {
                @Override
                public void onInitFail(Object err) {
                    adsOnAdTimeOutShowNewEvent(40000);
                    log(" onInitFail ");
                }

                @Override
                public void onInitSucceed(Object value) {
                    log(" onInitSucceed ");
                    adsOnAdTimeOutShowNewEvent(30000);
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view is created and loaded on the UI thread even though it is
                            // reached from the init callback.
                            loadAd(apiId, pid, appid);
                        }
                    });
                }
            });
        } else {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd(apiId, pid, appid);
                }
            });
        }


        // True only means the request started; the outcome arrives later through mAdvDelegate.
        return true;
    }

    private void loadAd(int apiId, String pid, String appid) {
        // Each call replaces mVideoView, so a later request drops the earlier view.
        mVideoView = new AdvVideoView(ctx, apiId, appid, pid, mAdvDelegate);
        mVideoView.load();
    }

    @Override
    public void startShowAd() {
        if (mVideoView != null && ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoView.show();
                }
            });

        }
    }

    @Override
    public boolean isLoaded() {
        return mIsLoad;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * Relays AdvVideoView events to the base notify methods. Load results are dropped once
     * isTimeOut is set or the Activity is finishing, so a late result after a timeout never
     * reports success or failure.
     */
    public AdvVideoListener mAdvDelegate = new AdvVideoListener() {
        @Override
        public void onCompleted(View adsContainerView) {
            notifyVideoCompleted();
            // Completion also grants the reward, with an empty reward string.
            notifyVideoRewarded("");
        }

        @Override
        public void onClicked(View adsContainerView) {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onSpreadPrepareClosed() {
        }

        @Override
        public void onDisplayed(View adsContainerView) {
            log(" 展示视频  ");
            notifyVideoStarted();
        }

        @Override
        public void onClosedAd(View adsContainerView) {
            if(ctx == null || ((Activity) ctx).isFinishing()) return;
            log(" 关闭视频");
            notifyCloseVideoAd();
        }

        @Override
        public void onRecieveSuccess(View adsContainerView, String developerId, boolean canOnlineInstall) {
            if(isTimeOut)return;
            if(ctx == null || ((Activity) ctx).isFinishing()) return;
            log(" 请求成功  ");
            mIsLoad = true;
            setCanOnlineInstall(canOnlineInstall);
            setCreativeId(developerId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View adsContainerView, String errorMsg) {
            if(isTimeOut)return;
            if(ctx == null || ((Activity) ctx).isFinishing()) return;
            log(" 请求失败 " + errorMsg);
            mIsLoad = false;
            notifyRequestAdFail(errorMsg);
        }

    };
}
