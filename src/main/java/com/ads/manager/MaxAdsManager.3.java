/*
 * Requests and tracks AppLovin MAX ads for four full-screen slots (two interstitial, two rewarded)
 * and for a primary and an explore banner view. Each full-screen load is queued as a named
 * TimeTaskManager task. When the task fires, it rechecks its guards, tags the request with a fresh
 * UUID, marks it in flight and records the start time. Failed full-screen loads are retried on the
 * main-thread Handler after 2^n seconds, with n a per-slot counter. Banner views are rebuilt when
 * the configured union id changes and are retried with backoff or a lowered floor after a load
 * failure. Show attempts are reported through TryShowCallback and guarded by a delayed timeout
 * message.
 */
package com.ads.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.LogUtils;
import com.synovan.adapters.MaxJhBannerView;
import com.jh.bean.MaxPriceBean;
import com.jh.sdk.SdkConfigManager;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.LogUtil;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PriceUtils;
import com.jh.utils.TimeTaskManager;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import config.AdzConfig;
import config.BannerAdConfig;
import config.InterstitialConfig;
import config.VideoAdConfig;

import listener.AdEventCallbacks;

public class MaxAdsManager extends BaseAdsManager {
    private FullScreenViewUtil fullScreenViewUtil;
    private static String TAG = "DAUAdsManagerMAX ";
    private boolean mGameShowBanner;
    private String bannerUnionId = "";
    private BannerAdConfig mDAUBannerConfig;
    private InterstitialConfig mDAUInterstitialConfig, mDAUInterstitialGamePlayConfig;
    private VideoAdConfig mDAUVideoConfig, mDAUCustomVideoConfig;
    private AdEventCallbacks mDAUVideoListener, mDAUCustomVideoListener, mDAUInterstitialListener, mDAUInterstitialGamePlayListener;
    /**
     * Each flag is set to true just before its slot's loadAd call. Volatile so that a write on one
     * thread is visible to reads on another.
     */
    private volatile boolean isRequestInterstitial, isRequestGameInterstitial, isRequestVideo, isRequestVideo3;
    private volatile boolean isNeedLoadOnceShow;

