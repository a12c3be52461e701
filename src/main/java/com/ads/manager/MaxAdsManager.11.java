/*
 * Shows AppLovin MAX rewarded video ads, reports ad failures as analytics events, and watches show
 * calls for timeouts across video, interstitial, splash and banner placements. startRquestAds must
 * run before any show, because it stores the context that the show paths cast to Activity and
 * creates the timeout handler. showVideo posts a message coded by ad type, and ShowTimeoutHandler
 * maps that code back to the matching config and loaded network name to report a show timeout.
 */
package com.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.AnalyticsEvents;
import com.synovan.adapters.MaxJhBannerView;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.MaxNetworkUtils;
import app.statistics.StatisticFilter;
import mediation.networks.AdTypeConstants;

import java.util.HashMap;

import v1.InterstitialConfig;
import v1.VideoAdConfig;
import v1.AdzConfig;
import v1.SplashConfig;

import x1.AdEventCallbacks;

public class MaxAdsManager extends BaseAdsManager {
    /**
     * Platform ids sent with show-timeout reports; getPlatIdByName picks one from the network name
     * of the loaded ad.
     */
    private static int PLATFORM = 760;
    private static int PLATFORM_EXCHANGE = 805;
    private Context mContext;

    private MaxRewardedAd rewardedAd;//激励广告

    private VideoAdConfig mDAUVideoConfig;//激励广告数据
    private VideoAdConfig mDAUCustomVideoConfig;//手动激励广告数据
    private InterstitialConfig mDAUInterstitialConfig; // 插屏配置
    private InterstitialConfig mDAUInterstitialGamePlayConfig; // playable 插屏配置
    private SplashConfig mDAUSplashConfig; //splash 数据

    private String mVideoLoadName; //激励加载出来的名称
    private String mCustomVideoLoadName; //手动激励加载出来的名称
    private String mIntersLoadName;
    private String mIntersGamePlayLoadName;
    private String mSplashLoadName;


    private ShowTimeoutHandler mShowTimeoutHandler;

    private boolean isVideoClose = false;

    //激励重新加载类型
    private int reloadAdType = 1;

    private MaxJhBannerView bannerAdView;

    private int mBannerPosition;

    /**
     * showVideo accepts this flag in place of isReady and clears it on every show it starts.
     */
    private boolean isVideoLoad;//前面一次请求是否还在加载中 或者 已加载

    private double video1Ecpm;
    private boolean mGameShowBanner;

    private MaxJhBannerView exploreBannerAdView;

    /**
     * 展示激励广告
     *
     * @param preShowCallback
     */

