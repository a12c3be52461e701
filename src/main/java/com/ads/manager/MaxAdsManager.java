/*
 * Holds the state of the AppLovin MAX ad manager, whose one instance sits in a static volatile
 * field, and reports the lifecycle of its interstitial, game-play interstitial, rewarded, custom
 * rewarded and banner ads to analytics. Each close handler starts the next load first. It then
 * uses a closed flag for its format, so repeated close callbacks report and notify the listener
 * only once. Show and click events build a base map, add the creative id and game parameters, and
 * pass it to AnalyticsEvents. Configs converted between video and interstitial are routed so that
 * each ad fires only the event for its real format.
 */
package com.ads.manager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.AnalyticsEvents;
import com.synovan.adapters.MaxJhBannerView;
import com.jh.bean.MaxPriceBean;
import com.jh.sdk.GameParamProvider;
import com.jh.sdk.SdkConfigManager;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.LogUtil;
import com.jh.utils.MaxNetworkUtils;
import com.jh.view.BannerRootView;
import mediation.networks.AdTypeConstants;
import app.statistics.StatisticFilter;

import java.util.HashMap;
import java.util.Map;

import v1.AdzConfig;
import v1.BannerAdConfig;
import v1.InterstitialConfig;
import v1.NetworkPlatConfig;
import v1.SplashConfig;
import v1.VideoAdConfig;

import x1.AdEventCallbacks;
import x1.BannerListener2;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Message;
import androidx.annotation.NonNull;
import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.AppCommonApi;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.LogUtils;
import com.jh.report.ReportManager;
import com.jh.report.ReportParamsBuilder;
import com.jh.sdk.AdSdkManager;
import com.jh.utils.MaxBiddingUtils;
import com.jh.utils.PlatIdUtils;
import com.jh.utils.PriceUtils;
import com.jh.utils.PurchaseReporter;
import com.jh.utils.TimeTaskManager;
import com.jh.utils.TimesLimitManager;
import com.synovan.adapters.AdapterBase;
import com.synovan.adapters.AdapterCallbacks;
import com.synovan.adapters.HotSplashManager;
import com.synovan.adapters.MediationAdapterManager;
import com.synovan.adapters.ReportPidHelper;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import x1.SplashListener;

public class MaxAdsManager extends BaseAdsManager {

    /**
     * Volatile so a newly written instance is seen by every thread; the private constructor below
     * keeps other classes from creating more.
     */
    private static volatile MaxAdsManager instance;

    private MaxAdsManager() {
    }

    private static int PLATFORM = 760; // 平台ID
    private static int PLATFORM_EXCHANGE = 805; //Max Exchange 平台ID

    private static String TAG = "DAUAdsManagerMAX ";

    private MaxInterstitialAd interstitialAd;// 插屏广告
    private MaxInterstitialAd interstitialGamePlayAd; // 游戏前贴
    private MaxRewardedAd rewardedAd;// 视频广告
    private MaxRewardedAd customRewardedAd; // 自定义视频前贴

    private String interMediationUniqueId;
    private String gameInterMediationUniqueId;
    private String videoMediationUniqueId;
    private String customVideoMediationUniqueId;

    private MaxPriceBean intShowPlatJhPriceBean;
    private MaxPriceBean int5ShowPlatJhPriceBean;
    private MaxPriceBean videoShowPlatJhPriceBean;
    private MaxPriceBean video3ShowPlatJhPriceBean;
    private MaxPriceBean hotSplashShowPlatJhPriceBean;

    private Context mContext;

    private SplashConfig mDAUSplashConfig; // 开屏配置
    private InterstitialConfig mDAUInterstitialConfig; // 插屏配置
    private InterstitialConfig mDAUInterstitialGamePlayConfig; // 游戏前贴
    private VideoAdConfig mDAUVideoConfig; // 视频配置
    private VideoAdConfig mDAUCustomVideoConfig; // 自定义视频前贴
    private BannerAdConfig mDAUBannerConfig; // banner配置

    private AdEventCallbacks mDAUInterstitialListener; // 插屏监听
    private AdEventCallbacks mDAUInterstitialGamePlayListener; // 游戏前贴监听
    private AdEventCallbacks mDAUVideoListener; // 视频监听
    private AdEventCallbacks mDAUCustomVideoListener; // 自定义视频前贴监听
    private BannerListener2 mDAUBannerListener; // banner广告监听

    private MaxJhBannerView bannerAdView;
    private MaxJhBannerView exploreBannerAdView; // 探索banner
    private MaxJhBannerView showBannerAdView; // 请求成功的banner

    private BannerRootView bannerRootView; // banner 根布局
    private RelativeLayout mBannerContainer; // banner容器

    private int mBannerHeight = 0; // 横幅的高度
    private int mBannerPosition = 0; // 横幅的位置
    private int mBannerTopY = 0; // 横幅顶部的Y (3007), 0 = 按位置
    private boolean mGameShowBanner = false; // 外部游戏是否展示Banner

    private String ZMaticooNetWorkName = "ZMaticoo";

    private String bannerUnionId = "";

    private ShowTimeoutHandler mShowTimeoutHandler;
    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int DELAY_TIME = 30 * 1000;

    private boolean canReportClick = false; // 是否可以进行点击上报 回调关闭会有一段空档期才出现点击 因此做特殊处理

    private boolean canReportVideoCompleted = false; // 是否可以进行播放完成上报 回调关闭会有一段空档期才进行回调 因此做特殊处理

    /**
     * Each closed flag is set by the first close call for its format, and later calls return early
     * after only starting a reload.
     */
    private boolean isVideoClose = false; // 视频是否已经关闭的标识位

    private boolean isInterClose = false; // 插屏是否已经关闭的标识位

    private boolean isInterGamePlayClose = false; // 游戏前贴插屏是否已经关闭的标识位

    private boolean isCustomVideoClose = false; // 自定义视频前贴是否已经关闭的标识位

    private String mSplashLoadName; // 开屏加载网络名称

    private String mIntersLoadName; // 插屏加载网络名称
    private String mIntersGamePlayLoadName; // 游戏前贴插屏加载网络名称

    private String mVideoLoadName; // 视频加载网络名称

    private String mCustomVideoLoadName; // 自定义视频前贴加载网络名称

    /**
     * Keyed by the placement config; cleanCreativeId removes an entry, and getCreative reads the
     * cached id for event maps.
     */
    private HashMap<AdzConfig, String> creativeIdMap = new HashMap<>(); // 创意ID缓存

    private int reloadAdType = 1;

    /**
     * Millisecond timestamps from currentTimeMillis stored as double; closeVideo resets
     * videoStartTime when a video closes.
     */
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double splashStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();
    private final double limitTime = 5 * 60;

    private FullScreenViewUtil fullScreenViewUtil = null;
    private int reloadInterCount = 0;
    private int reloadGamePlayInterCount = 0;
    private long videoShowTime = 0;
    private long interShowTime = 0;
    private boolean stopLoadInter = false;
    private boolean stopLoadVideo = false;
    private boolean stopLoadGameInter = false;
    private boolean stopLoadCusVideo = false;

    private boolean isVideoLoad = false;

    private boolean isEnterGame = false; // 是否进入游戏

    private Map<AdzConfig, NetworkPlatConfig> networkPlatConfigs = new HashMap<>();

    private volatile boolean isRequestInterstitial = false; // 插屏是否正在加载

    private volatile boolean isRequestGameInterstitial = false; // 游戏前贴插屏是否正在加载

    private volatile boolean isRequestVideo = false; // 视频是否正在加载

    private volatile boolean isRequestVideo3 = false;

    private double exploreCoefficient = 0; // 探索系数

    private boolean continueExplore = false; // 是否继续探索 用来在bid 过程中 节省一次探索 影响后续的探索逻辑

    private double exploreFloor = -1d; //  探索底价

    /**
     * 3 * 1000 evaluates to 3000 and 1 * 1000 to 1000.
     */
    private final int EXPLORE_SHOW_REQUEST_INTERVAL = 3 * 1000; // 探索后展示后再次发起请求的时间

    private final int EXPLORE_FAILURE_REQUEST_INTERVAL = 1 * 1000; // 探索时 请求失败后的请求时长

    private volatile boolean isNeedLoadOnceShow;

    private double int1Ecpm = 0;
    private double int5Ecpm = 0;
    private double video1Ecpm = 0;
    private double video3Ecpm = 0;

    // 探索中且游戏需要展示时 展示探索banner
    private Runnable showCacheBannerRunnable = new Runnable() {
        @Override
        public void run() {
            // Fields are read when the runnable runs, not when it is created, so a banner position
            // or game flag changed before it runs is honoured.
            log(" showCacheBannerRunnable isStartExplore " + isStartExplore() + " mGameShowBanner " + mGameShowBanner);
            if (isStartExplore() && mGameShowBanner) {
                showExploreBannerView(mBannerPosition);
            }
        }
    };

    private int reloadVideoCount = 0;
    private int reloadCustomVideoCount = 0;