    /**
     * Passed as the platform argument to onTryShowSuccess for every successful show report.
     */
    private static int PLATFORM = 760; // 平台

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "---" + msg);
    }

    /**
     * Null-tolerant, so it can be called before fullScreenViewUtil is ever assigned.
     */
    private void removeFullScreenView() {
        if (fullScreenViewUtil != null)
            fullScreenViewUtil.removeFullScreenView();
    }

    /**
     * Android throws if a view that still has a parent is added to another ViewGroup, so banners
     * are detached here before being destroyed or re-added. Safe on a null view or a view with no
     * parent.
     */
    private void removeBannerParentView(ViewGroup bannerAdView) {
        if (bannerAdView != null && bannerAdView.getParent() != null) {
            ViewGroup viewParent = (ViewGroup) bannerAdView.getParent();
            if (viewParent != null) {
                viewParent.removeView(bannerAdView);
            }
        }
    }

    /**
     * int1Ecpm is cleared before the guard, so a stale price is dropped even when no request is
     * made. The load itself is deferred to the "maxInter" time task rather than issued at once.
     */
    private void loadInterAds() {
        int1Ecpm = 0;
        log("max load start inter");
        if (interstitialAd == null || mDAUInterstitialConfig == null || mDAUInterstitialListener == null || stopLoadInter) {
            log(" inter null");
            return;
        }
        TimeTaskManager.getInstance().addTimeTask("maxInter", new TimeTaskManager.TimeTaskCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxInter");
                // The guard is repeated because the ad object, config, listener or stopLoadInter
                // can change between scheduling the task and the task firing.
                if (interstitialAd == null || mDAUInterstitialConfig == null || mDAUInterstitialListener == null || stopLoadInter)
                    return;
                // Every attempt gets its own id, sent to MAX as the "mediation_unique_id" local
                // extra and kept in interMediationUniqueId so callbacks can be matched to the
                // latest request.
                interMediationUniqueId = UUID.randomUUID().toString();
                interstitialAd.setLocalExtraParameter("mediation_unique_id", interMediationUniqueId);
                isRequestInterstitial = true;
                interstitialAd.loadAd();
                // The start time is taken after loadAd returns and overwrites the previous
                // attempt's value.
                interStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Same flow as loadInterAds for the game-play interstitial, under the "maxInter5" task key,
     * resetting int5Ecpm.
     */
    private void loadGamePlayInters() {
        int5Ecpm = 0;
        log("max load start inter");
        if (interstitialGamePlayAd == null || mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null || stopLoadGameInter) {
            log(" inter null");
            return;
        }
        TimeTaskManager.getInstance().addTimeTask("maxInter5", new TimeTaskManager.TimeTaskCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxInter5");
                // Inside the task, only the ad object and stopLoadGameInter are rechecked, not the
                // config or listener.
                if (interstitialGamePlayAd == null || stopLoadGameInter) {
                    log("load error interstitialGamePlayAd is null");
                    return;
                }
                gameInterMediationUniqueId = UUID.randomUUID().toString();
                interstitialGamePlayAd.setLocalExtraParameter("mediation_unique_id", gameInterMediationUniqueId);
                isRequestGameInterstitial = true;
                interstitialGamePlayAd.loadAd();
                interGamePlayStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Same deferred-load flow for the main rewarded slot under the "maxVideo" key, clearing
     * video1Ecpm first.
     */
    private void loadVideoAds() {
        video1Ecpm = 0;
        log("max load start video");
        if (mDAUVideoConfig == null || mDAUVideoListener == null || rewardedAd == null || stopLoadVideo) {
            log(" video null");
            return;
        }
        TimeTaskManager.getInstance().addTimeTask("maxVideo", new TimeTaskManager.TimeTaskCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxVideo");
                if (rewardedAd == null || mDAUVideoConfig == null || mDAUVideoListener == null || stopLoadVideo)
                    return;
                videoMediationUniqueId = UUID.randomUUID().toString();
                rewardedAd.setLocalExtraParameter("mediation_unique_id", videoMediationUniqueId);
                isRequestVideo = true;
                rewardedAd.loadAd();
                videoStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Deferred load for the custom rewarded slot under the "maxCusVideo" key. Unlike the other
     * three loaders, no eCPM field is cleared here.
     */
    private void loadCustomVideoAds() {
        log("max load start cus video");
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null || customRewardedAd == null || stopLoadCusVideo) {
            log(" custom video null");
            return;
        }
        TimeTaskManager.getInstance().addTimeTask("maxCusVideo", new TimeTaskManager.TimeTaskCallback() {
            @Override
            public void taskTimeDown() {
                LogUtil.LogDByDebug("net controller time down : maxCusVideo");
                if (customRewardedAd == null || mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null || stopLoadCusVideo)
                    return;
                customVideoMediationUniqueId = UUID.randomUUID().toString();
                customRewardedAd.setLocalExtraParameter("mediation_unique_id", customVideoMediationUniqueId);
                isRequestVideo3 = true;
                customRewardedAd.loadAd();
                customVideoStartTime = System.currentTimeMillis();
            }
        });
    }

    private void reloadInterForFailed() {
        // The counter is incremented before the delay is computed, so the first failure waits 2^1
        // × 1000 = 2000 ms, the second 4000 ms and the third 8000 ms. No cap is applied on this
        // path.
        reloadInterCount++;
        log(" reloadInterForFailed reloadInterCount " + reloadInterCount);
        long delaytime = (int) Math.pow(2, reloadInterCount) * 1000;
        reloadInterDelay(delaytime);
    }

    /**
     * The delayed call to loadInterAds runs on the main looper, and loadInterAds then queues
     * another time task, so the two delays add up.
     */
    private void reloadInterDelay(long delaytime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Inters Runnable reloadInter");
                loadInterAds();
            }
        }, delaytime);
    }

    private void reloadVideoForFailed() {
        // Same 2^n-second backoff as the interstitial path, driven by reloadVideoCount.
        reloadVideoCount++;
        log(" reloadVideoForFailed reloadVideoCount " + reloadVideoCount);
        long delaytime = (int) Math.pow(2, reloadVideoCount) * 1000;
        log(" reloadVideoForFailed delaytime " + delaytime);
        reloadVideoDelay(delaytime);
    }

    private void reloadVideoDelay(long delaytime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadVideo");
                loadVideoAds();
            }
        }, delaytime);
    }

    /**
     * Same 2^n-second backoff, driven by reloadCustomVideoCount.
     */
    private void reloadCustomVideoForFailed() {
        reloadCustomVideoCount++;
        log(" reloadCustomVideoForFailed reloadCustomVideoCount " + reloadCustomVideoCount);
        long delaytime = (int) Math.pow(2, reloadCustomVideoCount) * 1000;
        log(" reloadCustomVideoForFailed delaytime " + delaytime);
        reloadCustomVideoDelay(delaytime);
    }

    private void reloadCustomVideoDelay(long delaytime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadCustomVideo");
                loadCustomVideoAds();
            }
        }, delaytime);
    }

    /**
     * A null callback makes this a no-op. On success the cpm, PLATFORM and the load name for
     * adzCode are forwarded. On failure only the error message is passed, and cpm is ignored.
     */
    private void notifyTryShowResult(AdEventCallbacks.TryShowCallback tryShowCallback, String adzCode, boolean isSuccess, String errorMsg, double cpm) {
        if (tryShowCallback == null)
            return;
        if (isSuccess) {
            tryShowCallback.onTryShowSuccess(adzCode, cpm, PLATFORM, getLoadName(adzCode));
        } else {
            tryShowCallback.onTryShowFailed(adzCode, errorMsg);
        }
    }

    /**
     * Timeouts are armed only for names MaxNetworkUtils treats as MAX main networks and only when
     * the timeout handler exists. Delay is 2000 ms when adzConfig is null, otherwise PriceUtils'
     * value derived from adzConfig.showOutTime. The same what must later be passed to
     * removeShowTimeout, or the message fires after a successful show.
     */
    private void postShowTimeout(int what, String fromPlatformName, AdzConfig adzConfig) {
        if (!MaxNetworkUtils.isMaxMainNetWorkName(fromPlatformName))
            return;
        if (mShowTimeoutHandler == null)
            return;
        int mShowTime = 2000;
        if (adzConfig != null) {
            mShowTime = PriceUtils.getInstance().getShowOutTime(adzConfig.showOutTime);
        }
        mShowTimeoutHandler.sendEmptyMessageDelayed(what, mShowTime);
    }

    private void removeShowTimeout(int what) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(what);
        }
    }

    /**
     * Debug-only dump of the price data behind a shown ad. The price bean is chosen by adzCode,
     * and empty or unrecognised codes just log and return.
     */
    private void printPriceLog(String adzCode) {
        if (!LogUtils.isDebug) {
            return;
        }
        if (TextUtils.isEmpty(adzCode)) {
            log(" printPriceLog adzCode null ");
            return;
        }
        List<HashMap<String, Object>> maxPriceSuccessPlat = null;
        // Uses contains rather than equals, so any code with "BANNER" in it reads the primary
        // banner view's price bean, while the other codes must match exactly as spelled.
        if (adzCode.contains("BANNER")) {
            if (bannerAdView.getBannerShowPlatJhPriceBean() == null) {
                log(" printPriceLog bannerShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = bannerAdView.getBannerShowPlatJhPriceBean().getMaxPriceSuccessPlat();
        } else if (TextUtils.equals("INTERSTITAL", adzCode)) {
            if (intShowPlatJhPriceBean == null) {
                log(" printPriceLog intShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = intShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + intShowPlatJhPriceBean.getSecondBidPrice() +
                    " getSecondBidPriceBackUp" + intShowPlatJhPriceBean.getSecondBidPriceBackUp() + " int1Ecpm " + int1Ecpm);
        } else if (TextUtils.equals("INTERSTITAL5", adzCode)) {
            if (int5ShowPlatJhPriceBean == null) {
                log(" printPriceLog int5ShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = int5ShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + int5ShowPlatJhPriceBean.getSecondBidPrice() +
                    " getSecondBidPriceBackUp" + int5ShowPlatJhPriceBean.getSecondBidPriceBackUp() + " int5Ecpm " + int5Ecpm);
        } else if (TextUtils.equals("VIDEO", adzCode)) {
            if (videoShowPlatJhPriceBean == null) {
                log(" printPriceLog videoShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = videoShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + videoShowPlatJhPriceBean.getSecondBidPrice() +
                    " getSecondBidPriceBackUp" + videoShowPlatJhPriceBean.getSecondBidPriceBackUp() + " video1Ecpm " + video1Ecpm);
        } else if (TextUtils.equals("VIDEO3", adzCode)) {
            if (video3ShowPlatJhPriceBean == null) {
                log(" printPriceLog video3ShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = video3ShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + video3ShowPlatJhPriceBean.getSecondBidPrice() +
                    " getSecondBidPriceBackUp" + video3ShowPlatJhPriceBean.getSecondBidPriceBackUp() + " video3Ecpm " + video3Ecpm);
        } else if (TextUtils.equals("SPLASH2", adzCode)) {
            if (hotSplashShowPlatJhPriceBean == null) {
                log(" printPriceLog hotSplashShowPlatJhPriceBean null ");
                return;
            }
            maxPriceSuccessPlat = hotSplashShowPlatJhPriceBean.getMaxPriceSuccessPlat();
            log(" printPriceLog getSecondBidPrice " + hotSplashShowPlatJhPriceBean.getSecondBidPrice() +
                    " getSecondBidPriceBackUp" + hotSplashShowPlatJhPriceBean.getSecondBidPriceBackUp());
        } else {
            log(" printPriceLog adzCode 未知：" + adzCode);
            return;
        }
        StringBuilder priceStr = new StringBuilder();
        if (maxPriceSuccessPlat == null) {
            log(" printPriceLog maxPriceSuccessPlat null ");
            return;
        }
        // Null entries are skipped. Each map is appended through its toString, separated by
        // spaces.
        for (HashMap<String, Object> priceMap : maxPriceSuccessPlat) {
            if (priceMap == null)
                continue;
            priceStr.append(priceMap).append(" ");
        }
        log(" printPriceLog price adzCode " + adzCode + "==" + priceStr);
    }

    /**
     * Schedules the next load of a banner view after a failed load, only while explore is started.
     * isShowing is inverted into isStop, so auto-refresh is halted only for a view that is not
     * currently showing.
     */
    private void loadFailureRequest(@NonNull MaxJhBannerView maxJhBannerView, boolean isShowing) {
        if (!isStartExplore()) {
            return;
        }
        // Retry ceiling in ms is bidAdvanceTime seconds capped at 10 s. For example, 3 gives 3000
        // and 20 gives 10000. A negative result falls back to 1000.
        long maxDelayTime = CommonUtils.getMinLong(mDAUBannerConfig.bidAdvanceTime * 1000, 10000);
        long delayTime = 1000;
        if (maxDelayTime < 0) {
            maxDelayTime = 1000;
        }
        // With no floor price, the view retries on capped exponential backoff. With a ceiling of
        // 10000, a failure count of 1 gives min(4000, 10000) = 4000 ms, and a count of 3 gives
        // min(16000, 10000) = 10000 ms.
        if (maxJhBannerView.getFloorPrice() <= 0) {
            maxJhBannerView.setShowType(-1);
            // exponential backoff on the failure count, capped at maxDelayTime
            long retryTime = CommonUtils.getMinLong(Math.pow(2, maxJhBannerView.getRequestFailureCount() + 1) * 1000, maxDelayTime);
            log(" loadFailureRequest maxJhBannerView " + maxJhBannerView);
            putBannerLoadRunnable(maxJhBannerView, retryTime, !isShowing);
            return;
        }
        // On the first failures while exploring, the floor is lowered from the showing banner's
        // eCPM by exploreCoefficient, and a retry runs after 1000 ms. For example, an eCPM of 10
        // with a coefficient of 0.2 asks getEffectivePrice for 8.
        if (continueExplore && maxJhBannerView.getRequestFailureCount() <= 1) {
            maxJhBannerView.setShowType(0);
            maxJhBannerView.setBannerBackFloorPriceToMax(getEffectivePrice(maxJhBannerView.getCurrentShowBannerEcpm() * (1 - exploreCoefficient)));
        } else {
            // Otherwise exploration is abandoned for this view: the floor is reset to 0 and the
            // retry waits the full ceiling.
            maxJhBannerView.setShowType(-1);
            if (maxJhBannerView.getFloorPrice() > 0) {
                maxJhBannerView.setBannerBackFloorPriceToMax(0);
            }
            delayTime = maxDelayTime;
        }
        log(" loadFailureRequest maxJhBannerView " + maxJhBannerView);
        putBannerLoadRunnable(maxJhBannerView, delayTime, !isShowing);
    }

    /**
     * Tears down both banner views and, for union type 3, rebuilds them. The configuration is read
     * with arguments (0, 0).
     */
    private void reSetBannerConfig() {
        AdzConfig bannerConfig = SdkConfigManager.getInstance().getBannerConfig(0, 0);
        // Type 3 with an unchanged union id, or before isEnterGame, leaves the banners untouched.
        // Any other type or a null config falls through to teardown without reloading.
        if (bannerConfig != null && bannerConfig.adzUnionType == 3) {
            // the configured banner union changed after entering the game: rebuild the banners
            if (!bannerConfig.adzUnionIdVals.equals(bannerUnionId) && isEnterGame) {
                // Teardown order is: cancel the pending cached-show runnable, detach from the
                // parent, cancel the view's timeout and load runnables, then destroy. This stops
                // queued work from touching a destroyed view.
                removeShowCacheBannerRunnable();
                removeBannerParentView(bannerAdView);
                if (bannerAdView != null) {
                    bannerAdView.removeTimeOutRunnable();
                    bannerAdView.removeLoadRunnable();
                    bannerAdView.destroy();
                    bannerAdView = null;
                    bannerUnionId = "";
                }
                removeBannerParentView(exploreBannerAdView);
                if (exploreBannerAdView != null) {
                    exploreBannerAdView.removeTimeOutRunnable();
                    exploreBannerAdView.removeLoadRunnable();
                    exploreBannerAdView.destroy();
                    exploreBannerAdView = null;
                }
                // isNeedLoadOnceShow is set here only when explore is running and the game has
                // asked for banner display.
                if (isStartExplore() && mGameShowBanner) {
                    isNeedLoadOnceShow = true;
                }
                loadBanner();
            }
            return;
        }
        removeShowCacheBannerRunnable();
        removeBannerParentView(bannerAdView);
        if (bannerAdView != null) {
            bannerAdView.removeTimeOutRunnable();
            bannerAdView.removeLoadRunnable();
            bannerAdView.destroy();
            bannerAdView = null;
            bannerUnionId = "";
        }
        removeBannerParentView(exploreBannerAdView);
        if (exploreBannerAdView != null) {
            exploreBannerAdView.removeTimeOutRunnable();
            exploreBannerAdView.removeLoadRunnable();
            exploreBannerAdView.destroy();
            exploreBannerAdView = null;
        }
    }

    /**
     * A null view is ignored. When isStop is true, the view's auto-refresh is stopped before its
     * load is posted after time ms.
     */
    private void putBannerLoadRunnable(MaxJhBannerView maxJhBannerView, long time, boolean isStop) {
        if (maxJhBannerView == null)
            return;
        if (isStop)
            stopAutoRefresh(maxJhBannerView);
        maxJhBannerView.postLoadRunnable(time);
    }

    private void putRefreshBannerRunnable(long time) {
        log(" putRefreshBannerRunnable refreshTime " + time);
        // Any pending post is removed first, so at most one showCacheBannerRunnable is queued at a
        // time.
        removeShowCacheBannerRunnable();
        mHandler.postDelayed(showCacheBannerRunnable, time);
    }

    /**
     * 开启自动展示缓存的Runnable
     */
    private Runnable showCacheBannerRunnable;

    private void removeShowCacheBannerRunnable() {
        log("removeShowCacheBannerRunnable");
        mHandler.removeCallbacks(showCacheBannerRunnable);
    }

    /**
     * Failure counters that feed the 2^n-second retry delays for their slots.
     */
    private int reloadInterCount = 0;
    private int reloadVideoCount = 0;
    private int reloadCustomVideoCount = 0;
    private MaxInterstitialAd interstitialAd;
    private MaxInterstitialAd interstitialGamePlayAd;
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAd customRewardedAd;
    /**
     * Id of the most recent request per slot, also sent to MAX as "mediation_unique_id".
     */
    private String interMediationUniqueId;
    private String gameInterMediationUniqueId;
    private String videoMediationUniqueId;
    private String customVideoMediationUniqueId;
    private MaxJhBannerView bannerAdView,exploreBannerAdView;
    /**
     * Bound to the main looper, so retry runnables and the cached-banner runnable run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * eCPM per slot. The loaders clear int1Ecpm, int5Ecpm and video1Ecpm at the start of each
     * load.
     */
    private double int1Ecpm, video1Ecpm, video3Ecpm, int5Ecpm;
    private MaxPriceBean hotSplashShowPlatJhPriceBean;
    private MaxPriceBean int5ShowPlatJhPriceBean, intShowPlatJhPriceBean, videoShowPlatJhPriceBean, video3ShowPlatJhPriceBean;
    /**
     * Stored as double. Initialised at construction and overwritten each time the matching loadAd
     * is issued.
     */
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();
    /**
     * The stop flags are checked both before a load task is queued and again when it fires.
     */
    private boolean continueExplore,stopLoadInter,stopLoadGameInter,stopLoadVideo,stopLoadCusVideo,isEnterGame;
    // 探索系数
    private double exploreCoefficient;
    /**
     * Receives the delayed messages posted by postShowTimeout and cancelled by removeShowTimeout.
     */
    private ShowTimeoutHandler mShowTimeoutHandler;


}