    @Override
    public void showVideo(AdEventCallbacks.TryShowCallback preShowCallback) {
        // Reset first, so a successful try-show result below always reports an ecpm of 0.
        video1Ecpm = 0;
        if (mDAUVideoConfig == null) {
            notifyTryShowResult(preShowCallback, "VIDEO", false, " showVideo false ", 0);
            return;
        }
        // The caller is told the show succeeded before the ad is actually shown, since the show
        // itself is queued on the UI thread.
        if (rewardedAd != null && (rewardedAd.isReady() || isVideoLoad)) {
            notifyTryShowResult(preShowCallback, "VIDEO", true, "", video1Ecpm);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The overlay goes up before the ad, so touching it calls closeVideo(true).
                    getFullScreenView().addFullScreenView(new FullScreenViewUtil.TouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            closeVideo(true);
                        }
                    });
                    isVideoClose = false;
                    // Code 1 is the rewarded video case in ShowTimeoutHandler, which reports
                    // mDAUVideoConfig with mVideoLoadName.
                    postShowTimeout(1, mVideoLoadName, mDAUVideoConfig);
                    isVideoLoad = false;
                    // If the activity is finishing, showAd is skipped, but the timeout message is
                    // already posted and isVideoLoad is already cleared.
                    if (mContext != null && !((Activity) mContext).isFinishing()) {
                        rewardedAd.showAd((Activity) mContext);
                    }
                }
            });

        } else {
            notifyTryShowResult(preShowCallback, "VIDEO", false, " showVideo isReady false ", 0);
        }
    }

    @Override
    public void startRquestAds(Context context) {

        log("startRquestAds");
        this.mContext = context;
        mShowTimeoutHandler = new ShowTimeoutHandler();

        // This replaces the field's initial value of 1, with 2 passed as the default when the
        // online parameter is parsed.
        reloadAdType = CommonUtils.parseIntOrDefault(com.jh.utils.OnlineConfigUtils.getOnlineParamsFormLaunch("max_fail_reload_type"), 2);
    }

    @Override
    public void stop(Context context) {
    }


    /**
     * is_pplat is always true for typeSix, takes pPlat for typeSeven, and is left out for other
     * types. Game info is merged last, so its keys overwrite any keys of the same name. type must
     * be a valid index into emptyNames.
     */
    public void adsOnNewEventError(int type, AdzConfig adzConfig, int adzErrorCode, String adzErrorMsg, boolean pPlat) {
        HashMap<String, Object> paramsMap = createBaseNewEvent(adzConfig);
        paramsMap.put("jhsdk", "max");
        paramsMap.put("adzErrorCode", adzErrorCode);
        paramsMap.put("adzErrorMsg", adzErrorMsg);
        if (type == AdTypeConstants.typeSix) {
            paramsMap.put("is_pplat", true);
        } else if (type == AdTypeConstants.typeSeven) {
            paramsMap.put("is_pplat", pPlat);
        }
        paramsMap.putAll(StatisticFilter.getInstance().getGameInfo());

        AnalyticsEvents.logEventWithParams(AdTypeConstants.emptyNames[type], paramsMap, 1, 4);
    }


    /**
     * Records that the game wants a banner at adPos, then shows the current bannerAdView without
     * loading a new one.
     */
    public void showBanner(int adPos, boolean isHighMemorySDK) {
        log(" showBanner adPos : " + adPos);
        mGameShowBanner = true;
        mBannerPosition = adPos;
        showBannerView(bannerAdView);
    }

    @Override
    public void showBanner(int adPos, boolean isHighMemorySDK, int mBannerTopY) {
        log("showBanner  isHighMemorySDK  mBannerTopY");
        clearBannerRootView();
        clearBannerAdView(bannerAdView);
        clearBannerAdView(exploreBannerAdView);
        upDateExploreMessage();
        if (isStartExplore()) {
            showExploreBannerView(adPos);
        } else {
            showBanner(adPos, false);
            loadBanner();
        }
    }

    /**
     * Bound to the main looper, so timeout handling runs on the UI thread whichever thread posts
     * the message.
     */
    class ShowTimeoutHandler extends Handler {

        public ShowTimeoutHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Returns -1 when the name matches neither network, and notifyShowTimeout then reports
         * nothing.
         */
        private int getPlatIdByName(String code) {
            if (MaxNetworkUtils.isMaxApplovin(code)) {
                return PLATFORM;
            } else if (MaxNetworkUtils.isMaxApplovinExchange(code)) {
                return PLATFORM_EXCHANGE;
            }
            return -1;
        }

        private void notifyShowTimeout(AdzConfig adzConfig, String showName) {
            int platId = getPlatIdByName(showName);
            if (platId > 0 && adzConfig != null) {
                adsOnNewEvent(AdTypeConstants.typeFour, adzConfig);
                reportShowTimeOut(adzConfig, platId);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes 1, 3, 6, 10 and 14 map to video, custom video, interstitial, playable
            // interstitial and splash; any other code is ignored. The fields are read when the
            // message is handled, not when it was posted.
            switch (msg.what) {
                case 1:
                    this.notifyShowTimeout(mDAUVideoConfig, mVideoLoadName);
                    break;
                case 3:
                    this.notifyShowTimeout(mDAUCustomVideoConfig, mCustomVideoLoadName);
                    break;
                case 6:
                    this.notifyShowTimeout(mDAUInterstitialConfig, mIntersLoadName);
                    break;
                case 10:
                    this.notifyShowTimeout(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName);
                    break;

                case 14:
                    this.notifyShowTimeout(mDAUSplashConfig, mSplashLoadName);
                    break;
            }
        }

    }

}