    private void adsOnAdShowNewEvent(AdzConfig adzConfig) {

        // Video placements converted to interstitials are reported as insert_show instead, so one
        // impression never produces both events.
        if (isVideoToInt(adzConfig)) {
            adsOnInsertShowNewEvent(adzConfig);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(adzConfig);
        map.put("jhsdk", "max");

        map.put("adz_type", (adzConfig).adzType);
        map.put("creative_id_sdk", getCreative(adzConfig));
        LogUtil.LogDByDebug("DAUAdsManagerAdmob app_ad_show " + "creativeId: " + getCreative(adzConfig));

        // Game values are added after the SDK keys, so a game parameter with the same key
        // overwrites "jhsdk", "adz_type" or "creative_id_sdk".
        map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        AnalyticsEvents.logEventWithParams(AdTypeConstants.emptyNames[2], map, 1, 4);
    }

    private void adsOnClickNewEvent(AdzConfig adzConfig, int reClick) {
        HashMap<String, Object> map = createBaseNewEvent(adzConfig);
        map.put("jhsdk", "max");
        String creative = getCreative(adzConfig);
        // 探索中 创意ID 使用平台返回的创意
        if (isStartExplore() && showBannerAdView != null && showBannerAdView.isExploreBanner()) {
            creative = showBannerAdView.getCreativeId();
        }

        map.put("creative_id_sdk", creative);
        map.put("reClick", reClick);
        LogUtil.LogDByDebug("DAUAdsManagerMax app_ad_click " + "creativeId: " + creative + " reClick(0 去重之后的点击，1 未去重部分点击) " + reClick);
        map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        AnalyticsEvents.logEventWithParams(AdTypeConstants.emptyNames[3], map, 1, 4);
    }

    private void adsOnInsertCloseNewEvent(AdzConfig adzConfig) {
        // Interstitials converted to video send no insert_close; closeInter reports a video
        // completion for them instead.
        if (isIntToVideo(adzConfig)) {
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(adzConfig);
        // inter_name is added only when non-empty, and mode_difficulty only when it is not -1, so
        // absent values never appear as keys.
        if (!TextUtils.isEmpty(SdkConfigManager.getInstance().mInterName)) {
            map.put("inter_name", SdkConfigManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getModeDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty());
        }

        // Uses getGameParam here, while the show and click events use getGameValueParam.
        map.putAll(GameParamProvider.getInstance().getGameParam(adzConfig.adzCode));
        map.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_close", map, 1, 4);
    }

    private boolean canReportInterLevel(AdzConfig adzConfig) {
        // True for type 1 or video-to-interstitial placements, unless the config is
        // interstitial-to-video: type 1 not converted gives true, and any interstitial-to-video
        // config gives false.
        if (!isIntToVideo(adzConfig) && (adzConfig.adzType == 1 || isVideoToInt(adzConfig))) {
            return true;
        }

        return false;
    }

    private void cleanCreativeId(AdzConfig adzConfig) {
        // Null checks make removal a no-op for a missing map or config.
        if (creativeIdMap != null && adzConfig != null) {
            creativeIdMap.remove(adzConfig);
        }

    }

    private void clearBannerAdView(View view) {
        // A view that already has a parent cannot be added to another ViewGroup, so it is detached
        // first; views without a parent are left as they are.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

    }

    private void clearBannerRootView() {
        // Clears only the container's children; the container itself stays for the next banner.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
    }

    /**
     * 关闭自定义视频前贴
     */
    private void closeCustomVideo( boolean reward) {
        // The reload runs before the closed check, so every close callback, duplicates included,
        // starts a custom video load.
        loadCustomVideoAds();
        if (isCustomVideoClose) {
            return;
        }
        log("close custom video");
        isCustomVideoClose = true;
        // A rewarded close first reports the cover click, then reports completion and grants the
        // reward only when the placement is not shown as an interstitial.
        if (reward) {
            reportClickAdCoverView(mCustomVideoLoadName, mDAUCustomVideoConfig);
            if (!isVideoToInt(this.mDAUCustomVideoConfig)) {
                reportVideoCompleted((this.mDAUCustomVideoConfig), false);
                mDAUCustomVideoListener.onVideoRewarded(this.mDAUCustomVideoConfig.adzCode, "");
            }

        }
        removeFullScreenView();

        // 主平台视频广告需要有视频关闭耗时上报
        boolean isMainNetwork2 = MaxNetworkUtils.isMaxMainNetWorkName(mCustomVideoLoadName);
        if (isMainNetwork2) {
            LogUtil.LogDByDebug("MAX custom video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUCustomVideoConfig);
        }
        // The listener always receives the fixed code "VIDEO3", not the config's adzCode.
        mDAUCustomVideoListener.onCloseAd("VIDEO3");

    }

    /**
     * 关闭插屏
     */
    private void closeInter(InterstitialConfig interstitialConfig, String platformName, boolean reward) {
        // Reload before the guard, as in closeCustomVideo, so a duplicate close still starts an
        // interstitial load.
        loadInterAds();
        if (isInterClose) {
            return;
        }
        isInterClose = true;
        // For interstitials the reward flag only triggers the cover-click report; no reward
        // callback is sent.
        if (reward) {
            reportClickAdCoverView(platformName, interstitialConfig);

        }
        removeFullScreenView();

        boolean isMainNetwork = MaxNetworkUtils.isMaxMainNetWorkName(platformName);
        // Main networks get the close-time report, insert_close, and, for interstitial-to-video
        // placements, a completion whose second argument says whether the platform is AppLovin
        // Exchange.
        if (isMainNetwork) {
            reportInterCloseTime(interstitialConfig);
            adsOnInsertCloseNewEvent(interstitialConfig);
            if (isIntToVideo(interstitialConfig)) {
                reportVideoCompleted(interstitialConfig, MaxNetworkUtils.isMaxApplovinExchange(platformName));
            }
        }
        mDAUInterstitialListener.onCloseAd(interstitialConfig.adzCode);

    }

    /**
     * 关闭游戏前贴
     */
    private void closeInterGamePlay(InterstitialConfig interstitialConfig, String platformName, boolean reward) {
        // Mirrors closeInter but uses its own closed flag, reload method and listener, so closing
        // one kind of interstitial never blocks the other.
        loadGamePlayInters();
        if (isInterGamePlayClose) {
            return;
        }
        isInterGamePlayClose = true;
        if (reward) {
            reportClickAdCoverView(platformName, interstitialConfig);
        }
        removeFullScreenView();

        boolean isMainNetwork = MaxNetworkUtils.isMaxMainNetWorkName(platformName);
        if (isMainNetwork) {
            reportInterCloseTime(interstitialConfig);
            adsOnInsertCloseNewEvent(interstitialConfig);
            if (isIntToVideo(interstitialConfig)) {
                reportVideoCompleted(interstitialConfig, MaxNetworkUtils.isMaxApplovinExchange(platformName));
            }
        }
        mDAUInterstitialGamePlayListener.onCloseAd(interstitialConfig.adzCode);
    }

    private void closeVideo(boolean reward) {
        // Duplicate closes still trigger a video load, but only the first one reaches the reward
        // and reporting steps below.
        loadVideoAds();
        if (isVideoClose) {
            return;
        }
        log("close video");
        isVideoClose = true;

        if (reward) {
            reportClickAdCoverView(mVideoLoadName, mDAUVideoConfig);
            if (!isVideoToInt(mDAUVideoConfig)) {
                reportVideoCompleted(mDAUVideoConfig, false);
                // The reward is reported under the fixed code "VIDEO" rather than the config's
                // adzCode.
                mDAUVideoListener.onVideoRewarded("VIDEO", "");
            }
        }
        // Clearing isVideoLoad and restarting videoStartTime happen on every first close, rewarded
        // or not.
        isVideoLoad = false;
        videoStartTime = System.currentTimeMillis();
        // 主平台视频广告需要有视频关闭耗时上报
        boolean isMainNetwork = MaxNetworkUtils.isMaxMainNetWorkName(mVideoLoadName);

        if (isMainNetwork) {
            LogUtil.LogDByDebug("MAX video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUVideoConfig);
        }
        // Here the full-screen view is removed after the close-time report, while the other close
        // handlers remove it before reporting.
        removeFullScreenView();

        mDAUVideoListener.onCloseAd("VIDEO");
    }

    private void adsOnInsertShowNewEvent(AdzConfig adzConfig) {
        // Interstitials converted to video are reported through adsOnAdShowNewEvent, the
        // counterpart of the rerouting there.
        if (isIntToVideo(adzConfig)) {
            adsOnAdShowNewEvent(adzConfig);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(adzConfig);

        map.put("creative_id_sdk", getCreative(adzConfig));
        if (StatisticFilter.getInstance().getModeDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty());
        }
        LogUtil.LogDByDebug("DAUAdsManagerAdmob insert_show " + "creativeId: " + getCreative(adzConfig));
        if (!TextUtils.isEmpty(SdkConfigManager.getInstance().mInterName)) {
            map.put("inter_name", SdkConfigManager.getInstance().mInterName);
        }

        map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        map.putAll(StatisticFilter.getInstance().getProperties());

        AnalyticsEvents.logEventWithParams("insert_show", map, 1, 4);
    }

    /**
     * 检查探索 Banner 缓存
     *
     * @param maxJhBannerView
     */
    private MaxJhBannerView checkExploreBannerView(MaxJhBannerView maxJhBannerView, boolean destroyOld) {
        // A new view is created only when none is passed in, and destroyOld is handed to
        // createBannerAdView for that case; either way the returned view has no parent and can be
        // added to a container.
        if (maxJhBannerView == null) {
            maxJhBannerView = createBannerAdView(destroyOld);
        }

        clearBannerAdView(maxJhBannerView);
        return maxJhBannerView;
    }

/*
 * Runs AppLovin MAX banner ads through one shared instance, and maps ad zone codes to the
 * interstitial and video configs and load names it holds. createBannerAdView builds a
 * MaxJhBannerView sized for the current orientation. Its listeners report requests, loads, clicks
 * and revenue, and forward results to mDAUBannerListener. When explore mode is on, a second
 * explore banner competes with the main one, and getBestPriceBannerView picks which to show by
 * load state and eCPM. mContext must be an Activity, and mDAUBannerConfig and mDAUBannerListener
 * must be set before a banner view is created, because the builder and its callbacks use them
 * directly.
 */
/**
 * The report, show and failure methods that the callbacks below call without a receiver
 * (reportRequestAd, showBanner, loadFailureRequest, log and so on) come from this class's
 * hierarchy, not from the helpers imported here.
 */

    /**
     * Returns the same instance on every later call, typed as BaseAdsManager for callers.
     */
    public static BaseAdsManager getInstance() {
        if (instance == null) {
            instance = new MaxAdsManager();
        }
        return instance;
    }

    /**
     * Zero or negative coefficients leave explore mode off.
     */
    private boolean isStartExplore() {
        return exploreCoefficient > 0;
    }

    /**
     * A loaded banner beats an unloaded one, and with neither loaded the main banner is returned.
     * With both loaded, explore wins only on a strictly higher eCPM, so main 1.2 and explore 1.5
     * gives explore, while a 1.2 tie gives main. Both views must be non-null.
     */
    private MaxJhBannerView getBestPriceBannerView() {
        if (bannerAdView.isLoadBanner() && !exploreBannerAdView.isLoadBanner()) {
            return bannerAdView;
        } else if (!bannerAdView.isLoadBanner() && exploreBannerAdView.isLoadBanner()) {
            return exploreBannerAdView;
        } else if (!bannerAdView.isLoadBanner() && !exploreBannerAdView.isLoadBanner()) {
            return bannerAdView;
        } else {
            if (exploreBannerAdView.getEcpm() > bannerAdView.getEcpm()) {
                return exploreBannerAdView;
            }
            return bannerAdView;
        }
    }

    /**
     * Every call records the unit id in bannerUnionId and overwrites mBannerHeight, so the last
     * banner created sets the container height.
     */
    private MaxJhBannerView createBannerAdView(boolean isExplore) {
        bannerUnionId = mDAUBannerConfig.adzUnionIdVals;
        int widthDp;
        int heightDp;
        MaxAdViewConfiguration c;
        // Portrait takes the adaptive height for the activity's full width; the cast fails if
        // mContext is not an Activity.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) mContext).getHeight();
            c = MaxAdViewConfiguration.builder().setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED).build();
        } else {
            //横屏
            widthDp = 360;
            // Landscape fixes the width at 360 dp and passes it as the adaptive width, matching
            // the 360 dp container width in getBannerRootViewLayoutParams.
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize(widthDp, mContext).getHeight();
            c = MaxAdViewConfiguration.builder().setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED).setAdaptiveWidth(widthDp).build();
        }
        MaxJhBannerView adView = new MaxJhBannerView(mDAUBannerConfig.adzUnionIdVals, (Activity) mContext, mDAUBannerConfig, c);

        // The plat id separates explore and main banners; the expand and collapse logs print it.
        adView.setPlatId(isExplore ? 76001 : PLATFORM);
        adView.setBannerRequestListener(new MaxJhBannerView.BannerRequestListener() {
            @Override
            public void requestTimeOut() {
                // A timeout counts as a failure and is reported only in explore mode, but
                // loadFailureRequest always runs, with true to mark the timeout path.
                if (isStartExplore()) {
                    adView.addRequestFailureCount();
                    reportTimeOutFail(mDAUBannerConfig);
                }
                log(" createBannerAdView requestTimeOut " + adView);
                loadFailureRequest(adView, true);
            }
        });
        adView.setExploreBanner(isExplore);
        adView.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                // Only the main banner stores its creative id under the config; both views keep it
                // locally.
                if (!adView.isExploreBanner()) {
                    saveCreativeId(mDAUBannerConfig, creativeId);
                }
                adView.setCreativeId(creativeId);
            }
        });
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                log(" Banner onAdExpanded " + adView.getPlatId());
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                log(" Banner onAdCollapsed : " + adView.getPlatId());
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" onAdLoaded maxAd " + maxAd);
                log(" Banner onAdLoaded adView: " + adView);
                // Each main load clears the creative id stored under the config.
                if (!adView.isExploreBanner()) {
                    cleanCreativeId(mDAUBannerConfig);
                }
                setLoadBannerMessage(adView, maxAd);
                // A refreshed view that still owes a price report for the previous ad sends it
                // once here, and clears the flag so it is not sent again.
                if (adView.isRefreshNeedReportAdsRevenue()) {
                    adView.setRefreshNeedReportAdsRevenue(false);
                    reportJhAdvPrice(mDAUBannerConfig, adView);
                }

                resetSdkRevenueCheckFlag(mDAUBannerConfig, adView);
                if (!mGameShowBanner) {
                    adView.setVisibility(View.GONE);
                    stopAutoRefresh(adView);
                } else {
                    // In explore mode the explore path decides what to show; otherwise only a main
                    // banner's load calls showBanner, so an explore load shows nothing.
                    if (isStartExplore()) {
                        if (isNeedLoadOnceShow) {
                            showExploreBannerView(mBannerPosition);
                        }
                    } else {
                        if (!adView.isExploreBanner()) {
                            LogUtil.LogDByDebug("max loaded显示Banner");
                            showBanner(mBannerPosition);
                        }
                    }
                }
                // The load name picks the exchange flag, false or true, for the request and
                // success reports; any other network skips them. A show is reported here only for
                // a main banner outside explore mode.
                if (MaxNetworkUtils.isMaxApplovin(adView.getmBannerLoadName())) {
                    reportRequestAd(mDAUBannerConfig, false);
                    reportRequestAdScucess(mDAUBannerConfig, false, adView.getBannerStartTime());
                    if (!isStartExplore()) {
                        if (!adView.isExploreBanner()) {
                            reportShowAd(mDAUBannerConfig, false);
                        }
                    }
                } else if (MaxNetworkUtils.isMaxApplovinExchange(adView.getmBannerLoadName())) {
                    reportRequestAd(mDAUBannerConfig, true);
                    reportRequestAdScucess(mDAUBannerConfig, true, adView.getBannerStartTime());
                    if (!isStartExplore()) {
                        if (!adView.isExploreBanner()) {
                            reportShowAd(mDAUBannerConfig, true);
                        }
                    }
                }

                // The reporting pid comes from the load name and network placement. If no virtual
                // ids are found, getMaxPricePlatId and getMaxPriceAdzPlat fall back to their
                // defaults.
                String maxBiddingReportPid = MaxBiddingUtils.getInstance().getMaxBiddingReportPid(adView.getmBannerLoadName(), maxAd.getNetworkPlacement(), mDAUBannerConfig, mDAUBannerConfig.adzUnionIdVals, false);
                NetworkPlatConfig networkPlatConfig = getVirIds(maxBiddingReportPid, maxAd.getAdUnitId());
                tryReportApiAdsShow(networkPlatConfig, maxBiddingReportPid, maxAd.getAdUnitId());
                reportBannerRotaRequestAd(mDAUBannerConfig, adView);
                reportRotaRequestAdSuccess(mDAUBannerConfig, adView.getBannerStartTime());
                MaxPriceBean maxPriceBean = PriceUtils.getInstance().getMaxPriceBean(maxAd, mDAUBannerConfig, false, getMaxPricePlatId(networkPlatConfig), getMaxPriceAdzPlat(networkPlatConfig), maxAd.getRevenue());
                adView.setBannerShowPlatJhPriceBean(maxPriceBean);
                reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), maxBiddingReportPid, mDAUBannerConfig);
                // Resetting the start time here makes later reports that read getBannerStartTime
                // measure from this load; explore banners and explore mode keep the old time.
                if (!isStartExplore()) {
                    if (!adView.isExploreBanner()) {
                        adView.setBannerStartTime(System.currentTimeMillis());
                    }
                }
                // Both listener calls run on every load, even when the banner was just hidden
                // above.
                mDAUBannerListener.onReceiveAdSuccess();
                mDAUBannerListener.onShowAd();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" Banner onAdDisplayed : adView " + adView);
                // Marks the display so that a delayed revenue callback for the ZMaticooNetWorkName
                // network may report.
                adView.setBannerShowCallback(true);
                reportJhAdvPrice(mDAUBannerConfig, adView);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" Banner onAdHidden : adView " + adView);
                // Clears any pending refresh report before reporting the price, so the next load
                // does not send it twice.
                adView.setRefreshNeedReportAdsRevenue(false);
                reportJhAdvPrice(mDAUBannerConfig, adView);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" Banner onAdClicked : " + adView);
                mDAUBannerListener.onClickAd();
                // Same exchange-flag split as the load reports; other networks report no click.
                if (MaxNetworkUtils.isMaxApplovin(adView.getmBannerLoadName())) {
                    reportClickAd(mDAUBannerConfig, false);
                } else if (MaxNetworkUtils.isMaxApplovinExchange(adView.getmBannerLoadName())) {
                    reportClickAd(mDAUBannerConfig, true);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                log(" Banner onAdLoadFailed : " + adView);
                // Marking the view not loaded keeps getBestPriceBannerView from preferring it over
                // a loaded banner.
                adView.setLoadBanner(false);
                adView.addRequestFailureCount();
                resetSdkRevenueCheckFlag(mDAUBannerConfig, adView);
                //上报请求
                reportRequestAd(mDAUBannerConfig, false);
                reportRequestAdError(mDAUBannerConfig, false, maxError.getCode(), maxError.getMessage(), adView.getBannerStartTime());
                reportBannerRotaRequestAd(mDAUBannerConfig, adView);
                reportRotaRequestAdFail(mDAUBannerConfig, adView.getBannerStartTime());
                mDAUBannerListener.onReceiveAdFailed(" Banner FailedToLoad = " + maxError.getCode());
                // false marks a load failure, as opposed to the timeout path, which passes true.
                loadFailureRequest(adView, false);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" Banner onAdDisplayFailed : " + adView);
                reportShowAdAdError(mDAUBannerConfig, maxError.getCode(), maxError.getMessage(), maxAd.getNetworkName());
            }
        });
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                log("max 价格回调 onAdRevenuePaid " + maxAd);
                // Revenue handling waits 2000 ms on the calling thread's looper before it sets the
                // view's revenue fields.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adView.setBannerRevenueCallback(true);
                        adView.setMaxBannerRevenueAd(maxAd);
                        // A null ad still sets the callback flag and the stored ad, but nothing is
                        // reported.
                        if (maxAd != null) {
                            if (TextUtils.equals(maxAd.getNetworkName(), ZMaticooNetWorkName)) {
                                if (adView.isBannerShowCallback()) {
                                    reportJhAdvPrice(mDAUBannerConfig, adView);
                                }
                            } else {
                                reportAdsRevenue(maxAd, mDAUBannerConfig, adView);
                            }
                        }
                    }
                }, 2000);
            }
        });
        mBannerHeight = AppLovinSdkUtils.dpToPx(mContext, heightDp);
        // Set on every view, after its size configuration has been built above.
        adView.setExtraParameter("adaptive_banner", "true");
        return adView;
    }

    private HashMap<String, Object> createBaseNewEvent(AdzConfig adzConfig) {
        // The platform id is fixed at PLATFORM (760) whatever the config.
        return ReportParamsBuilder.newMediationEventReportParamsMap(adzConfig, PLATFORM);
    }

    /**
     * Height is mBannerHeight, so createBannerAdView must run first or the height is 0. Portrait
     * fills the parent width, and landscape uses the same 360 dp as the ad view.
     */
    private RelativeLayout.LayoutParams getBannerRootViewLayoutParams(String adapterName) {
        RelativeLayout.LayoutParams layoutParams;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            //横屏
            layoutParams = new RelativeLayout.LayoutParams(AppInfoUtils.dpToPx(mContext, 360.0F), mBannerHeight);
        }
        // A Y from the game (above 0) puts the banner's top there; else 1 = bottom, 2 = top,
        // anything else falls back to bottom
        if (mBannerTopY > 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.topMargin = mBannerTopY;
        } else if (mBannerPosition == 1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Only these two adapter names, matched ignoring case, get the extra bottom margin,
            // and only at position 1.
            if ("Google Admob".equalsIgnoreCase(adapterName) || "Google Ad Manager".equalsIgnoreCase(adapterName)) {
                layoutParams.bottomMargin = PriceUtils.getAdmobBannerBottomMargin();
            }
        } else if (mBannerPosition == 2) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        // Every position is centred horizontally.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return layoutParams;
    }

    /**
     * Returns null when no id is stored for the config; "" only when the map field is null, and
     * its initializer sets it non-null.
     */
    private String getCreative(AdzConfig adzConfig) {
        if (creativeIdMap != null) {
            return creativeIdMap.get(adzConfig);
        }
        return "";
    }

    /**
     * Maps the four zone codes, spelled as the callers use them, to their configs; empty or
     * unknown codes give null, and a known code gives null while its field is unset.
     */
    private AdzConfig getDAUAdzBaseConfig(String adzCode) {
        if (TextUtils.isEmpty(adzCode)) {
            return null;
        }
        switch (adzCode) {
            case "VIDEO3":
                return mDAUCustomVideoConfig;
            case "INTERSTITAL5":
                return mDAUInterstitialGamePlayConfig;
            case "VIDEO":
                return mDAUVideoConfig;
            case "INTERSTITAL":
                return mDAUInterstitialConfig;
            default:
                return null;
        }
    }

    /**
     * Clamps negatives to zero: -0.5 gives 0.0 and 1.3 stays 1.3.
     */
    private double getEffectivePrice(double price) {
        return price < 0.0 ? 0.0 : price;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    private FullScreenViewUtil getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewUtil(mContext);
        }
        return fullScreenViewUtil;
    }

    /**
     * Same codes as getDAUAdzBaseConfig, but unknown codes give "" instead of null; a known code
     * still gives null while its name is unset.
     */
    private String getLoadName(String adzCode) {
        if (TextUtils.isEmpty(adzCode)) {
            return "";
        }
        switch (adzCode) {
            case "VIDEO3":
                return mCustomVideoLoadName;
            case "INTERSTITAL5":
                return mIntersGamePlayLoadName;
            case "VIDEO":
                return mVideoLoadName;
            case "INTERSTITAL":
                return mIntersLoadName;
            default:
                return "";
        }
    }

    /**
     * 41 is the fallback when no virtual ids were found.
     */
    private int getMaxPriceAdzPlat(NetworkPlatConfig networkPlatConfig) {
        if (networkPlatConfig == null) {
            return 41;
        }
        return networkPlatConfig.adzPlat;
    }

    /**
     * Falls back to PLATFORM when no virtual ids were found.
     */
    private int getMaxPricePlatId(NetworkPlatConfig networkPlatConfig) {
        if (networkPlatConfig == null) {
            return PLATFORM;
        }
        return networkPlatConfig.platformId;
    }

    /**
     * Returns null unless both the adapter name and the unit id are non-empty, which triggers the
     * fallbacks above.
     */
    private NetworkPlatConfig getVirIds(String thirdAdapterName, String unitId) {
        if (!TextUtils.isEmpty(thirdAdapterName) && !TextUtils.isEmpty(unitId)) {
            return MaxBiddingUtils.getInstance().getMaxVirIdsByUnitid(thirdAdapterName, unitId);
        }
        return null;
    }

    private void initMaxSDK(Context context) {
        log(" initMaxSdk ");
        // The provider is set before initSDK so that init runs with it; init failure is ignored
        // and success is only logged.
        MediationAdapterManager.getInstance().setMediationProvider("max");
        MediationAdapterManager.getInstance().initSDK(context, "", new AdapterCallbacks.InitListener() {
            @Override
            public void onInitFail(Object result) {
            }

            @Override
            public void onInitSucceed(Object result) {
                log(" onInitSucceed. " + result);
            }
        });
    }

    /**
     * The container is fixed on the first call. A given root must be a RelativeLayout; otherwise a
     * full-screen layout is added to the app context, which must then be an Activity.
     */
    private void initBannerRootViewIfNeed(ViewGroup bannerViewRoot) {
        if (mBannerContainer == null) {
            if (bannerViewRoot != null) {
                mBannerContainer = (RelativeLayout) bannerViewRoot;
            } else {
                mBannerContainer = new RelativeLayout(UserAppHelper.getInstance().getAppContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((Activity) UserAppHelper.getInstance().getAppContext()).addContentView(mBannerContainer, layoutParams);
            }
        }
    }

    /**
     * Returns null if any argument is empty. The exchange load name gives platformId 805,
     * isSubPlat 3 and pPlatId 760, and the plain load name gives only platformId 760. Other
     * networks get a map only when their virtual config has bidding 1.
     */
    private HashMap<String, Object> getMaxPriceExtraMessage(String loadedName, String thirdAdapterName, String unitId) {
        if (!TextUtils.isEmpty(loadedName) && !TextUtils.isEmpty(thirdAdapterName) && !TextUtils.isEmpty(unitId)) {
            HashMap<String, Object> extraMap = new HashMap<>();
            if (MaxNetworkUtils.isMaxApplovin(loadedName)) {
                extraMap.put("platformId", PLATFORM);
                return extraMap;
            } else if (MaxNetworkUtils.isMaxApplovinExchange(loadedName)) {
                extraMap.put("platformId", PLATFORM_EXCHANGE);
                extraMap.put("isSubPlat", 3);
                extraMap.put("pPlatId", PLATFORM);
                return extraMap;
            } else {
                NetworkPlatConfig networkPlatConfig = MaxBiddingUtils.getInstance().getMaxVirIdsByUnitid(thirdAdapterName, unitId);
                if (networkPlatConfig == null) {
                    return null;
                }
                if (networkPlatConfig.bidding == 1) {
                    extraMap.put("platformId", networkPlatConfig.platformId);
                    extraMap.put("adzPlat", networkPlatConfig.adzPlat);
                    extraMap.put("adIdVals", networkPlatConfig.virId);
                    extraMap.put("isSubPlat", 3);
                    extraMap.put("pPlatId", PLATFORM);
                    return extraMap;
                }
            }
        }
        return null;
    }

    /**
     * A plain mediation report map, with no platform id added.
     */
    private HashMap<String, Object> getReportMap(AdzConfig adzConfig) {
        return ReportParamsBuilder.newMediationAdsReportParamsMap(adzConfig);
    }

    /**
     * Decides by the zone code alone, through AdSdkManager; the same holds for the next two
     * helpers.
     */
    private boolean isVideoToInt(@NonNull AdzConfig adzConfig){
        return AdSdkManager.getInstance().isVideoToInt(adzConfig.adzCode);
    }

    private boolean isIntToVideo(@NonNull AdzConfig adzConfig){
        return AdSdkManager.getInstance().isIntToVideo(adzConfig.adzCode);
    }

    private String getNewEventAdzCode(@NonNull AdzConfig adzConfig){
        // Returns the code that AdSdkManager says is being shown, which may differ from the
        // config's own adzCode.
        return AdSdkManager.getInstance().getCurrentShowAdsCode(adzConfig.adzCode);
    }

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
        if (!LogUtils.isDebug()) {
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

    private void removeShowCacheBannerRunnable() {
        log("removeShowCacheBannerRunnable");
        mHandler.removeCallbacks(showCacheBannerRunnable);
    }

/*
 * Shows banner ads through MaxJhBannerView instances and reports their revenue, show counts, close
 * durations and timeouts for the banner, interstitial and video placements. A banner show request
 * runs through showExploreBannerView, which keeps a primary and an explore view and shows
 * whichever one getBestPriceBannerView picks. It hangs that view under one shared BannerRootView
 * inside mBannerContainer, derives a floor price for the other view from the shown ecpm and
 * schedules that view's load. Revenue for a shown banner goes through reportJhAdvPrice into
 * reportAdsRevenue, driven by the show and revenue callback flags on each view. The placement
 * configs, the explore parameters set by upDateExploreMessage, creativeIdMap and the show
 * timestamps are shared by all these paths, and delayed work runs on the main looper.
 */
/**
 * Reports tagged with PLATFORM use 760, and timeout reports from PLATFORM_EXCHANGE (805) also
 * carry PLATFORM as their parent id.
 */

   @Override
   public int getBannerHeight() {
       // A height of 0 means none has been stored, so the base class value is used.
       if(mBannerHeight>0){
           return mBannerHeight;
       }
       return super.getBannerHeight();
   }

    /**
     * Sends two reports per banner impression: a price report when the revenue is positive and
     * passes priceFilterMap, and a purchase report that is always sent. The purchase report is
     * built from both the MaxAd and the banner view's callback state.
     */
    private void reportAdsRevenue(MaxAd maxAd, AdzConfig adzConfig, @NonNull MaxJhBannerView bannerView) {
        printPriceLog(adzConfig.adzCode);
        String name = maxAd.getNetworkName();
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());
        boolean canReportPurchase = PriceUtils.canReportPurchase(maxAd.getRevenue(), PriceUtils.getAdzPlatByName(name), adzConfig.priceFilterMap);
        // bannerView是否需要 进行价格的过滤
        boolean bannerNeedPriceCheck = !bannerView.isBannerShowCallback() && TextUtils.equals(ZMaticooNetWorkName, name);
        String reportPid = ReportPidHelper.getReportPid(maxAd, adzConfig, false);

        // 最大化展示的金额上报，过滤的数据不上报
        if (canReportPurchase && maxAd.getRevenue() > 0) {
            // Revenue is converted to micros before formatting; for example, a revenue of 0.0025
            // becomes 2500.
            String adPrice = CommonUtils.doubleToString(maxAd.getRevenue() * 1000000);
            //  当未被sdk渠道展示时，则设置上报金额为0
            if (bannerNeedPriceCheck) {
                adPrice = "0";
            }
            // The MAX main network and the MAX exchange go through reportPrice with the exchange
            // flag false or true; any other network is reported by its pid string through
            // ReportManager.
            if (MaxNetworkUtils.isMaxApplovin(name)) {
                reportPrice(adzConfig, adPrice, 1, false);
            } else if (MaxNetworkUtils.isMaxApplovinExchange(name)) {
                reportPrice(adzConfig, adPrice, 1, true);
            } else {
                ReportManager.getInstance().reportPrice(reportPid, adPrice, adzConfig.adzUnionIdVals);
            }
        }

        // 上报展示价格
        PurchaseReporter.PurchaseData purchaseData = new PurchaseReporter.PurchaseData(maxAd.getRevenue(), PLATFORM, adzConfig.adzCode, name);
        purchaseData.setPrecisionTypeStr(maxAd.getRevenuePrecision());

        // Revenue counts as invalid whenever the view has not received the show callback.
        purchaseData.setInvalidRevenue(!bannerView.isBannerShowCallback());
        purchaseData.setCreativeIdPrimary(bannerView.getCreativeId());

        purchaseData.setShowType(bannerView.getShowType());

        // A missing price bean reports 0 for both second-price fields.
        purchaseData.setSecond_price_max(bannerView.getBannerShowPlatJhPriceBean() == null ? 0 : bannerView.getBannerShowPlatJhPriceBean().getSecondBidPrice());
        purchaseData.setSecond_price_backup(bannerView.getBannerShowPlatJhPriceBean() == null ? 0 : bannerView.getBannerShowPlatJhPriceBean().getSecondBidPriceBackUp());
        purchaseData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);

        // The primary creative id from the view is overwritten only when the MaxAd supplies a
        // non-null one.
        String creativeId = maxAd.getCreativeId();
        if (creativeId != null) {
            purchaseData.setCreativeId(creativeId);
        }

        // 最大化上报的创意映射
        if (MaxNetworkUtils.isMaxMainNetWorkName(name)) {
            purchaseData.setCreativeIdSdk(getCreative(adzConfig));
        } else {
            String creative = ReportManager.getInstance().getCreativeId(reportPid);
            purchaseData.setCreativeIdSdk(creative);
        }
        PurchaseReporter.getInstance().reportMaxAppPurchase(purchaseData, canReportPurchase && !bannerNeedPriceCheck);
    }

    /**
     * Posts the report 2000 ms later on a new main-looper Handler. Creative ids are therefore read
     * when the runnable runs, not at call time. No reference to the runnable is kept, so it cannot
     * be removed once posted, and canReportPurchase is passed straight through as the second
     * argument of reportMaxAppPurchase.
     */
    private void reportMaxValue(PurchaseReporter.PurchaseData purchaseData,boolean isMaxMain, AdzConfig adzConfig,String reportPid,boolean canReportPurchase) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                printPriceLog(adzConfig.adzCode);
                purchaseData.setCreativeIdPrimary(getCreative(adzConfig));
                purchaseData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                if(isMaxMain){
                    purchaseData.setCreativeIdSdk(getCreative(adzConfig));
                }else {
                    String creative = ReportManager.getInstance().getCreativeId(reportPid);
                    purchaseData.setCreativeIdSdk(creative);
                }
                PurchaseReporter.getInstance().reportMaxAppPurchase(purchaseData,canReportPurchase);
            }
        }, 2000);
    }

    /**
     * Adds platformId and upType on top of the base map from getReportMap before sending it to the
     * event server.
     */
    private void reportAdsUpEvent(AdzConfig adzConfig, int upType, int platId) {
        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("platformId", platId);
        reportMap.put("upType", upType);
        GameParamProvider.getInstance().reportEventSever(reportMap);
    }

    /**
     * Handles only the BANNER code, and reports only when the revenue callback has fired, a
     * revenue ad is stored, and its network matches ZMaticooNetWorkName.
     */
    private void reportJhAdvPrice(AdzConfig adzConfig, MaxJhBannerView bannerView) {
        if (adzConfig == null || bannerView == null) {
            return;
        }
        switch (adzConfig.adzCode) {
            case "BANNER":
                LogUtil.LogDByDebug("reportJhAdvPrice isBannerRevenueCallback " + bannerView.isBannerRevenueCallback()
                        + " isSdkShowCallback " + bannerView.isBannerShowCallback() + " adzCode：" + adzConfig.adzCode
                        + " refreshNeedReportAdsRevenue " + bannerView.isRefreshNeedReportAdsRevenue());
                MaxAd revenueAd = bannerView.getMaxBannerRevenueAd();
                if (bannerView.isBannerRevenueCallback() && revenueAd != null
                        && TextUtils.equals(revenueAd.getNetworkName(), ZMaticooNetWorkName)) {
                    // Both flags are cleared before reporting so a repeated call cannot report the
                    // same revenue twice. The show flag is cleared only afterwards, because
                    // reportAdsRevenue reads it.
                    bannerView.setBannerRevenueCallback(false);
                    bannerView.setRefreshNeedReportAdsRevenue(false);
                    reportAdsRevenue(revenueAd, adzConfig, bannerView);
                    bannerView.setBannerShowCallback(false);
                }
                break;
            default:
                LogUtil.LogDByDebug("reportJhAdvPrice 不处理，未知adzCode：" + adzConfig.adzCode);
                break;
        }
    }

    /**
     * Clears both callback flags for BANNER only, so the next impression starts with neither
     * callback seen.
     */
    private void resetSdkRevenueCheckFlag(AdzConfig adzConfig, MaxJhBannerView bannerView) {
        if (adzConfig == null || bannerView == null) {
            return;
        }
        switch (adzConfig.adzCode) {
            case "BANNER":
                bannerView.setBannerShowCallback(false);
                bannerView.setBannerRevenueCallback(false);
                break;
            default:
                LogUtil.LogDByDebug("不处理，未知adzCode：" + adzConfig.adzCode);
                break;
        }
    }

    private void saveCreativeId(AdzConfig adzConfig, String creativeId) {
        // A null config is ignored, while a null creativeId is stored as a null value.
        if (creativeIdMap != null && adzConfig != null) {
            creativeIdMap.put(adzConfig, creativeId);
        }
    }

    /**
     * Records a fresh load on the view: it cancels pending load and timeout runnables, clears the
     * creative id, stores the network name and ecpm, marks the view loaded and resets its failure
     * count.
     */
    private void setLoadBannerMessage(@NonNull MaxJhBannerView bannerView, @NonNull MaxAd maxAd) {
        // In explore mode the view's own auto-refresh is stopped, because this manager schedules
        // refreshes itself.
        if (isStartExplore()) {
            stopAutoRefresh(bannerView);
        }
        bannerView.removeLoadRunnable();
        bannerView.removeTimeOutRunnable();
        bannerView.setCreativeId("");
        bannerView.setmBannerLoadName(maxAd.getNetworkName());
        bannerView.setEcpm(maxAd);
        bannerView.setLoadBanner(true);
        bannerView.setRequestFailureCount(0);
    }

    // 记录广告位的展示次数
    private void setNumCount(String adzId, int typePos) {
        // The adzId is matched against the banner, interstitial, gameplay interstitial, video and
        // custom video configs in that order, and the first match wins; an unknown id returns
        // without counting.
        AdzConfig adzConfig;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, adzId)) {
            adzConfig = mDAUBannerConfig;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, adzId)) {
            adzConfig = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, adzId)) {
            adzConfig = mDAUInterstitialGamePlayConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, adzId)) {
            adzConfig = mDAUVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, adzId)) {
            adzConfig = mDAUCustomVideoConfig;
        } else {
            adzConfig = null;
        }
        if (adzConfig == null) {
            return;
        }
        String adzCode;
        // Type positions 3 and 4 may map to a different event code, and that code's config then
        // replaces the matched one when it exists.
        if (typePos == 3 || typePos == 4) {
            adzCode = getNewEventAdzCode(adzConfig);
        } else {
            adzCode = adzConfig.adzCode;
        }
        if (!TextUtils.equals(adzCode, adzConfig.adzCode)) {
            AdzConfig newAdzConfig = SdkConfigManager.getInstance().getAdsConfig(adzCode);
            if (newAdzConfig != null) {
                adzConfig = newAdzConfig;
            }
        }
        String timesLimit = adzConfig.timesLimit;
        // No count is kept when timesLimit is null or "0,0,0,0". Otherwise the key uses typePos -
        // 1; for example, adzType 2, code "VIDEO" and typePos 2 give "2_VIDEO_all_1".
        if (timesLimit != null && !TextUtils.equals(timesLimit, "0,0,0,0")) {
            TimesLimitManager.getInstance().setNumCount(adzConfig.adzType + "_" + adzCode + "_all_" + (typePos - 1));
        }
    }

    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    private void reportVideoCloseTime(AdzConfig adzConfig) {
        long nowtime = System.currentTimeMillis() / 1000;
        // Duration in seconds; for example, a show at 1000 and a close at 1030 give 30.
        int adTime = CommonUtils.longToInt(nowtime - videoShowTime, 0);
        LogUtil.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + adTime);
        // Reports only when a show time was recorded and the difference is not negative, then
        // resets the time to 0 so a duplicate close is not reported.
        if (videoShowTime != 0 && adTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(adzConfig, adTime);
        }
        // This event is sent even when no duration was reported.
        if (isVideoToInt(adzConfig)) {
            adsOnInsertCloseNewEvent(adzConfig);
        }
    }

    private void setInterShowTime() {
        interShowTime = System.currentTimeMillis() / 1000;
    }

    private void reportInterCloseTime(AdzConfig adzConfig) {
        long nowtime = System.currentTimeMillis() / 1000;
        // Same rules as the video close report, without the video-to-interstitial event.
        int adTime = CommonUtils.longToInt(nowtime - interShowTime, 0);
        LogUtil.LogDByDebug("插屏视频展示时间：" + interShowTime + " 展示时长 (秒) ：" + adTime);
        if (interShowTime != 0 && adTime >= 0) {
            interShowTime = 0;
            reportIntersClose(adzConfig, adTime);
        }
    }

    /**
     * 超时上报
     */
    private void reportShowTimeOut(AdzConfig adzConfig, int platId) {
        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("platformId", platId);

        // 超时上报时的平台id更换
        if (platId == PLATFORM_EXCHANGE) {
            reportMap.put("isSubPlat", 3);
            reportMap.put("pPlatId", PLATFORM);
        }

        // A timeout is sent as upType 24, and the same value is passed to updateSceneAdzCode.
        reportMap.put("upType", 24);
        PriceUtils.getInstance().updateSceneAdzCode(reportMap, 24, adzConfig.adzCode);
        GameParamProvider.getInstance().reportEventSever(reportMap);
    }

    /**
     * 上报广告事件
     */
    public void adsOnNewEvent(int typePos, AdzConfig adzConfig) {
        // Game info is merged after "jhsdk" is set, so a key of the same name from game info
        // replaces it. typePos indexes AdTypeConstants.emptyNames directly and must be within that
        // array.
        HashMap<String, Object> eventParams = createBaseNewEvent(adzConfig);

        eventParams.put("jhsdk", "max");
        eventParams.putAll(StatisticFilter.getInstance().getGameInfo());
        String eventName = AdTypeConstants.emptyNames[typePos];
        AnalyticsEvents.logEventWithParams(eventName, eventParams, 1, 4);
    }

    //批次上报错误
    public void adsOnNewEventError(int typePos, AdzConfig adzConfig, int errorCode, String sdkErrorMsg) {
        // Uses false as the last argument of the five-argument overload.
        adsOnNewEventError(typePos, adzConfig, errorCode, sdkErrorMsg, false);
    }

    /**
     * Shows or hides the banner currently on screen. It does nothing when there is no view, when
     * the game has not requested a banner, or when the visibility already matches.
     */
    private void setBannerVisibility(boolean show) {
        MaxJhBannerView currentShowBanner = bannerAdView;
        if (isStartExplore()) {
            currentShowBanner = showBannerAdView;
            // In explore mode a pending showCacheBannerRunnable is removed before the change, and
            // it is posted again only when showing.
            mHandler.removeCallbacks(showCacheBannerRunnable);
        }
        if (currentShowBanner == null) {
            return;
        }
        if (!mGameShowBanner) {
            return;
        }
        boolean isShowVisibility = currentShowBanner.getVisibility() == View.VISIBLE;
        if (show == isShowVisibility) {
            return;
        }
        if (show) {
            currentShowBanner.setVisibility(View.VISIBLE);
            // Auto-refresh follows visibility only outside explore mode, where the view refreshes
            // itself.
            if (!isStartExplore()) {
                startAutoRefresh(currentShowBanner);
            }
            mHandler.post(showCacheBannerRunnable);
        } else {
            // Hiding cancels any pending request to show the next loaded banner.
            isNeedLoadOnceShow = false;
            currentShowBanner.setVisibility(View.GONE);
            if (!isStartExplore()) {
                stopAutoRefresh(currentShowBanner);
            }
        }
    }

    /**
     * Attaches the given view under the shared root view and makes it visible.
     */
    private void showBannerView(MaxJhBannerView jhBannerView) {
        log("real show showBannerView " + jhBannerView);
        if (jhBannerView == null) {
            return;
        }


        // Outside explore mode the explore view is detached, all pending runnables are cancelled,
        // and any floor price on the shown view is reset to 0.
        if (!isStartExplore()) {
            removeBannerParentView(exploreBannerAdView);
            if(exploreBannerAdView != null){
                exploreBannerAdView.removeTimeOutRunnable();
                exploreBannerAdView.removeLoadRunnable();
            }

            jhBannerView.removeTimeOutRunnable();
            jhBannerView.removeLoadRunnable();

            jhBannerView.setShowType(-1);
            if (jhBannerView.getFloorPrice() > 0) {
                jhBannerView.setBannerBackFloorPriceToMax(0);
            }
        }

        // Only the first show after a load marks revenue as due at refresh; showing the same ad
        // again does not.
        if (jhBannerView.isLoadBanner()) {
            jhBannerView.setLoadBanner(false);
            jhBannerView.setRefreshNeedReportAdsRevenue(true);
        } else {
            jhBannerView.setRefreshNeedReportAdsRevenue(false);
        }


        if (bannerRootView == null) {
            bannerRootView = new BannerRootView(mContext);
        }
        log(" showBannerView " + jhBannerView);

        ViewGroup bannerRootParent = (ViewGroup) bannerRootView.getParent();
        // When mBannerContainer is null, the root view stays detached and the banner is not on
        // screen.
        if (bannerRootParent == null) {
            if (mBannerContainer != null) {
                mBannerContainer.addView(bannerRootView);
            }
        }

        // The view is added only when it has no parent, so a view already under another group is
        // not moved.
        ViewGroup parent = (ViewGroup) jhBannerView.getParent();
        // The root layout depends on the network name that loaded this view.
        bannerRootView.setLayoutParams(getBannerRootViewLayoutParams(jhBannerView.getmBannerLoadName()));
        if (parent == null) {
            bannerRootView.addView(jhBannerView);
        }
        jhBannerView.setVisibility(View.VISIBLE);

        if (!isStartExplore()) {
            startAutoRefresh(jhBannerView);
        }
    }

    /**
     * Records the request and its position before checking the configs, so the flags are set even
     * when it returns early.
     */
    private void showExploreBannerView(int position) {
        mGameShowBanner = true;
        mBannerPosition = position;
        isNeedLoadOnceShow = true;


        if (mDAUBannerConfig == null || mDAUBannerListener == null) {
            return;
        }

        // checkExploreBannerView is given false for the primary view and true for the explore
        // view.
        bannerAdView = checkExploreBannerView(bannerAdView, false);
        exploreBannerAdView = checkExploreBannerView(exploreBannerAdView, true);

        log(" showExploreBannerView bannerAdView " + bannerAdView);
        log(" showExploreBannerView exploreBannerAdView " + exploreBannerAdView);
        MaxJhBannerView maxBannerAdView;

        //  直接选取价格更高的那个进行展示
        MaxJhBannerView jhBannerView = getBestPriceBannerView();
        showBannerAdView = jhBannerView;

        if (jhBannerView.isLoadBanner()) {
            // 已经加载，则进行展示
            double ecpm = jhBannerView.getEcpm();

            // Both views are told the ecpm of the banner now on screen.
            bannerAdView.setCurrentShowBannerEcpm(ecpm);
            exploreBannerAdView.setCurrentShowBannerEcpm(ecpm);

            // 最终展示的价格
            double finalEcpm;
            // The view that is not shown gets the floor price: the primary view when the explore
            // view is shown, and the explore view otherwise.
            if (jhBannerView.isExploreBanner()) {
                maxBannerAdView = bannerAdView;
            } else {
                maxBannerAdView = exploreBannerAdView;
            }
            maxBannerAdView.setRequestFailureCount(0);
            boolean metaLegalPrice = !jhBannerView.isMetaErrorPrice();
            // For example, an ecpm of 2.0 with exploreCoefficient 0.1 gives 2.2 before
            // getEffectivePrice, while a price flagged by isMetaErrorPrice stays 2.0.
            finalEcpm = ecpm * (1 + (metaLegalPrice ? exploreCoefficient : 0));
            finalEcpm = getEffectivePrice(finalEcpm);

            // 最终价格不低于探索底价时，以该价格作为另一个banner的底价
            if (finalEcpm >= exploreFloor) {
                // Show type 1 marks a floor-priced load; with the default exploreFloor of -1, any
                // non-negative price sets the floor.
                maxBannerAdView.setShowType(1);
                maxBannerAdView.setBannerBackFloorPriceToMax(finalEcpm);
            } else {
                maxBannerAdView.setShowType(-1);
                if (maxBannerAdView.getFloorPrice() > 0) {
                    maxBannerAdView.setBannerBackFloorPriceToMax(0);
                }
            }
            // 为另一个banner安排加载
            putBannerLoadRunnable(maxBannerAdView, 3000, true);

            // 循环展示定时器
            putRefreshBannerRunnable(CommonUtils.doubleToLong(mDAUBannerConfig.banRefreshTime * 1000.0, 10000L));

            isNeedLoadOnceShow = false;
            // A show report is sent only for the MAX main network or the exchange; other networks
            // send none here.
            if (MaxNetworkUtils.isMaxApplovin(jhBannerView.getmBannerLoadName())) {
                reportShowAd(mDAUBannerConfig, false);
            } else if (MaxNetworkUtils.isMaxApplovinExchange(jhBannerView.getmBannerLoadName())) {
                reportShowAd(mDAUBannerConfig, true);
            }
        } else {
            // 未加载时直接发起加载
            jhBannerView.removeLoadRunnable();
            log(" load Banner loadRunnable " + jhBannerView);
            jhBannerView.loadAd();
        }

        showBannerView(jhBannerView);
    }

    /**
     * Without a banner config every value falls back to its default: coefficient 0,
     * continueExplore false and floor -1.
     */
    private void upDateExploreMessage() {
        HashMap<String, String> customMap;
        if (mDAUBannerConfig == null) {
            customMap = new HashMap<>();
        } else {
            customMap = mDAUBannerConfig.customParams;
        }
        exploreCoefficient = CommonUtils.parseDouble(customMap.get("set_fixed_price"), 0);
        String continueExplore = customMap.get("continue_explore");
        String exploreFloor = customMap.get("explore_floor");
        // Only the exact value "1" turns continued exploring on.
        this.continueExplore = TextUtils.equals(continueExplore, "1");
        this.exploreFloor = CommonUtils.parseDouble(exploreFloor, -1D);

        log(" exploreCoefficient " + exploreCoefficient + " continueExplore " + this.continueExplore + " exploreFloor " + this.exploreFloor);
    }

    private void startAutoRefresh(MaxJhBannerView bannerView) {
        // A null view is only logged and otherwise ignored.
        if (bannerView == null) {
            log(" startAutoRefresh failure ");
            return;
        }
        bannerView.startAutoRefresh();
    }

    private void stopAutoRefresh(MaxJhBannerView bannerView) {
        if (bannerView == null) {
            return;
        }
        // The extra parameter is set before stopping, so the pause applies to this stop call.
        bannerView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        bannerView.stopAutoRefresh();
    }

    private void tryReportApiAdsShow(NetworkPlatConfig plat, String reportPid, String unitId) {
        // 上报api渠道的展示量
        if (plat != null) {
            // The show is reported only when the resolved platform id is 528, and a null plat is
            // ignored.
            int realPlatId = PlatIdUtils.getRealPlatId(plat.platformId);
            if (realPlatId == 528) {
                log(" tryReportApiAdsShow childPlacementId " + reportPid + " pid " + unitId);
                ReportManager.getInstance().reportShowAd(reportPid, "", unitId);
            }
        }
    }

/*
 * Connects an AppLovin MAX mediation layer to the shared BaseAdsManager flow for four adz codes,
 * plus a hot splash and banners. The init methods only store the config, listener and context for
 * each slot. getCacheBestPrice, getIntVideoSecondPrice and getRequestAdsCount read shared state:
 * the loaded ad objects, the cached eCPM fields, the price beans and the volatile request flags.
 * Hot splash work must follow a fixed order: initHotSplash registers load, review and revenue
 * listeners on the HotSplashManager singleton, and only after that does initAndLoadHotSplash start
 * the load. hiddenBanner reports the shown banner's price before hiding the views and optionally
 * stopping their refresh.
 */
/**
 * Gets its reporting, banner-root, refresh and price helpers from BaseAdsManager. Each field below
 * belongs to one slot: plain interstitial, game-play interstitial ("INTERSTITAL5"), rewarded
 * video, custom rewarded video ("VIDEO3"), hot splash, or banner.
 */

    @Override
    public double getCacheBestPrice(String adzCode) {
        // The price log is written before the switch. A null adzCode makes the String switch throw
        // a NullPointerException.
        printPriceLog(adzCode);
        // Each case returns its cached eCPM only when the config, the ad object and isReady all
        // hold. For example, int1Ecpm of 2.5 with an interstitial that is not ready yields 0, so a
        // stale price is never offered.
        switch (adzCode) {
            case "INTERSTITAL":
                if (mDAUInterstitialConfig == null
                        || interstitialAd == null
                        || !interstitialAd.isReady()) {
                    return 0;
                }
                return int1Ecpm;
            case "VIDEO":
                if (mDAUVideoConfig == null
                        || rewardedAd == null
                        || !rewardedAd.isReady()) {
                    return 0;
                }
                return video1Ecpm;
            case "VIDEO3":
                if (mDAUCustomVideoConfig == null
                        || customRewardedAd == null
                        || !customRewardedAd.isReady()) {
                    return 0;
                }
                return video3Ecpm;
            case "INTERSTITAL5":
                if (mDAUInterstitialGamePlayConfig == null
                        || interstitialGamePlayAd == null
                        || !interstitialGamePlayAd.isReady()) {
                    return 0;
                }
                return int5Ecpm;
        }
        // Any other code, including "SPLASH2" and banner codes, has no cached price here and gives
        // 0.
        return 0;
    }

    @Override
    public HashMap<String, Double> getIntVideoSecondPrice(@NonNull AdapterBase adapter, String adzCode) {
        // Looks up the config by adzCode. The adapter is annotated @NonNull but is still checked,
        // and either one missing returns null instead of a map.
        AdzConfig adzBaseConfig = getDAUAdzBaseConfig(adzCode);
        if (adapter == null || adzBaseConfig == null){
            return null;
        }

        // Reporting goes ahead only when the "maxbid_report" custom param converts to 1. 1L is the
        // fallback passed to toLong, and any other number returns null.
        if (CommonUtils.toLong(adzBaseConfig.customParams.get("maxbid_report"),1L)
                != 1L){
            return null;
        }

        // The platform of the adapter asking. It decides which backup price is returned below.
        int priceAdzPlat = adapter.getPriceAdzPlat();
        double secondPriceMax = 0;
        double secondPriceBackup = 0;
        // Switches on the config's own adzCode, not on the parameter.
        switch (adzBaseConfig.adzCode) {
            case "INTERSTITAL":
                if (interstitialAd == null || !interstitialAd.isReady() || intShowPlatJhPriceBean == null) {
                    return null;
                }
                // The max value is always the slot's cached eCPM. For example, with int1Ecpm 3.0
                // and the bean's platform 5: an adapter on platform 5 gets the bean's backup, say
                // 2.1; an adapter on platform 7 gets 3.0.
                secondPriceMax = int1Ecpm;
                // 与展示的平台一致时取backup的二价，否则取缓存的ecpm
                if (priceAdzPlat != intShowPlatJhPriceBean.getPriceAdzPlat()){
                    secondPriceBackup = int1Ecpm;
                }else {
                    secondPriceBackup = intShowPlatJhPriceBean.getSecondBidPriceBackUp();
                }

                break;
            case "VIDEO":
                if (rewardedAd == null || !rewardedAd.isReady() || videoShowPlatJhPriceBean == null) {
                    return null;
                }

                secondPriceMax = video1Ecpm;
                // 与展示的平台一致时取backup的二价，否则取缓存的ecpm
                if (priceAdzPlat != videoShowPlatJhPriceBean.getPriceAdzPlat()){
                    secondPriceBackup = video1Ecpm;
                }else {
                    secondPriceBackup = videoShowPlatJhPriceBean.getSecondBidPriceBackUp();
                }
                break;
            case "VIDEO3":
                if (customRewardedAd == null || !customRewardedAd.isReady() || video3ShowPlatJhPriceBean == null) {
                    return null;
                }

                secondPriceMax = video3Ecpm;
                // 与展示的平台一致时取backup的二价，否则取缓存的ecpm
                if (priceAdzPlat != video3ShowPlatJhPriceBean.getPriceAdzPlat()){
                    secondPriceBackup = video3Ecpm;
                }else {
                    secondPriceBackup = video3ShowPlatJhPriceBean.getSecondBidPriceBackUp();
                }
                break;
            case "INTERSTITAL5":
                if (interstitialGamePlayAd == null || !interstitialGamePlayAd.isReady() || int5ShowPlatJhPriceBean == null) {
                    return null;
                }

                secondPriceMax = int5Ecpm;
                // 与展示的平台一致时取backup的二价，否则取缓存的ecpm
                if (priceAdzPlat != int5ShowPlatJhPriceBean.getPriceAdzPlat()){
                    secondPriceBackup = int5Ecpm;
                }else {
                    secondPriceBackup = int5ShowPlatJhPriceBean.getSecondBidPriceBackUp();
                }
                break;

            // Slots other than the four listed, such as splash or banner, give no second price.
            default:
                return null;
        }

        // Callers read the two prices by these exact key strings.
        HashMap<String,Double> maxPriceMap = new HashMap<>();
        maxPriceMap.put("second_price_max",secondPriceMax);
        maxPriceMap.put("second_price_backup",secondPriceBackup);
        return maxPriceMap;
    }

    @Override
    public int getRequestAdsCount(String adzCode) {
        // The result is 0 or 1 per slot, never a larger count.
        switch (adzCode) {
            case "INTERSTITAL":
                return isRequestInterstitial ? 1 : 0;
            case "VIDEO":
                return isRequestVideo ? 1 : 0;
            case "VIDEO3":
                return isRequestVideo3 ? 1 : 0;
            case "INTERSTITAL5":
                return isRequestGameInterstitial ? 1 : 0;
            case "SPLASH2":
                // The hot splash state belongs to HotSplashManager, not to a field of this class.
                return HotSplashManager.getInstance().isRequestHotSplash() ? 1 : 0;
        }

        return 0;
    }

    @Override
    public void hiddenBanner() {
        log(" hiddenBanner ");
        // Pending show work and the show flags are cleared first, so a queued cache-banner show
        // cannot make a banner visible again after this call.
        removeShowCacheBannerRunnable();
        isNeedLoadOnceShow = false;
        mGameShowBanner = false;
        if (bannerAdView != null) {
            // Revenue reporting on refresh is turned off for both views before the shown banner's
            // price is reported once.
            bannerAdView.setRefreshNeedReportAdsRevenue(false);
        }
        if (exploreBannerAdView != null) {
            exploreBannerAdView.setRefreshNeedReportAdsRevenue(false);
        }

        reportJhAdvPrice(mDAUBannerConfig, showBannerAdView);

        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            // Auto refresh stops only when isStartExplore() is false. Otherwise the hidden views
            // keep refreshing.
            if (!isStartExplore()) {
                stopAutoRefresh(bannerAdView);
            }
        }
        if (exploreBannerAdView != null) {
            exploreBannerAdView.setVisibility(View.GONE);
            if (!isStartExplore()) {
                stopAutoRefresh(exploreBannerAdView);
            }
        }
    }

    @Override
    public void initAdsSdk(Application application) {
        LogUtil.LogDByDebug("DAUAdsManagerMAX initAdsSdk");

        // Any non-empty "max_initsdk_delay" value other than "0" skips initialisation here. For
        // example, "3000" returns at once, while an empty value or "0" carries on.
        String delay = AppCommonApi.getOnlineConfigParams("max_initsdk_delay");
        if (!TextUtils.isEmpty(delay) && !"0".equals(delay)) {
            return;
        }

        // A second gate. MediationAdapterManager must allow initialisation at start.
        if (!MediationAdapterManager.getInstance().initAtStart()) {
            return;
        }

        boolean isMax = false;

        // Stops at the first ad config with adzUnionType 3. If no config has that value, the SDK
        // is not initialised.
        for (AdzConfig value : SdkConfigManager.getInstance().adzConfigs.values()) {
            if (value.adzUnionType == 3) {
                isMax = true;
                break;
            }
        }

        if (!isMax) {
            return;
        }
        initMaxSDK(application);
    }

    @Override
    public void initAndLoadHotSplash(ViewGroup parentView, SplashConfig config, Context context, SplashListener listener) {
        LogUtil.LogDByDebug("MAX initSplash");

        // This path checks InitAtRequest, a different gate from the initAtStart check in
        // initAdsSdk.
        if (!MediationAdapterManager.getInstance().InitAtRequest()) {
            return;
        }
        // Listeners are registered before the load starts, so callbacks from this load reach the
        // new listener. The timestamp is reset in between, so measured durations cover only the
        // load.
        initHotSplash(parentView, config, context, listener);
        splashStartTime = System.currentTimeMillis();
        HotSplashManager.getInstance().loadHotSplash(config.adzUnionIdVals);
    }

    @Override
    public void initBanner(BannerAdConfig config, Context ctx, BannerListener2 listener, ViewGroup viewGroup) {
        log(" initBanner id : " + config.adzUnionIdVals);
        mContext = ctx;
        mDAUBannerConfig = config;
        mDAUBannerListener = listener;
        // The config and listener are stored here. The banner root view is attached only if it is
        // not already present.
        initBannerRootViewIfNeed(viewGroup);
    }

    @Override
    public void initCustomVideo(VideoAdConfig config, Context ctx, AdEventCallbacks listener) {
        mContext = ctx;
        mDAUCustomVideoConfig = config;
        mDAUCustomVideoListener = listener;
        log(" initCustomVideo id : " + config.adzUnionIdVals);
    }

    @Override
    public void initGamePlayInterstitial(InterstitialConfig config, Context ctx, AdEventCallbacks listener) {
        mContext = ctx;
        mDAUInterstitialGamePlayConfig = config;
        mDAUInterstitialGamePlayListener = listener;
        log(" initGamePlayInterstitial id: " + config.adzUnionIdVals);
    }

    public void initHotSplash(ViewGroup parentView, SplashConfig config, Context ctx, SplashListener listener) {
        // Stored before the listeners are set, because the callbacks read this field. The
        // hotsplash checks read the captured config parameter instead.
        mDAUSplashConfig = config;
        HotSplashManager.getInstance().initSplash(ctx);

        HotSplashManager.getInstance().setAdListener(new HotSplashManager.SplashAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // A null ad leaves mSplashLoadName holding the previous load's network name.
                if (ad != null) {
                    mSplashLoadName = ad.getNetworkName();
                }

                // The creative ID saved by the review listener is cleared on each new load, before
                // the caller is told of success.
                cleanCreativeId(mDAUSplashConfig);
                log(" splash onAdLoaded: " + mSplashLoadName);
                listener.onReceiveAdSuccess();

                // Request reports are tagged false for the main network and true for the exchange.
                // Other networks get only the rota reports below.
                if (MaxNetworkUtils.isMaxApplovin(mSplashLoadName)) {
                    reportRequestAd(mDAUSplashConfig, false);

                    reportRequestAdScucess(mDAUSplashConfig, false, splashStartTime);
                } else if (MaxNetworkUtils.isMaxApplovinExchange(mSplashLoadName)) {
                    reportRequestAd(mDAUSplashConfig, true);

                    reportRequestAdScucess(mDAUSplashConfig, true, splashStartTime);
                }

                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdSuccess(mDAUSplashConfig, splashStartTime);

                if (ad != null) {
                    // The report pid key comes from the network name and placement. getVirIds maps
                    // it to a platform config, which supplies the price plat ID and adz plat used
                    // to build the bean from the ad's revenue.
                    String reportPid = MaxBiddingUtils.getInstance().getMaxBiddingReportPid(mSplashLoadName,
                            ad.getNetworkPlacement(),mDAUSplashConfig, mDAUSplashConfig.adzUnionIdVals,false);
                    NetworkPlatConfig networkPlatConfig = getVirIds(reportPid, ad.getAdUnitId());
                    hotSplashShowPlatJhPriceBean = PriceUtils.getInstance().getMaxPriceBean(ad, mDAUSplashConfig, false,
                            getMaxPricePlatId(networkPlatConfig), getMaxPriceAdzPlat(networkPlatConfig),ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(hotSplashShowPlatJhPriceBean.getMaxPriceSuccessPlat(),reportPid,mDAUSplashConfig);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode, String errorMessage) {
                log(" splash onAdLoadFailed errorCode: " + errorCode + " errorMsg: " + errorMessage);
                listener.onReceiveAdFailed(errorMessage);
                // The failure path has no ad to name a network, so the request and error reports
                // always use the false flag.
                reportRequestAd(mDAUSplashConfig, false);

                reportRequestAdError(mDAUSplashConfig, false, errorCode, errorMessage, splashStartTime);

                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdFail(mDAUSplashConfig, splashStartTime);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" splash onAdDisplayed: " + mSplashLoadName);
                listener.onShowAd();
                // reportPlatformBack runs only for configs with hotsplash equal to 1, and it runs
                // before the network-specific show reports.
                if (config.hotsplash == 1) {
                    reportPlatformBack(config);
                }
                if (MaxNetworkUtils.isMaxApplovin(mSplashLoadName)) {

                    reportShowAd(mDAUSplashConfig, false);

                    // The show timeout is removed only for these two network kinds. For other
                    // networks it stays in place.
                    removeShowTimeout(14);

                } else if (MaxNetworkUtils.isMaxApplovinExchange(mSplashLoadName)) {

                    reportShowAd(mDAUSplashConfig, true);

                    removeShowTimeout(14);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode, String errorMessage) {
                log(" splash onAdDisplayFailed: " + mSplashLoadName);
                // A failed display is passed to the caller as a close, so the caller's flow
                // carries on as if the ad ended.
                listener.onCloseAd();

                reportShowAdAdError(mDAUSplashConfig, errorCode, errorMessage, ad.getNetworkName());
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" splash onAdClicked: " + mSplashLoadName);
                listener.onClickAd();
                if (MaxNetworkUtils.isMaxApplovin(mSplashLoadName)) {
                    reportClickAd(mDAUSplashConfig, false);
                } else if (MaxNetworkUtils.isMaxApplovinExchange(mSplashLoadName)) {
                    reportClickAd(mDAUSplashConfig, true);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" splash onAdHidden: " + mSplashLoadName);
                listener.onCloseAd();

                // The insert-close event fires only for hot splash configs whose loaded network is
                // a main MAX network name.
                if (config.hotsplash == 1 && MaxNetworkUtils.isMaxMainNetWorkName(mSplashLoadName)) {
                    adsOnInsertCloseNewEvent(mDAUSplashConfig);
                }
            }
        });
        HotSplashManager.getInstance().setAdReviewListener(new HotSplashManager.SplashReviewListener() {
            @Override
            public void onCreativeIdGenerated(String creative, MaxAd ad) {
                // The creative ID stays saved until the next onAdLoaded clears it.
                saveCreativeId(mDAUSplashConfig, creative);
            }
        });
        HotSplashManager.getInstance().setRevenueListener(new HotSplashManager.SplashRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (ad == null) {
                    return;
                }
                String adNetworkName = ad.getNetworkName();
                // The raw revenue goes to ecpmCallBack even when the purchase report below is
                // filtered out.
                AdsManager.getInstance().ecpmCallBack(mDAUSplashConfig.adzType, ad.getRevenue());
                int adPlat = PriceUtils.getAdzPlatByName(adNetworkName);
                boolean isReport = PriceUtils.canReportPurchase(ad.getRevenue(), adPlat, mDAUSplashConfig.priceFilterMap);
                String reportPid = ReportPidHelper.getReportPid(ad, mDAUSplashConfig, false);
                if (isReport && ad.getRevenue() > 0) {
                    // Revenue is scaled by one million before conversion. For example, 0.0025
                    // gives a value of 2500.
                    String cpm = CommonUtils.doubleToString(ad.getRevenue() * 1000 * 1000);
                    if (MaxNetworkUtils.isMaxApplovin(adNetworkName)) {
                        reportPrice(mDAUSplashConfig, cpm, 1, false);
                    } else if (MaxNetworkUtils.isMaxApplovinExchange(adNetworkName)) {
                        reportPrice(mDAUSplashConfig, cpm, 1, true);
                    } else {
                        // Networks outside the main and exchange names report through
                        // ReportManager, using the pid from ReportPidHelper.
                        ReportManager.getInstance().reportPrice(reportPid, cpm, mDAUSplashConfig.adzUnionIdVals);
                    }
                }
                // PurchaseData is always built and passed on with isReport, so reportMaxValue also
                // sees revenue that failed the filter or was zero.
                PurchaseReporter.PurchaseData purchaseData =
                        new PurchaseReporter.PurchaseData(ad.getRevenue(), PLATFORM, mDAUSplashConfig.adzCode, adNetworkName);
                purchaseData.setPrecisionTypeStr(ad.getRevenuePrecision());
                boolean isMaxMainNetWork = MaxNetworkUtils.isMaxMainNetWorkName(adNetworkName);
                // Both second prices fall back to 0 when no splash bean has been built yet.
                purchaseData.setSecond_price_max(hotSplashShowPlatJhPriceBean == null ? 0 : hotSplashShowPlatJhPriceBean.getSecondBidPrice());
                purchaseData.setSecond_price_backup(hotSplashShowPlatJhPriceBean == null ? 0 : hotSplashShowPlatJhPriceBean.getSecondBidPriceBackUp());
                String cr = ad.getCreativeId();
                if (cr != null) {
                    purchaseData.setCreativeId(cr);
                }
                reportMaxValue(purchaseData, isMaxMainNetWork, mDAUSplashConfig, reportPid, isReport);
            }
        });

    }

/*
 * Manages AppLovin MAX full-screen and banner ads on top of BaseAdsManager. The init methods only
 * store each slot's config and listener, the readiness checks ask the held SDK objects, and the
 * load methods create those objects lazily and start requests. The custom rewarded video slot is
 * built once, with listeners that turn SDK callbacks into calls on the stored AdEventCallbacks and
 * into reports through base-class helpers. Fields such as mCustomVideoLoadName, video3Ecpm and
 * video3ShowPlatJhPriceBean are written by one callback and read by later ones. Loads do nothing
 * until init has stored config and listener, and the custom video request is only sent once
 * loadAdsFirstinit has set isEnterGame.
 */

    @Override
    public void initVideo(VideoAdConfig videoConfig, Context activity, AdEventCallbacks listener) {
        mContext = activity;
        mDAUVideoConfig = videoConfig;
        mDAUVideoListener = listener;
        log(" initVideo id : " + videoConfig.adzUnionIdVals);
    }

    @Override
    public void initInterstitial(InterstitialConfig interstitialConfig, Context activity, AdEventCallbacks listener) {
        log(" initInterstitial id : " + interstitialConfig.adzUnionIdVals);
        mContext = activity;
        mDAUInterstitialConfig = interstitialConfig;
        mDAUInterstitialListener = listener;
    }

    @Override
    public boolean isCustomVideoReady() {
        if (customRewardedAd != null && customRewardedAd.isReady()) {
            log(" isCustomVideoReady  true ");
            return true;
        }
        log(" isCustomVideoReady  false ");
        return false;
    }

    @Override
    public boolean isHotSplashShow() {
        return HotSplashManager.getInstance().isPossiblyShowActivity();
    }

    @Override
    public boolean isInterstitialReady() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        }
        log(" isInterstitialReady false : ");
        return false;
    }

    @Override
    public boolean isGamePlayInterstitialReady() {
        if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
            log("isGamePlayInterstitialReady: true");
            return true;
        }
        log("isGamePlayInterstitialReady: false");
        return false;
    }

    @Override
    public boolean isVideoReady() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isVideoReady  true ");
            return true;
        }
        log(" isVideoReady  false ");
        return false;
    }

    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        for (AdzConfig adzConfig : SdkConfigManager.getInstance().adzConfigs.values()) {
            if (adzConfig.adzUnionType != 3) {
                continue;
            }
            String initsdkDelay = AppCommonApi.getOnlineConfigParams("max_initsdk_delay");
            if ((!TextUtils.isEmpty(initsdkDelay) && !"0".equals(initsdkDelay)) || MediationAdapterManager.getInstance().InitAtRequest()) {
                initMaxSDK(UserAppHelper.getApplication());
            }
            break;
        }
    }

    @Override
    public void loadBanner() {
        // Returns silently unless InitAtRequest is true and both the banner config and listener
        // are present.
        if (!MediationAdapterManager.getInstance().InitAtRequest()) {
            return;
        }
        if (mDAUBannerConfig == null || mDAUBannerListener == null) {
            return;
        }
        log("max load start banner");
        // The banner view is created once, with createBannerAdView(false), and reused for every
        // later load.
        if (bannerAdView == null) {
            bannerAdView = createBannerAdView(false);
        }
        LogUtil.LogDByDebug("max loadBanner");
        if (bannerAdView != null) {
            LogUtil.LogDByDebug(" load Banner loadRunnable " + bannerAdView);
            bannerAdView.loadAd();
            // The start time is recorded right after loadAd is issued.
            bannerAdView.setBannerStartTime(System.currentTimeMillis());
        } else {
            LogUtil.LogE("No init Banner");
        }
    }

    @Override
    public void loadCustomVideo() {
        // Reset before the guards, so even an early return leaves video3Ecpm at 0.0.
        video3Ecpm = 0.0;
        if (!MediationAdapterManager.getInstance().InitAtRequest()) {
            return;
        }
        if (mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null) {
            return;
        }
        // The ad object and its three listeners are built only on the first call that passes the
        // guards. Later calls reuse them and only trigger a new request.
        if (customRewardedAd == null) {
            customRewardedAd = MaxRewardedAd.getInstance(mDAUCustomVideoConfig.adzUnionIdVals);
            customRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" customVideo onAdClicked : ");
                    // Only AppLovin's own bidding (flag false) and its exchange (flag true) get a
                    // click report. Other networks only notify the listener.
                    if (MaxNetworkUtils.isMaxApplovin(mCustomVideoLoadName)) {
                        reportClickAd(mDAUCustomVideoConfig, false);
                    } else if (MaxNetworkUtils.isMaxApplovinExchange(mCustomVideoLoadName)) {
                        reportClickAd(mDAUCustomVideoConfig, true);
                    }
                    mDAUCustomVideoListener.onClickAd(mDAUCustomVideoConfig.adzCode);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log(" customVideo onAdDisplayFailed : ");
                    log(" customVideo displayFailed reloadAd");
                    // A display failure reloads at once, before the error is reported, so the slot
                    // is refilled without waiting for DELAY_TIME.
                    loadCustomVideoAds();
                    reportShowAdAdError(mDAUCustomVideoConfig, error.getCode(), error.getMessage(), ad.getNetworkName());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" customVideo onAdDisplayed : ");
                    mDAUCustomVideoListener.onShowAd(mDAUCustomVideoConfig.adzCode);
                    // Show time, show report and removal of show timeout 3 happen only for the two
                    // AppLovin cases. The listener is notified for every network.
                    if (MaxNetworkUtils.isMaxApplovin(mCustomVideoLoadName)) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig, false);
                        removeShowTimeout(3);
                    } else if (MaxNetworkUtils.isMaxApplovinExchange(mCustomVideoLoadName)) {
                        setVideoShowTime();
                        reportShowAd(mDAUCustomVideoConfig, true);
                        removeShowTimeout(3);
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" customVideo onAdHidden : ");
                    closeCustomVideo(false);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // Every failure reports the request, the error measured from
                    // customVideoStartTime, and the rota request and failure. The listener then
                    // gets the code as text, for example " code : 204" for code 204.
                    isRequestVideo3 = false;
                    reportRequestAd(mDAUCustomVideoConfig, false);
                    reportRequestAdError(mDAUCustomVideoConfig, false, error.getCode(), error.getMessage(), customVideoStartTime);
                    reportRotaRequestAd(mDAUCustomVideoConfig);
                    reportRotaRequestAdFail(mDAUCustomVideoConfig, customVideoStartTime);
                    log(" customVideo onAdLoadFailed  s : " + adUnitId + " getCode : " + error.getCode()
                            + " getMessage : " + error.getMessage());
                    mDAUCustomVideoListener.onAdLoadFailed(mDAUCustomVideoConfig.adzCode, " code : " + error.getCode());
                    // reloadAdType 1 retries after a fixed delay, 2 hands the retry to the failure reload logic
                    if (reloadAdType == 1) {
                        // The retry is posted on the main handler, so it runs DELAY_TIME later
                        // instead of re-requesting inside the failure callback.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" customVideo failed reloadAd");
                                loadCustomVideoAds();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadCustomVideoForFailed();
                    }
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    isRequestVideo3 = false;
                    log(" customVideo toString : " + ad.toString());
                    // Clears the creative id saved for the previous ad before the new one is
                    // recorded.
                    cleanCreativeId(mDAUCustomVideoConfig);
                    // Kept as the slot's ecpm until the next loadCustomVideo resets it.
                    video3Ecpm = ad.getRevenue();
                    reloadCustomVideoCount = 0;
                    mCustomVideoLoadName = ad.getNetworkName();
                    log(" customVideo onAdLoaded networkName: " + mCustomVideoLoadName);
                    mDAUCustomVideoListener.onAdLoad(mDAUCustomVideoConfig.adzCode);
                    if (MaxNetworkUtils.isMaxApplovin(mCustomVideoLoadName)) {
                        log(" customVideo onAdLoaded Applovin Bidding");
                        reportRequestAd(mDAUCustomVideoConfig, false);
                        reportRequestAdScucess(mDAUCustomVideoConfig, false, customVideoStartTime);
                    } else if (MaxNetworkUtils.isMaxApplovinExchange(mCustomVideoLoadName)) {
                        log(" customVideo onAdLoaded Applovin Exchange");
                        reportRequestAd(mDAUCustomVideoConfig, true);
                        reportRequestAdScucess(mDAUCustomVideoConfig, true, customVideoStartTime);
                    }
                    reportRotaRequestAd(mDAUCustomVideoConfig);
                    reportRotaRequestAdSuccess(mDAUCustomVideoConfig, customVideoStartTime);
                    // The report pid must be resolved first: getVirIds turns it into the plat
                    // config, and that config supplies the plat id and adz plat for the price bean
                    // that the success report reads.
                    String maxBiddingReportPid = MaxBiddingUtils.getInstance()
                            .getMaxBiddingReportPid(mCustomVideoLoadName, ad.getNetworkPlacement(),
                                    mDAUCustomVideoConfig, mDAUCustomVideoConfig.adzUnionIdVals, false);
                    NetworkPlatConfig platConfig = getVirIds(maxBiddingReportPid, ad.getAdUnitId());
                    networkPlatConfigs.put(mDAUCustomVideoConfig, platConfig);
                    video3ShowPlatJhPriceBean = PriceUtils.getInstance()
                            .getMaxPriceBean(ad, mDAUCustomVideoConfig, false,
                                    getMaxPricePlatId(platConfig), getMaxPriceAdzPlat(platConfig), ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(video3ShowPlatJhPriceBean.getMaxPriceSuccessPlat(),
                            maxBiddingReportPid, mDAUCustomVideoConfig);
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    log(" customVideo onUserRewarded : ");
                    // When isVideoToInt is true for this config, no reward, completion or
                    // completion report is sent. Otherwise the reward is delivered before the
                    // completion.
                    if (!isVideoToInt(mDAUCustomVideoConfig)) {
                        mDAUCustomVideoListener.onVideoRewarded(mDAUCustomVideoConfig.adzCode, "");
                        mDAUCustomVideoListener.onVideoCompleted(mDAUCustomVideoConfig.adzCode);
                        if (MaxNetworkUtils.isMaxApplovin(mCustomVideoLoadName)) {
                            reportVideoCompleted(mDAUCustomVideoConfig, false);
                        } else if (MaxNetworkUtils.isMaxApplovinExchange(mCustomVideoLoadName)) {
                            reportVideoCompleted(mDAUCustomVideoConfig, true);
                        }
                    }
                }
            });
            customRewardedAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    // Stores the creative id that onAdLoaded later clears with cleanCreativeId.
                    saveCreativeId(mDAUCustomVideoConfig, creativeId);
                }
            });
            customRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad == null) {
                        return;
                    }
                    String networkName = ad.getNetworkName();
                    // The revenue goes to the global ecpm callback before any filtering, even when
                    // the price report below is skipped.
                    AdsManager.getInstance().ecpmCallBack(mDAUCustomVideoConfig.adzType, ad.getRevenue());
                    boolean canReportPurchase = PriceUtils.canReportPurchase(ad.getRevenue(),
                            PriceUtils.getAdzPlatByName(networkName), mDAUCustomVideoConfig.priceFilterMap);
                    String reportPid = ReportPidHelper.getReportPid(ad, mDAUCustomVideoConfig, false);
                    // The price is reported only when the filter allows it and revenue is
                    // positive. The purchase data below is still built and passed on, with
                    // canReportPurchase telling reportMaxValue the outcome.
                    if (canReportPurchase && ad.getRevenue() > 0.0) {
                        // Revenue is scaled by one million before being formatted, for example
                        // 0.0025 becomes 2500.0.
                        String price = CommonUtils.doubleToString(ad.getRevenue() * 1000000);
                        if (MaxNetworkUtils.isMaxApplovin(networkName)) {
                            reportPrice(mDAUCustomVideoConfig, price, 1, false);
                        } else if (MaxNetworkUtils.isMaxApplovinExchange(networkName)) {
                            reportPrice(mDAUCustomVideoConfig, price, 1, true);
                        } else {
                            // Networks other than the two AppLovin ones report through
                            // ReportManager under the resolved pid and this slot's unit id.
                            ReportManager.getInstance().reportPrice(reportPid, price, mDAUCustomVideoConfig.adzUnionIdVals);
                        }
                    }
                    PurchaseReporter.PurchaseData purchaseData = new PurchaseReporter.PurchaseData(ad.getRevenue(), PLATFORM,
                            mDAUCustomVideoConfig.adzCode, networkName);
                    purchaseData.setPrecisionTypeStr(ad.getRevenuePrecision());
                    boolean isMainAdapter = MaxNetworkUtils.isMaxMainNetWorkName(networkName);
                    // Both second prices fall back to 0.0 while no custom video has loaded
                    // successfully.
                    purchaseData.setSecond_price_max(video3ShowPlatJhPriceBean == null ? 0.0 : video3ShowPlatJhPriceBean.getSecondBidPrice());
                    purchaseData.setSecond_price_backup(video3ShowPlatJhPriceBean == null ? 0.0 : video3ShowPlatJhPriceBean.getSecondBidPriceBackUp());
                    String creativeId = ad.getCreativeId();
                    if (creativeId != null) {
                        purchaseData.setCreativeId(creativeId);
                    }
                    // Tags the purchase with the code returned for the ad currently shown under
                    // this slot's adzCode.
                    purchaseData.setJhAdzCode(AdSdkManager.getInstance().getCurrentShowAdsCode(mDAUCustomVideoConfig.adzCode));
                    reportMaxValue(purchaseData, isMainAdapter, mDAUCustomVideoConfig, reportPid, canReportPurchase);
                }
            });
        }
        // The ad object may exist before game entry, but the first request waits for
        // loadAdsFirstinit.
        if (isEnterGame) {
            loadCustomVideoAds();
        }
    }

/*
 * Loads and reports a gameplay interstitial through the AppLovin MAX SDK. The MaxInterstitialAd is
 * built once, with its load, display, click, hide, creative-review and revenue listeners attached
 * before the first load. The listeners share the manager's fields. The network name stored on load
 * decides whether later events are reported as a direct MAX ad, an exchange ad, or neither, and
 * the price bean built on load is read when revenue is paid. Load failures schedule retries on the
 * main-thread handler according to reloadAdType. The config and listener fields must be set before
 * loadGamePlayInterstitial is called, or it returns without loading.
 */

    @Override
    public void loadGamePlayInterstitial() {
        // Nothing is requested until the MAX init manager reports it is ready.
        if (!com.synovan.adapters.MediationAdapterManager.getInstance().InitAtRequest()) return;
        // Every callback below dereferences both fields, so no ad object is created without them.
        if (mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null) {
            return;
        }
        // The ad object and its listeners are created on the first call only; later calls reuse
        // them and just start another load.
        if (interstitialGamePlayAd == null) {
            interstitialGamePlayAd = new MaxInterstitialAd(mDAUInterstitialGamePlayConfig.adzUnionIdVals);
            interstitialGamePlayAd.setListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // The in-flight flag is cleared on success and on failure, so the next request
                    // is not blocked.
                    isRequestGameInterstitial = false;
                    int5Ecpm = maxAd.getRevenue();
                    // The previous ad's creative id is cleared here; the review listener saves the
                    // new one.
                    cleanCreativeId(mDAUInterstitialGamePlayConfig);
                    reloadGamePlayInterCount = 0;
                    mIntersGamePlayLoadName = maxAd.getNetworkName();
                    log("gamePlayInters onAdLoaded networkName: " + mIntersGamePlayLoadName);
                    mDAUInterstitialGamePlayListener.onAdLoad(mDAUInterstitialGamePlayConfig.adzCode);
                    // Request reports go out only for direct MAX or exchange ads, with the boolean
                    // marking exchange; other networks skip them but still get the rotation
                    // reports below.
                    if (MaxNetworkUtils.isMaxApplovin(mIntersGamePlayLoadName)) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig, false);
                        reportRequestAdScucess(mDAUInterstitialGamePlayConfig, false, interGamePlayStartTime);
                    } else if (MaxNetworkUtils.isMaxApplovinExchange(mIntersGamePlayLoadName)) {
                        reportRequestAd(mDAUInterstitialGamePlayConfig, true);
                        reportRequestAdScucess(mDAUInterstitialGamePlayConfig, true, interGamePlayStartTime);
                    }
                    reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);

                    // The report placement id comes from the winning network and its placement,
                    // then resolves with the ad unit id to the platform config used by both the
                    // map entry and the price bean.
                    String reportPid = com.jh.utils.MaxBiddingUtils.getInstance().getMaxBiddingReportPid(mIntersGamePlayLoadName, maxAd.getNetworkPlacement(),
                            mDAUInterstitialGamePlayConfig, mDAUInterstitialGamePlayConfig.adzUnionIdVals, false);
                    NetworkPlatConfig networkPlatConfig = getVirIds(reportPid, maxAd.getAdUnitId());
                    networkPlatConfigs.put(mDAUInterstitialGamePlayConfig, networkPlatConfig);
                    int5ShowPlatJhPriceBean = PriceUtils.getInstance().getMaxPriceBean(maxAd, mDAUInterstitialGamePlayConfig,false,
                            getMaxPricePlatId(networkPlatConfig), getMaxPriceAdzPlat(networkPlatConfig), maxAd.getRevenue());
                    reportMaxBidPriceRequestSuccess(int5ShowPlatJhPriceBean.getMaxPriceSuccessPlat(), reportPid, mDAUInterstitialGamePlayConfig);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    isRequestGameInterstitial = false;
                    // A failed load is always reported as non-exchange, because no network name is
                    // available.
                    reportRequestAd(mDAUInterstitialGamePlayConfig, false);
                    reportRequestAdError(mDAUInterstitialGamePlayConfig, false, maxError.getCode(), maxError.getMessage(), interGamePlayStartTime);
                    reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                    mDAUInterstitialGamePlayListener.onAdLoadFailed(mDAUInterstitialGamePlayConfig.adzCode,
                            "onAdLoadFailed, id: " + s + ", error: " + maxError.getCode() + maxError.getMessage());
                    // Type 1 retries after the fixed DELAY_TIME, type 2 waits longer after each
                    // consecutive failure, and any other value does not retry.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log("gamePlayInters failed reload");
                                loadGamePlayInters();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadGamePlayInterCount++;
                        log(" reloadGamePlayInterForFailed reloadInterCount " + reloadGamePlayInterCount);
                        // Exponential back-off: counts 1, 2 and 3 give 2000, 4000 and 8000 ms, and
                        // the wait keeps doubling until a load succeeds.
                        int delay = ((int) Math.pow(2, reloadGamePlayInterCount)) * 1000;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log("gamePlayInters Runnable reloadInter");
                                loadGamePlayInters();
                            }
                        }, delay);
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    log("gamePlayInters onAdDisplayed : ");
                    mDAUInterstitialGamePlayListener.onShowAd(mDAUInterstitialGamePlayConfig.adzCode);
                    // Show time, show report and timeout removal apply only to MAX and exchange
                    // ads, while onShowAd is sent for every network.
                    if (MaxNetworkUtils.isMaxApplovin(mIntersGamePlayLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialGamePlayConfig, false);
                        removeShowTimeout(10);
                    } else if (MaxNetworkUtils.isMaxApplovinExchange(mIntersGamePlayLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialGamePlayConfig, true);
                        removeShowTimeout(10);
                    }
                }

                @Override
                public void onAdClicked(@NonNull MaxAd maxAd) {
                    log("gamePlayInters onAdClicked");
                    if (MaxNetworkUtils.isMaxApplovin(mIntersGamePlayLoadName)) {
                        reportClickAd(mDAUInterstitialGamePlayConfig, false);
                    } else if (MaxNetworkUtils.isMaxApplovinExchange(mIntersGamePlayLoadName)) {
                        reportClickAd(mDAUInterstitialGamePlayConfig, true);
                    }
                    mDAUInterstitialGamePlayListener.onClickAd(mDAUInterstitialGamePlayConfig.adzCode);
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    log("gamePlayInters onAdHidden");
                    // Passes the network name stored at load, so the close is handled for the
                    // network that supplied the ad.
                    closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName, false);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    log("onAdDisplayFailed");
                    // A failed display starts a fresh load at once, then reports the error with
                    // the failing ad's own network name.
                    loadGamePlayInters();
                    reportShowAdAdError(mDAUInterstitialGamePlayConfig, maxError.getCode(), maxError.getMessage(), maxAd.getNetworkName());
                }
            });
            interstitialGamePlayAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    // Saved per slot config, and cleared again by the next successful load.
                    saveCreativeId(mDAUInterstitialGamePlayConfig, creativeId);
                }
            });
            interstitialGamePlayAd.setRevenueListener(
                    new MaxAdRevenueListener() {
                        @Override
                        public void onAdRevenuePaid(MaxAd maxAd) {
                            if (maxAd != null) {
                                String adNetwork = maxAd.getNetworkName();
                                // Revenue from every paid impression goes to the ecpm callback,
                                // even when no price report follows below.
                                AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, maxAd.getRevenue());
                                boolean canReport = PriceUtils.canReportPurchase(maxAd.getRevenue(), PriceUtils.getAdzPlatByName(adNetwork), mDAUInterstitialGamePlayConfig.priceFilterMap);//是否是须上报的
                                String reportPid = ReportPidHelper.getReportPid(maxAd, mDAUInterstitialGamePlayConfig, false);
                                // A price report needs both a passing price filter and positive
                                // revenue. Revenue is scaled by one million, so 0.0025 becomes
                                // 2500. It goes to the MAX or exchange report, or for other
                                // networks straight to the report manager with the resolved
                                // placement id.
                                if (canReport && maxAd.getRevenue() > 0) {
                                    String price = com.common.common.utils.CommonUtils.doubleToString(maxAd.getRevenue() * 1000000.00f);
                                    if (MaxNetworkUtils.isMaxApplovin(adNetwork)) {
                                        reportPrice(mDAUInterstitialGamePlayConfig, price, 1, false);
                                    } else if (MaxNetworkUtils.isMaxApplovinExchange(adNetwork)) {
                                        reportPrice(mDAUInterstitialGamePlayConfig, price, 1, true);
                                    } else {
                                        com.jh.report.ReportManager.getInstance().reportPrice(reportPid, price, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                                    }
                                }

                                // A purchase record is built for every non-null ad whatever
                                // canReport says; canReport is passed along to reportMaxValue.
                                PurchaseReporter.PurchaseData purchaseData = new PurchaseReporter.PurchaseData(maxAd.getRevenue(), PLATFORM, mDAUInterstitialGamePlayConfig.adzCode, adNetwork);
                                purchaseData.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                                boolean isMaxMainNetWork = MaxNetworkUtils.isMaxMainNetWorkName(adNetwork);
                                // Second-bid prices come from the last loaded ad's bean and
                                // default to 0 when no load has succeeded.
                                purchaseData.setSecond_price_max(int5ShowPlatJhPriceBean == null ? 0 : int5ShowPlatJhPriceBean.getSecondBidPrice());
                                purchaseData.setSecond_price_backup(int5ShowPlatJhPriceBean == null ? 0 : int5ShowPlatJhPriceBean.getSecondBidPriceBackUp());
                                String creativeId = maxAd.getCreativeId();
                                // The creative id is set on the record only when the ad provides
                                // one.
                                if(creativeId != null){
                                    purchaseData.setCreativeId(creativeId);
                                }
                                // Tags the record with the ad code currently being shown for this
                                // slot.
                                purchaseData.setJhAdzCode(com.jh.sdk.AdSdkManager.getInstance().getCurrentShowAdsCode(mDAUInterstitialGamePlayConfig.adzCode));
                                reportMaxValue(purchaseData, isMaxMainNetWork, mDAUInterstitialGamePlayConfig, reportPid, canReport);
                            }
                        }
                    });
        }
        log("Max loadGamePlayInterstitial");
        // Always true at this point, because the object is created above when missing; the else
        // branch only logs.
        if (interstitialGamePlayAd != null) {
            loadGamePlayInters();
        } else {
            log("load error interstitialGamePlayAd is null");
        }
    }

/*
 * Loads an AppLovin MAX interstitial for the configured ad zone and turns its callbacks into
 * report calls and callbacks to the app's listener. loadInterstitial builds a single
 * MaxInterstitialAd on first use, attaches review, ad and revenue listeners, then starts a request
 * through loadInterAds. The listeners share fields. onAdLoaded stores the winning network name,
 * revenue and price bean. Clicks, displays and revenue reports later read those fields to choose
 * the flag passed to the report calls. The config and listener fields must be set before
 * loadInterstitial does anything. A failed load schedules a retry according to reloadAdType.
 */

    @Override
    public void loadInterstitial() {
        // The init gate comes first. If it fails, no ad object is created and nothing is loaded.
        if (!MediationAdapterManager.getInstance().InitAtRequest()) {
            return;
        }
        // Both fields are dereferenced inside every listener, so loading is refused until both are
        // set.
        if (mDAUInterstitialConfig == null || mDAUInterstitialListener == null) {
            return;
        }

        // The ad object and its listeners are built only once. Later calls skip straight to
        // loadInterAds and reuse them.
        if (interstitialAd == null) {
            // The zone's union id value is used as the MAX ad unit id.
            interstitialAd = new MaxInterstitialAd(mDAUInterstitialConfig.adzUnionIdVals);
            interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    saveCreativeId(mDAUInterstitialConfig, creativeId);
                }
            });
            interstitialAd.setListener(new MaxAdListener() {

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" Inters onAdClicked : ");
                    if (com.jh.utils.MaxNetworkUtils.isMaxApplovin(mIntersLoadName)) {
                        reportClickAd(mDAUInterstitialConfig, false);
                    } else if (com.jh.utils.MaxNetworkUtils.isMaxApplovinExchange(mIntersLoadName)) {
                        reportClickAd(mDAUInterstitialConfig, true);
                    }
                    mDAUInterstitialListener.onClickAd(mDAUInterstitialConfig.adzCode);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" Inters onAdHidden : ");
                    // Passes the last loaded network name, so the close is attributed to the
                    // network that filled the ad.
                    closeInter(mDAUInterstitialConfig, mIntersLoadName ,false);
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    isRequestInterstitial = false;
                    cleanCreativeId(mDAUInterstitialConfig);

                    // Records revenue and the network name before any reporting, because the
                    // report branches below read mIntersLoadName.
                    int1Ecpm = ad.getRevenue();
                    reloadInterCount = 0;
                    mIntersLoadName = ad.getNetworkName();
                    log(" Inters onAdLoaded networkName: " + mIntersLoadName);
                    mDAUInterstitialListener.onAdLoad(mDAUInterstitialConfig.adzCode);
                    // The boolean marks the exchange branch. Networks matching neither check get
                    // only the rotation reports below.
                    if (com.jh.utils.MaxNetworkUtils.isMaxApplovin(mIntersLoadName)) {
                        reportRequestAd(mDAUInterstitialConfig, false);
                        reportRequestAdScucess(mDAUInterstitialConfig, false, interStartTime);
                    } else if (com.jh.utils.MaxNetworkUtils.isMaxApplovinExchange(mIntersLoadName)) {
                        reportRequestAd(mDAUInterstitialConfig, true);
                        reportRequestAdScucess(mDAUInterstitialConfig, true, interStartTime);
                    }

                    reportRotaRequestAd(mDAUInterstitialConfig);
                    reportRotaRequestAdSuccess(mDAUInterstitialConfig,interStartTime);
                    //上报，竞价价格
                    String reportPid = com.jh.utils.MaxBiddingUtils.getInstance().getMaxBiddingReportPid(mIntersLoadName, ad.getNetworkPlacement(), mDAUInterstitialConfig, mDAUInterstitialConfig.adzUnionIdVals,false);
                    // Resolves the NetworkPlatConfig from the bidding report pid and the ad unit
                    // id. The result feeds both the map and the price bean.
                    NetworkPlatConfig networkPlatConfig = getVirIds(reportPid,ad.getAdUnitId());
                    networkPlatConfigs.put(mDAUInterstitialConfig, networkPlatConfig);
                    // The bean built here keeps second-bid prices, which the revenue listener
                    // later copies into PurchaseData.
                    intShowPlatJhPriceBean = PriceUtils.getInstance().getMaxPriceBean(ad,mDAUInterstitialConfig,false,getMaxPricePlatId(networkPlatConfig),getMaxPriceAdzPlat(networkPlatConfig),ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(intShowPlatJhPriceBean.getMaxPriceSuccessPlat(), reportPid,mDAUInterstitialConfig);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    // Cleared before reporting, so a retry scheduled below is not blocked by a
                    // stale in-flight flag.
                    isRequestInterstitial = false;
                    reportRequestAd(mDAUInterstitialConfig, false);
                    reportRequestAdError(mDAUInterstitialConfig, false, maxError.getCode(), maxError.getMessage(), interStartTime);
                    reportRotaRequestAd(mDAUInterstitialConfig);
                    reportRotaRequestAdFail(mDAUInterstitialConfig,interStartTime);

                    mDAUInterstitialListener.onAdLoadFailed(mDAUInterstitialConfig.adzCode," Inters onAdLoadFailed :   s : " + s + " getCode : " + maxError.getCode() + " getMessage : " + maxError.getMessage());
                    // The retry mode comes from reloadAdType. With any value other than 1 or 2, a
                    // failed load is not retried here.
                    if (reloadAdType == 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                log(" Inters failed reloadAd ");
                                loadInterAds();
                            }
                        }, DELAY_TIME);
                    } else if (reloadAdType == 2) {
                        reloadInterForFailed();
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    log(" Inters onAdDisplayFailed : ");
                    // A new request starts at once after a display failure, before the error is
                    // reported.
                    loadInterAds();
                    reportShowAdAdError(mDAUInterstitialConfig, maxError.getCode(), maxError.getMessage(), ad.getNetworkName());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" Inters onAdDisplayed : ");

                    mDAUInterstitialListener.onShowAd(mDAUInterstitialConfig.adzCode);
                    // Show time is recorded and the show timeout is removed only for the two MAX
                    // network checks. Other networks only get the listener callback.
                    if (com.jh.utils.MaxNetworkUtils.isMaxApplovin(mIntersLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialConfig, false);
                        removeShowTimeout(6);
                    } else if (com.jh.utils.MaxNetworkUtils.isMaxApplovinExchange(mIntersLoadName)) {
                        setInterShowTime();
                        reportShowAd(mDAUInterstitialConfig, true);
                        removeShowTimeout(6);
                    }
                }
            });
            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    // A null ad skips all revenue handling.
                    if (ad != null) {
                        String networkName = ad.getNetworkName();
                        AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType,ad.getRevenue());
                        // shouldReport gates only the price reports. The PurchaseData below is
                        // always built, and shouldReport is handed on to reportMaxValue.
                        boolean shouldReport = PriceUtils.canReportPurchase(ad.getRevenue(),PriceUtils.getAdzPlatByName(networkName),mDAUInterstitialConfig.priceFilterMap);
                        String reportPid = ReportPidHelper.getReportPid(ad,mDAUInterstitialConfig,false);
                        if (shouldReport) {
                            // Zero or negative revenue sends no price report.
                            if(ad.getRevenue() > 0){
                                // Revenue is scaled by one million before formatting. For example,
                                // a revenue of 0.0025 gives 2500.
                                String valuePrice = CommonUtils.doubleToString(ad.getRevenue() * 1E06);
                                // MAX's own networks report through reportPrice with the exchange
                                // flag. Any other network reports under the pid from
                                // ReportPidHelper.
                                if(com.jh.utils.MaxNetworkUtils.isMaxApplovin(networkName)){
                                    reportPrice(mDAUInterstitialConfig,valuePrice,1,false);
                                } else if(com.jh.utils.MaxNetworkUtils.isMaxApplovinExchange(networkName)){
                                    reportPrice(mDAUInterstitialConfig,valuePrice,1,true);
                                }else{
                                    ReportManager.getInstance().reportPrice(reportPid,valuePrice,mDAUInterstitialConfig.adzUnionIdVals);
                                }
                            }
                        }

                        PurchaseReporter.PurchaseData purchaseData = new PurchaseReporter.PurchaseData(ad.getRevenue(),PLATFORM,mDAUInterstitialConfig.adzCode,networkName);
                        purchaseData.setPrecisionTypeStr(ad.getRevenuePrecision());
                        boolean isMain = com.jh.utils.MaxNetworkUtils.isMaxMainNetWorkName(networkName);
                        // Both second prices fall back to 0 when no load has succeeded yet.
                        purchaseData.setSecond_price_max(intShowPlatJhPriceBean == null ? 0 : intShowPlatJhPriceBean.getSecondBidPrice());
                        purchaseData.setSecond_price_backup(intShowPlatJhPriceBean == null ? 0 : intShowPlatJhPriceBean.getSecondBidPriceBackUp());
                        String creativeId = ad.getCreativeId();
                        // Only a non-null creative id is set on the purchase data.
                        if( creativeId != null ){
                            purchaseData.setCreativeId(creativeId);
                        }

                        // Looks up the code of the ad currently showing for this zone and tags the
                        // purchase with it.
                        purchaseData.setJhAdzCode(AdSdkManager.getInstance().getCurrentShowAdsCode(mDAUInterstitialConfig.adzCode));

                        reportMaxValue(purchaseData,isMain,mDAUInterstitialConfig,reportPid ,shouldReport);
                    }
                }
            });
        }
        LogUtil.LogDByDebug("Max loadInterstitial");
        // Always true after the lazy build above, so the else branch only logs.
        if (interstitialAd != null) {
            loadInterAds();
        } else {
            LogUtil.LogDByDebug("interstitialAd is null");
        }
    }

/*
 * Drives AppLovin MAX rewarded video for a BaseAdsManager subclass and keeps the interstitial,
 * game-play interstitial and custom-video slot configs in step with SdkConfigManager. reSetConfig
 * re-reads each slot and accepts it only when adzUnionType is 3; it starts loading only while
 * isEnterGame is true. loadVideo creates a single MaxRewardedAd whose listeners share mutable
 * fields with the rest of the class (isVideoLoad, mVideoLoadName, networkPlatConfigs,
 * videoShowPlatJhPriceBean). Those listeners report request, show, click, completion and revenue
 * events, tagging each with PLATFORM or PLATFORM_EXCHANGE according to the winning network name.
 * Click reports are gated by canReportClick.
 */

  @Override
  public void loadVideo(){
    if (!MediationAdapterManager.getInstance().InitAtRequest()){
      return;
    }
    if (mDAUVideoConfig == null || mDAUVideoListener == null) {
      return;
    }
    // Created only once with the unit ids of the config current at that moment; later config
    // changes are seen by the listeners, which read mDAUVideoConfig at callback time, but the ad
    // unit stays the same.
    if (rewardedAd == null) {
      rewardedAd = MaxRewardedAd.getInstance(mDAUVideoConfig.adzUnionIdVals);
      rewardedAd.setListener(new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
          isRequestVideo = false;
          log(" Video toString : " + maxAd.toString());
          cleanCreativeId(mDAUVideoConfig);
          isVideoLoad = true;
          reloadVideoCount = 0;
          video1Ecpm = maxAd.getRevenue();
          mVideoLoadName = maxAd.getNetworkName();
          log(" Video onAdLoaded networkName: "+mVideoLoadName);
          mDAUVideoListener.onAdLoad(mDAUVideoConfig.adzCode);
          // Direct request reports go out only for the two AppLovin network names; other mediated
          // networks get only the rota reports below.
          if (MaxNetworkUtils.isMaxApplovin(mVideoLoadName)){
            reportRequestAd(mDAUVideoConfig,false);
            reportRequestAdScucess(mDAUVideoConfig,false,videoStartTime);
          }else if (MaxNetworkUtils.isMaxApplovinExchange(mVideoLoadName)){
            reportRequestAd(mDAUVideoConfig,true);
            reportRequestAdScucess(mDAUVideoConfig,true,videoStartTime);
          }
          //竞价上报轮询成功
          reportRotaRequestAd(mDAUVideoConfig);
          reportRotaRequestAdSuccess(mDAUVideoConfig,videoStartTime);
          // Resolves the bidding platform id for the winner, stores the matching NetworkPlatConfig
          // for later cover-view click reports, and builds the price bean whose second prices the
          // revenue listener reads.
          String reportPid =  MaxBiddingUtils.getInstance().getMaxBiddingReportPid(mVideoLoadName,maxAd.getNetworkPlacement(),
                  mDAUVideoConfig,mDAUVideoConfig.adzUnionIdVals,false);
          NetworkPlatConfig networkPlatConfig = getVirIds(reportPid,maxAd.getAdUnitId());
          networkPlatConfigs.put(mDAUVideoConfig,networkPlatConfig);
          videoShowPlatJhPriceBean = PriceUtils.getInstance().getMaxPriceBean(maxAd,mDAUVideoConfig,false,getMaxPricePlatId(networkPlatConfig),getMaxPriceAdzPlat(networkPlatConfig), maxAd.getRevenue());
          reportMaxBidPriceRequestSuccess(videoShowPlatJhPriceBean.getMaxPriceSuccessPlat(),reportPid,mDAUVideoConfig);
        }

        @Override
        public void onUserRewarded(com.applovin.mediation.MaxAd maxAd, com.applovin.mediation.MaxReward maxReward) {
          log(" video onUserRewarded : ");
          // Reward, completion and the completion report happen only when isVideoToInt returns
          // false for the current config.
          if (!isVideoToInt(mDAUVideoConfig)) {
            mDAUVideoListener.onVideoRewarded(mDAUVideoConfig.adzCode,"");
            mDAUVideoListener.onVideoCompleted(mDAUVideoConfig.adzCode);
            if (MaxNetworkUtils.isMaxApplovin(mVideoLoadName)){
              reportVideoCompleted(mDAUVideoConfig,false);
            }else if (MaxNetworkUtils.isMaxApplovinExchange(mVideoLoadName)){
              reportVideoCompleted(mDAUVideoConfig,true);
            }
          }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
          log(" video onAdDisplayed : ");
          mDAUVideoListener.onShowAd(mDAUVideoConfig.adzCode);

          // onShowAd fires for every network, but show-time, show report and timeout removal
          // happen only for the AppLovin and Exchange names.
          if (MaxNetworkUtils.isMaxApplovin(mVideoLoadName)){
            setVideoShowTime();
            reportShowAd(mDAUVideoConfig,false);
            removeShowTimeout(1);
          }else if (MaxNetworkUtils.isMaxApplovinExchange(mVideoLoadName)){
            setVideoShowTime();
            reportShowAd(mDAUVideoConfig,true);
            removeShowTimeout(1);
          }
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
          log(" video onAdHidden : ");
          // Hidden is treated as the end of the video and handed to closeVideo with false.
          closeVideo(false);
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
          log(" video onAdDisplayFailed : ");
          // A display failure starts a fresh load at once, before the error is reported with the
          // network name of the failed ad.
          loadVideoAds();
          reportShowAdAdError(mDAUVideoConfig,maxError.getCode(),maxError.getMessage(),maxAd.getNetworkName());
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
          log( " video onAdClicked : ");
          if (MaxNetworkUtils.isMaxApplovin(mVideoLoadName)){
            reportClickAd(mDAUVideoConfig,false);
          }else if (MaxNetworkUtils.isMaxApplovinExchange(mVideoLoadName)){
            reportClickAd(mDAUVideoConfig,true);
          }
          mDAUVideoListener.onClickAd(mDAUVideoConfig.adzCode);
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
          isRequestVideo = false;
          // Failures are always reported as non-exchange, since no network name is known for an
          // unfilled request.
          reportRequestAd(mDAUVideoConfig,false);
          reportRequestAdError(mDAUVideoConfig,false,maxError.getCode(),maxError.getMessage(),videoStartTime);
          //竞价上报轮询失败
          reportRotaRequestAd(mDAUVideoConfig);
          reportRotaRequestAdFail(mDAUVideoConfig,videoStartTime);

          log(" video onAdLoadFailed "+ " s : "+s
                  + " getCode : " + maxError.getCode()
                  + " getMessage : " + maxError.getMessage());
          mDAUVideoListener.onAdLoadFailed(mDAUVideoConfig.adzCode," code : " + maxError.getCode());
          // Reload follows reloadAdType; with the default 1 a retry runs 30 seconds later through
          // mHandler.
          if (reloadAdType == 1){
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                log(" video failed reloadAd");
                loadVideoAds();
              }
            },DELAY_TIME);
          }else if (reloadAdType == 2){
            reloadVideoForFailed();
          }
          // Cleared only after the listener callback and the retry are arranged.
          isVideoLoad = false;
        }
      });

      // Creative ids are saved per slot config here; onAdLoaded clears the saved id through
      // cleanCreativeId.
      rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
        @Override
        public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
          saveCreativeId(mDAUVideoConfig,creativeId);
        }
      });

     rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
       @Override
       public void onAdRevenuePaid(MaxAd ad) {
         if (ad!=null){
           String adSourceName = ad.getNetworkName();
           // The eCPM callback always receives the raw revenue, whether or not the price filter
           // lets the purchase be reported.
           AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, ad.getRevenue());
           boolean canReportPurchase = PriceUtils.canReportPurchase(ad.getRevenue(), PriceUtils.getAdzPlatByName(adSourceName),mDAUVideoConfig.priceFilterMap);
           String reportPid = ReportPidHelper.getReportPid(ad,mDAUVideoConfig, false);
           // Revenue is scaled by one million before formatting, so 0.0025 becomes 2500 ahead of
           // CommonUtils.doubleToString; non-AppLovin networks go to ReportManager with the
           // resolved report platform id.
           if (canReportPurchase && ad.getRevenue() > 0) {
             String price = CommonUtils.doubleToString(ad.getRevenue() * 1000000);
             if (MaxNetworkUtils.isMaxApplovin(adSourceName)){
               reportPrice(mDAUVideoConfig, price, 1,false);
             }else if (MaxNetworkUtils.isMaxApplovinExchange(adSourceName)){
               reportPrice(mDAUVideoConfig, price, 1,true);
             }else {
               com.jh.report.ReportManager.getInstance().reportPrice(reportPid, price, mDAUVideoConfig.adzUnionIdVals);
             }
           }
           //上报jh价格
           PurchaseReporter.PurchaseData purchaseData = new PurchaseReporter.PurchaseData(ad.getRevenue(), PLATFORM, mDAUVideoConfig.adzCode, adSourceName);
           purchaseData.setPrecisionTypeStr(ad.getRevenuePrecision());
           boolean isMainNetWork = MaxNetworkUtils.isMaxMainNetWorkName(adSourceName);
           // Second prices fall back to 0 when no fill has produced a price bean yet.
           purchaseData.setSecond_price_max(videoShowPlatJhPriceBean == null ? 0 : videoShowPlatJhPriceBean.getSecondBidPrice());
           purchaseData.setSecond_price_backup(videoShowPlatJhPriceBean == null ? 0 : videoShowPlatJhPriceBean.getSecondBidPriceBackUp());
           String adCreativeId = ad.getCreativeId();
           if (adCreativeId!=null){
             purchaseData.setCreativeId(adCreativeId);
           }
           purchaseData.setJhAdzCode(AdSdkManager.getInstance().getCurrentShowAdsCode(mDAUVideoConfig.adzCode));
           reportMaxValue(purchaseData,isMainNetWork,mDAUVideoConfig,reportPid,canReportPurchase);
         }
       }
     });
    }

    LogUtil.LogDByDebug("max loadVideo");
    // loadVideoAds runs on every call that passes the early checks, not only the first one.
    if (rewardedAd!=null){
      loadVideoAds();
    }else {
      LogUtil.LogDByDebug("rewardedAd is null");
    }
  }

  @Override
  public void onDestroy() {}

  @Override
  public void openTestMode() {
    // Opens the MAX mediation debugger and turns on verbose SDK logging.
    AppLovinSdk.getInstance(UserAppHelper.getApplication()).showMediationDebugger();
    AppLovinSdk.getInstance(UserAppHelper.getApplication()).getSettings().setVerboseLogging(true);
  }

  @Override
  public void pause(Context context) {
    // Pausing only hides the banner.
    setBannerVisibility( false);
  }

  @Override
  public void reSetConfig(Map<String, AdzConfig> configMap) {
    // The base class is updated first so the per-slot resets below see the new config map.
    super.reSetConfig(configMap);
    reSetBannerConfig();
    reSetInterstitialConfig();
    reSetGamePlayInterstitialConfig();
    reSetVideoConfig();
    reSetCustomVideoConfig();
  }

  public void reSetVideoConfig() {
    // A rejected config leaves the previous mDAUVideoConfig in place and only sets the stop flag.
    VideoAdConfig videoConfig = SdkConfigManager.getInstance().getVideoConfig(4, 0);
    if (videoConfig != null && videoConfig.adzUnionType == 3){
      stopLoadVideo = false;
      mDAUVideoConfig = videoConfig;
      if (isEnterGame){
        loadVideo();
      }
    }else {
      LogUtil.LogDByDebug("Max reSetVideoConfig");
      stopLoadVideo = true;
    }
  }

  public void reSetGamePlayInterstitialConfig() {
    InterstitialConfig intersConfig = SdkConfigManager.getInstance().getIntersConfig(1, 3);
    if (intersConfig != null && intersConfig.adzUnionType == 3){
      stopLoadGameInter = false;
      mDAUInterstitialGamePlayConfig = intersConfig;
      // Interstitial slots also need isRequestAds to approve the adz code before loading, unlike
      // the video slots.
      if (isEnterGame && SdkConfigManager.getInstance().isRequestAds(mDAUInterstitialGamePlayConfig.adzCode)) {
        loadGamePlayInterstitial();
      }
    }else {
      stopLoadGameInter = true;
    }
  }

  public void reSetInterstitialConfig() {
    InterstitialConfig intersConfig = SdkConfigManager.getInstance().getIntersConfig(1, 0);
    if (intersConfig != null && intersConfig.adzUnionType == 3){
      stopLoadInter = false;
      mDAUInterstitialConfig = intersConfig;
      if (isEnterGame && SdkConfigManager.getInstance().isRequestAds(mDAUInterstitialConfig.adzCode)) {
        loadInterstitial();
      }
    }else {
      stopLoadInter = true;
    }
  }

  public void reSetCustomVideoConfig() {
    VideoAdConfig videoConfig = SdkConfigManager.getInstance().getVideoConfig(4, 2);
    if (videoConfig != null && videoConfig.adzUnionType == 3){
      stopLoadCusVideo = false;
      mDAUCustomVideoConfig = videoConfig;
      if (isEnterGame){
        loadCustomVideo();
      }
    }else {
      LogUtil.LogDByDebug("Max reSetCustomVideoConfig");
      stopLoadCusVideo = true;
    }
  }

  @Override
  public void reportCustomVideoClick() {
    if (mDAUCustomVideoConfig == null){
      return;
    }
    reportPlatformClick(mDAUCustomVideoConfig);
  }

  @Override
  public void reportGameAdsBack(String type) {
      switch (type){
        case "VIDEO":
          break;
        case "INTERSTITAL":
          if (mDAUInterstitialConfig ==null) return;
          reportPlatformBack(mDAUInterstitialConfig);
          break;
        case "INTERSTITAL5":
          if (mDAUInterstitialGamePlayConfig == null) return;
          reportPlatformBack(mDAUInterstitialGamePlayConfig);
          break;
        case "VIDEO3":
          break;
      }
  }

  public void reportBannerRotaRequestAd(final AdzConfig adzConfig, MaxJhBannerView maxJhBannerView) {
    // winPrice is added only while exploring, with 8 decimals in US locale and non-positive floors
    // clamped to 0, so a floor of 0.0015 is sent as "0.00150000".
    HashMap<String, Object> paramsMap = getReportMap(adzConfig);
    paramsMap.put("platformId", PLATFORM);
    if (isStartExplore()){
      paramsMap.put("winPrice", String.format(Locale.US, "%.8f", maxJhBannerView.getFloorPrice() > 0 ?maxJhBannerView.getFloorPrice():0));
    }
    paramsMap.put("upType", 7);
    GameParamProvider.getInstance().reportEventSever(paramsMap);
  }

  protected void reportClickAd(final AdzConfig adzConfig, boolean applovinExchange) {
    // Without the gate open, only the new-style click event with flag 1 is logged.
    if (!canReportClick) {
      adsOnClickNewEvent(adzConfig,1);
      return;
    }
    canReportClick = false;
    HashMap<String, Object> paramsMap = getReportMap(adzConfig);
    // Exchange clicks are reported as a sub-platform with PLATFORM as parent id.
    if (applovinExchange) {
      paramsMap.put("platformId", PLATFORM_EXCHANGE);
      paramsMap.put("isSubPlat", 3);
      paramsMap.put("pPlatId", PLATFORM);
    } else {
      paramsMap.put("platformId", PLATFORM);
    }
    if (adzConfig.adzType == 0){
      // Click position is attached only when adzType is 0.
      paramsMap.put("pos", com.jh.view.BannerRootView.lastClickPosition);
    }
    // Game params are merged after the platform fields, so a matching key from the game params
    // replaces them; upType is put afterwards and always stays 4.
    paramsMap.putAll(GameParamProvider.getInstance().getGameParam());
    paramsMap.put("upType", 4);
    PriceUtils.getInstance().updateSceneAdzCode(paramsMap,4,adzConfig.adzCode);
    GameParamProvider.getInstance().reportEventSever(paramsMap);
    if (canReportInterLevel(adzConfig)){
      ReportParamsBuilder.handleAdsLevel("inters_click_level");
    }
    adsOnClickNewEvent(adzConfig,0);
    // A counted click also blocks interstitial display through UserApp and records count type 4
    // for the adz id.
    UserApp.setAllowShowInter(false);
    setNumCount(adzConfig.adzId,4);
  }

  protected void reportClickAdCoverView(String networkName, AdzConfig adzConfig) {
    NetworkPlatConfig networkPlatConfig = networkPlatConfigs.get(adzConfig);
    HashMap<String, Object> map = new HashMap<>(16);
    map.put("adzId",adzConfig.adzId);
    map.put("adzCode", adzConfig.adzCode);
    map.put("setId", adzConfig.setId);
    map.put("flowGroupId", adzConfig.flowGroupId);
    map.put("rotaId", adzConfig.rotaId);
    // Only the direct AppLovin name falls back to pplatid 0 and PLATFORM; Exchange and other
    // networks use the stored NetworkPlatConfig when one exists for the slot.
    if (!MaxNetworkUtils.isMaxApplovin(networkName) && networkPlatConfig != null){
      map.put("pplatid",networkPlatConfig.pPlatId);
      map.put("platId",networkPlatConfig.platformId);
    }else {
      map.put("pplatid",0);
      map.put("platId",PLATFORM);
    }
    AnalyticsEvents.logEventWithParams("click_ad_cover_view", map, 1);
  }

/*
 * Ties AppLovin MAX interstitial and rewarded ads to the game's show requests and reports ad
 * lifecycle events as maps built by getReportMap. Each show method resets its eCPM field, checks
 * the stored config and the MAX ad's readiness, tells the caller the outcome, adds a full-screen
 * close overlay, arms a show timeout and then shows the ad on the Activity held in mContext. The
 * report methods stamp a platform id and an upType code on the map and send it through
 * GameParamProvider. Show and completion reports share two flags, so a completion is reported at
 * most once after each show.
 */
/**
 * 广告管理器
 *
 */

    /**
     * Sends a request report only for the two interstitial types whose config is set; VIDEO3,
     * VIDEO and unknown types do nothing, and a null adType throws NullPointerException from the
     * string switch.
     */
    @Override
    public void reportGameAdsRequest(String adType) {
        switch (adType) {
            case "VIDEO3":
                break;
            case "INTERSTITAL":
                if (mDAUInterstitialConfig == null) {
                    return;
                }
                reportPlatformRequest(mDAUInterstitialConfig);
                break;
            case "INTERSTITAL5":
                if (mDAUInterstitialGamePlayConfig == null) {
                    return;
                }
                reportPlatformRequest(mDAUInterstitialGamePlayConfig);
                break;
            case "VIDEO":
                break;
        }
    }

    /**
     * Delegates with false as the second argument.
     */
    public void showBanner(int type) {
        showBanner(type, false);
    }

    /**
     * Returns true only when a splash config exists and the adapter manager reports that it showed
     * a hot splash.
     */
    @Override
    public boolean showHotSplash() {
        if (mDAUSplashConfig == null) {
            return false;
        }

        // The request is reported before the adapter is asked, so a request is counted even when
        // no splash is shown.
        reportPlatformRequest(mDAUSplashConfig);
        if (!HotSplashManager.getInstance().showHotSplash()) {
            return false;
        }

        // The timeout is armed only after a successful show.
        postShowTimeout(14, mSplashLoadName, mDAUSplashConfig);
        return true;
    }

    /**
     * Shows the game-play interstitial held in interstitialGamePlayAd, following the same steps as
     * showInterstitial with its own config, load name, close flag and timeout code 10.
     */
    @Override
    public void showGamePlayInterstitial(final AdEventCallbacks.TryShowCallback callback) {
            int5Ecpm = 0.0;
            if (mDAUInterstitialGamePlayConfig == null) {
                notifyTryShowResult(callback, "INTERSTITAL5", false, " showGamePlayInterstitial false ", 0.0d);
                return;
            }

            // isReady is false until MAX has loaded an ad, so an ad that is still loading reports
            // a failed try.
            if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
                // The caller hears of success before the overlay, timeout and show steps run.
                notifyTryShowResult(callback, "INTERSTITAL5", true, "", int5Ecpm);
                // Tapping the overlay's close control closes this interstitial through
                // closeInterGamePlay with true as the last argument.
                getFullScreenView().addFullScreenView(new FullScreenViewUtil.FullScreenCloseListener() {
                    @Override
                    public void onTouchCloseAd() {
                        closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName, true);
                    }
                });
                isInterGamePlayClose = false;
                postShowTimeout(10, mIntersGamePlayLoadName, mDAUInterstitialGamePlayConfig);
                // mContext must be an Activity; the cast throws ClassCastException for any other
                // Context. If the activity is gone, the method returns after success was already
                // reported and the timeout armed.
                if (mContext == null || ((Activity)mContext).isFinishing()) {
                    return;
                }
                interstitialGamePlayAd.showAd((Activity)mContext);
            } else {
                notifyTryShowResult(callback, "INTERSTITAL5", false, " showGamePlayInterstitial isAdReady false ", 0.0d);
            }
    }

    /**
     * Shows the main interstitial: with no config or no ready ad the callback gets false and 0.0;
     * otherwise it gets true, then the overlay, the close flag reset, timeout code 6 and showAd
     * follow in that order.
     */
    @Override
    public void showInterstitial(final AdEventCallbacks.TryShowCallback callback) {
        log(" showInterstitial location : ");

            int1Ecpm = 0.0;

            if (mDAUInterstitialConfig == null) {
                notifyTryShowResult(callback, "INTERSTITAL", false, " showInterstitial false ", 0.0d);
                return;
            }
            if (interstitialAd != null && interstitialAd.isReady()) {
                notifyTryShowResult(callback, "INTERSTITAL", true, "", int1Ecpm);
                getFullScreenView().addFullScreenView(new FullScreenViewUtil.FullScreenCloseListener() {
                    @Override
                    public void onTouchCloseAd() {
                        closeInter(mDAUInterstitialConfig, mIntersLoadName, true);
                    }
                });
                isInterClose = false;

                postShowTimeout(6, mIntersLoadName, mDAUInterstitialConfig);

                if (mContext == null || ((Activity)mContext).isFinishing()) {
                    return;
                }
                interstitialAd.showAd((Activity)mContext);
            } else {
                notifyTryShowResult(callback, "INTERSTITAL", false, " showInterstitial isAdReady false ", 0.0d);
            }
    }

    /**
     * Shows the rewarded ad in customRewardedAd; unlike the interstitials, the overlay, timeout
     * (code 3) and show run on the UI thread through runOnUiThread.
     */
    @Override
    public void showCustomVideo(final AdEventCallbacks.TryShowCallback callback) {

            video3Ecpm = 0.0;

            if (mDAUCustomVideoConfig == null) {
                notifyTryShowResult(callback, "VIDEO3", false, " mDAUCustomVideoConfig null ", 0.0d);
                return;
            }

            if (customRewardedAd != null && customRewardedAd.isReady()) {
                notifyTryShowResult(callback, "VIDEO3", true, "", video3Ecpm);
                // Checked before posting so nothing is queued for a finishing activity; the
                // callback has already been told true.
                if (mContext == null || ((Activity)mContext).isFinishing()) {
                    return;
                }
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closing from the overlay calls closeCustomVideo(true) and logs the
                        // close.
                        getFullScreenView().addFullScreenView(new FullScreenViewUtil.FullScreenCloseListener() {
                            @Override
                            public void onTouchCloseAd() {
                                log("video FullScreenView close");
                                closeCustomVideo(true);
                            }
                        });
                        isCustomVideoClose = false;
                        postShowTimeout(3, mCustomVideoLoadName, mDAUCustomVideoConfig);
                        // Checked again because the activity may finish between posting the
                        // Runnable and running it.
                        if (mContext != null && !((Activity)mContext).isFinishing()) {
                            customRewardedAd.showAd((Activity)mContext);
                        }
                    }
                });
            } else {
                notifyTryShowResult(callback, "VIDEO3", false, "  showCustomVideo isReady false ", 0.0d);
            }
    }

    /**
     * Only makes the banner visible again; the Context argument is not used.
     */
    @Override
    public void resume(Context activity) {
        setBannerVisibility(true);
    }

    /**
     * Sends one upType 18 report per usable bid, marking the bid whose network_placement equals
     * hitAdNetworkName with winPrice and every other bid with losePrice.
     */
    public void reportMaxBidPriceRequestSuccess(List<HashMap<String, Object>> bidPriceList, String hitAdNetworkName, AdzConfig adzConfig) {
        // Runs only when the config's maxbid_report custom param reads as 1; a missing value
        // defaults to 0 and stops the method.
        if (CommonUtils.toLong(adzConfig.customParams.get("maxbid_report"), 0L) != 1L) {
            return;
        }
        String adzUnionIdVals = adzConfig.adzUnionIdVals;
        // An empty list, an empty winner name or an empty adzUnionIdVals sends nothing.
        if (bidPriceList == null || bidPriceList.isEmpty() || TextUtils.isEmpty(hitAdNetworkName) || TextUtils.isEmpty(adzUnionIdVals)) {
            return;
        }

        // Items lacking a placement or network name, with a negative or missing revenue, or for
        // which getMaxPriceExtraMessage returns null are skipped without ending the loop.
        for (HashMap<String, Object> item : bidPriceList) {
            if (item == null || item.isEmpty()) {
                continue;
            }

            String adNetworkPlacement = CommonUtils.asString(item.get("network_placement"));
            String adNetworkName = CommonUtils.asString(item.get("network_name"));
            if (TextUtils.isEmpty(adNetworkPlacement) || TextUtils.isEmpty(adNetworkName)) {
                continue;
            }

            // A missing revenue defaults to -1.0, so the check below drops it; a revenue of 0 is
            // still reported.
            double revenue = CommonUtils.parseDouble(item.get("revenue"), -1.0);
            if (revenue < 0) {
                continue;
            }
            HashMap<String, Object> extraParams = getMaxPriceExtraMessage(adNetworkName, adNetworkPlacement, adzUnionIdVals);
            if (extraParams == null) {
                continue;
            }
            HashMap<String, Object> map = getReportMap(adzConfig);
            map.putAll(extraParams);
            // The match is on placement, not on network name: bids with placements A and B and a
            // hit name of B give A a losePrice and B a winPrice.
            if (TextUtils.equals(adNetworkPlacement, hitAdNetworkName)) {
                // Locale.US keeps a dot as the decimal separator; a revenue of 0.0123 is sent as
                // "0.01230000".
                map.put("winPrice", String.format(Locale.US, "%.8f", revenue));
            } else {
                map.put("losePrice", String.format(Locale.US, "%.8f", revenue));
            }
            map.put("upType", 18);
            GameParamProvider.getInstance().reportEventSever(map);
        }
    }

    @Override
    public void reportVideoClick() {
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    /**
     * Reports a show error as upType 26, sending up to two events and then a new-style error event
     * of type 7.
     */
    public void reportShowAdAdError(AdzConfig adzConfig, int errorCode, String errorMsg, String mediationPlatform) {
        // isMainNetwork decides whether the first event is sent, and isExchange chooses the
        // exchange platform ids inside it.
        boolean isMainNetwork = MaxNetworkUtils.isMaxMainNetWorkName(mediationPlatform);
        boolean isExchange = MaxNetworkUtils.isMaxApplovinExchange(mediationPlatform);
        if (isMainNetwork) {
            HashMap<String, Object> map = getReportMap(adzConfig);
            if (isExchange) {
                map.put("platformId", PLATFORM_EXCHANGE);
                map.put("isSubPlat", 3);
                map.put("pPlatId", PLATFORM);//主交易平台id
            } else {
                map.put("platformId", PLATFORM);
                map.put("pPlatId", 0);//主交易平台id
            }
            map.put("upType", 26);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            PriceUtils.getInstance().updateSceneAdzCode(map, 26, adzConfig.adzCode);
            GameParamProvider.getInstance().reportEventSever(map);
        }

        // This second event is always sent, with PLATFORM as platformId, pPlatId 0 and
        // mediationType 3, whatever the platform name was.
        HashMap<String, Object> map = getReportMap(adzConfig);
        map.put("platformId", PLATFORM);
        map.put("pPlatId", 0);//主交易平台id
        map.put("upType", 26);
        map.put("error_code", "" + errorCode);
        map.put("error_msg", errorMsg);
        map.put("mediationType", 3);//聚合类型
        PriceUtils.getInstance().updateSceneAdzCode(map, 26, adzConfig.adzCode);
        GameParamProvider.getInstance().reportEventSever(map);
        // The new-style error event also receives isMainNetwork.
        adsOnNewEventError(AdTypeConstants.typeSeven, adzConfig, errorCode, errorMsg, isMainNetwork);
    }

    /**
     * Sends upType 6 with PLATFORM; for adzType 1 it also merges the game value params for the adz
     * code.
     */
    public void reportPlatformBack(AdzConfig adzConfig) {
        HashMap<String, Object> map = getReportMap(adzConfig);
        map.put("platformId", PLATFORM);
        map.put("upType", 6);
        // The null check guards only this branch; getReportMap has already been called with the
        // same config.
        if (adzConfig != null && adzConfig.adzType == 1) {
            map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        }
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /**
     * Same shape as reportPlatformBack but with upType 5; the splash and interstitial show paths
     * call it as the request report.
     */
    public void reportPlatformRequest(AdzConfig adzConfig) {
        HashMap<String, Object> map = getReportMap(adzConfig);
        map.put("platformId", PLATFORM);
        map.put("upType", 5);
        if (adzConfig != null && adzConfig.adzType == 1) {
            map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        }
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /**
     * Click report through the shared helper with upType 12 and PLATFORM.
     */
    public void reportPlatformClick(AdzConfig adzConfig) {
        reportAdsUpEvent(adzConfig, 12, PLATFORM);
    }

    /**
     * Sends upType 1 when an ad load starts, and counts it with setNumCount slot 1.
     */
    protected void reportRequestAd(AdzConfig adzConfig, boolean isExchange) {
        HashMap<String, Object> map = getReportMap(adzConfig);

        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
        }
        // Slots 1, 2 and 3 of setNumCount are used for request, fill and show in this class.
        setNumCount(adzConfig.adzId, 1);
        map.put("upType", 1);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /**
     * Sends upType 2 when a load succeeds, with fillTime in seconds and setNumCount slot 2.
     */
    protected void reportRequestAdScucess(AdzConfig adzConfig, boolean isExchange, double loadStartTime) {
        HashMap<String, Object> map = getReportMap(adzConfig);

        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
        }
        // loadStartTime is compared with currentTimeMillis, so it must be in epoch milliseconds.
        long loadEndTime = System.currentTimeMillis();
        double fillTime = loadEndTime - loadStartTime;
        // fillTime is left out only when exactly 0 ms passed.
        if (fillTime != 0) {
            // Converted to seconds and kept within -1 to 300: a start of 1000 and an end of 3500
            // give 2.5, an elapsed 400000 ms gives 300, and any negative gap gives -1.
            double time = fillTime / 1000;
            if (time < 0) {
                time = -1;
            }
            if (time > 300) {
                time = 300;
            }
            map.put("fillTime", time);
        }
        setNumCount(adzConfig.adzId, 2);
        map.put("upType", 2);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /**
     * Sends upType 3 when an ad is shown, through the real-time sender rather than the usual one,
     * and arms the click and completion flags.
     */
    protected void reportShowAd(AdzConfig adzConfig, boolean isExchange) {
        canReportClick = true;// 可以触发点击上报
        canReportVideoCompleted = true;
        HashMap<String, Object> map = getReportMap(adzConfig);

        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
        }

        map.put("upType", 3);
        PriceUtils.getInstance().updateSceneAdzCode(map, 3, adzConfig.adzCode);
        map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        // Only this report in the class goes through reportEventSeverRealTime.
        GameParamProvider.getInstance().reportEventSeverRealTime(map);//实时上报

        // canReportInterLevel decides whether the interstitial show level is updated.
        if (canReportInterLevel(adzConfig)) {
            ReportParamsBuilder.handleAdsLevel("inters_show_level");
        }

        // adzType 0 skips the new-style event; adzType 1, or an adz code starting with SPLASH2,
        // counts as an insert show, and every other type as a plain ad show.
        if (adzConfig.adzType != 0) {
            if (adzConfig.adzType == 1 ||
                    (!TextUtils.isEmpty(adzConfig.adzCode) && adzConfig.adzCode.startsWith("SPLASH2"))) {
                adsOnInsertShowNewEvent(adzConfig);
            } else {
                adsOnAdShowNewEvent(adzConfig);
            }
        }

        setNumCount(adzConfig.adzId, 3);
    }

    /**
     * Sends upType 16 for a finished video with the full game params, then the type 5 new-style
     * event.
     */
    protected void reportVideoCompleted(AdzConfig adzConfig, boolean isExchange) {
        if (!canReportVideoCompleted) {// 已经触发过视频完播了
            return;
        }
        canReportVideoCompleted = false;
        HashMap<String, Object> map = getReportMap(adzConfig);
        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
        }
        map.putAll(GameParamProvider.getInstance().getGameParam());
        map.put("upType", 16);
        PriceUtils.getInstance().updateSceneAdzCode(map, 16, adzConfig.adzCode);
        GameParamProvider.getInstance().reportEventSever(map);

        // The video click level is updated for adzType 4 or for configs that isIntToVideo accepts.
        if (adzConfig.adzType == 4 || isIntToVideo(adzConfig)) {
            ReportParamsBuilder.handleAdsLevel("video_click_level");
        }
        adsOnNewEvent(5, adzConfig);
    }

    /**
     * Sends upType 9 for a failed rotation request with backTime in seconds, capped at 300; unlike
     * the success report, a negative time is sent as is.
     */
    public void reportRotaRequestAdFail(AdzConfig config, double startReqTime) {
        long endReqTime = System.currentTimeMillis();
        double backTime = (endReqTime - startReqTime) / 1000;
        if (backTime > 300) {
            backTime = 300;
        }
        getReportMap(config).put("platformId", PLATFORM);
        HashMap<String, Object> map = getReportMap(config);
        map.put("platformId", PLATFORM);
        map.put("backTime", backTime);
        map.put("upType", 9);
        GameParamProvider.getInstance().reportEventSever(map);

    }

    /**
     * Sends upType 21 for a successful rotation request, with fillTime in seconds kept within -1
     * to 300, as in reportRequestAdScucess.
     */
    public void reportRotaRequestAdSuccess(AdzConfig config, double startReqTime) {
        long endReqTime = System.currentTimeMillis();
        double fillTime = (endReqTime - startReqTime) / 1000;
        if (fillTime < 0) {
            fillTime = -1;
        }
        if (fillTime > 300) {
            fillTime = 300;
        }
        getReportMap(config).put("platformId", PLATFORM);
        HashMap<String, Object> map = getReportMap(config);
        map.put("platformId", PLATFORM);
        map.put("fillTime", fillTime);
        map.put("upType", 21);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /**
     * Rotation request report through the shared helper with upType 7.
     */
    public void reportRotaRequestAd(AdzConfig config) {
        reportAdsUpEvent(config, 7, PLATFORM);
    }

    /**
     * Sends upType 10 with PLATFORM and nothing else added.
     */
    public void reportTimeOutFail(AdzConfig config) {

        HashMap<String, Object> map = getReportMap(config);
        map.put("platformId", PLATFORM);
        map.put("upType", 10);
        GameParamProvider.getInstance().reportEventSever(map);

    }

    /**
     * Reports a load failure as upType 23 only when the online switch is on, then sends the type 6
     * new-style error only when StatisticFilter allows ad reports.
     */
    public void reportRequestAdError(AdzConfig adzConfig, boolean isExchange, int errorCode, String errorMsg, double loadStartTime) {
        HashMap<String, Object> map = getReportMap(adzConfig);

        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
            map.put("pPlatId", 0);//主交易平台id
        }
        long loadEndTime = System.currentTimeMillis();
        // In seconds, like the other timing fields; it is clamped to -1 to 300 only inside the
        // switch branch, where it is sent.
        double backTime = (loadEndTime - loadStartTime) / 1000;

        // The REPORT_REQUEST_AD_FAIL online param defaults to false, so nothing is sent unless it
        // is set.
        boolean reportRequestAdFail = CommonUtils.parseBoolean(AppCommonApi.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if(reportRequestAdFail){
            if (backTime < 0) {// 异常数据处理
                backTime = -1;
            }
            if (backTime > 300) {// 超过五分钟
                backTime = 300;
            }
            map.put("backTime", backTime);
            map.put("upType", 23);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            GameParamProvider.getInstance().reportEventSever(map);

            // The same map is sent a second time with mediationType 3 added, so each failure gives
            // two upType 23 events.
            map.put("mediationType", 3);//聚合类型
            GameParamProvider.getInstance().reportEventSever(map);
        }
        
        // This switch gates only the new-style error; it does not stop the upType 23 events sent
        // above.
        boolean adReportSwitch = StatisticFilter.getInstance().isAdReportable();
        if(!adReportSwitch ){
            return;
        }

        adsOnNewEventError(AdTypeConstants.typeSix, adzConfig, errorCode, errorMsg);

    }

    /**
     * Sends upType 22 with the price formatted by CommonUtils.formatPrice, the caller's priceType
     * and the game value params for the adz code.
     */
    public void reportPrice(AdzConfig adzConfig, String price, int priceType, boolean isExchange) {
        HashMap<String, Object> map = getReportMap(adzConfig);
        if (isExchange) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
        }

        map.put("showPrice", CommonUtils.formatPrice(price));
        map.put("priceType", priceType);
        map.put("upType", 22);

        PriceUtils.getInstance().updateSceneAdzCode(map, 22, adzConfig.adzCode);
        map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        GameParamProvider.getInstance().reportEventSever(map);

    }

    /**
     * Sends upType 13 with the interstitial close time in itstCloseTime; closeTime is sent as
     * given, with no unit conversion.
     */
    public void reportIntersClose(AdzConfig adzConfig, int closeTime) {
        HashMap<String, Object> map = getReportMap(adzConfig);
        map.put("platformId", PLATFORM);
        map = getReportMap(adzConfig);
        map.put("platformId", PLATFORM);
        map.put("itstCloseTime", closeTime);
        map.put("upType", 13);
        PriceUtils.getInstance().updateSceneAdzCode(map, 13, adzConfig.adzCode);
        GameParamProvider.getInstance().reportEventSever(map);
    }

/*
 * Shows AppLovin MAX rewarded video ads, reports ad failures as analytics events, and watches show
 * calls for timeouts across video, interstitial, splash and banner placements. startRquestAds must
 * run before any show, because it stores the context that the show paths cast to Activity and
 * creates the timeout handler. showVideo posts a message coded by ad type, and ShowTimeoutHandler
 * maps that code back to the matching config and loaded network name to report a show timeout.
 */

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
                    getFullScreenView().addFullScreenView(new FullScreenViewUtil.FullScreenCloseListener() {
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
        reloadAdType = CommonUtils.parseInt(com.jh.utils.OnlineConfigUtils.getOnlineParamsFormLaunch("max_fail_reload_type"), 2);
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
        this.mBannerTopY = mBannerTopY;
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
