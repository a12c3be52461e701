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

    private void adsOnAdShowNewEvent(AdzConfig y_) {

        // Video placements converted to interstitials are reported as insert_show instead, so one
        // impression never produces both events.
        if (isVideoToInt(y_)) {
            adsOnInsertShowNewEvent(y_);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(y_);
        map.put("jhsdk", "max");

        map.put("adz_type", (y_).adzType);
        map.put("creative_id_sdk", getCreative(y_));
        LogUtil.LogDByDebug("DAUAdsManagerAdmob app_ad_show " + "creativeId: " + getCreative(y_));

        // Game values are added after the SDK keys, so a game parameter with the same key
        // overwrites "jhsdk", "adz_type" or "creative_id_sdk".
        map.putAll(GameParamProvider.getInstance().getGameValueParam(y_.adzCode));
        AnalyticsEvents.logEventWithParams(AdTypeConstants.emptyNames[2], map, 1, 4);
    }

    private void adsOnClickNewEvent(AdzConfig y_, int reClick) {
        HashMap<String, Object> map = createBaseNewEvent(y_);
        map.put("jhsdk", "max");
        String creative = getCreative(y_);
        // 探索中 创意ID 使用平台返回的创意
        if (isStartExplore() && showBannerAdView != null && showBannerAdView.isExploreBanner()) {
            creative = showBannerAdView.getCreativeId();
        }

        map.put("creative_id_sdk", creative);
        map.put("reClick", reClick);
        LogUtil.LogDByDebug("DAUAdsManagerMax app_ad_click " + "creativeId: " + creative + " reClick(0 去重之后的点击，1 未去重部分点击) " + reClick);
        map.putAll(GameParamProvider.getInstance().getGameValueParam(y_.adzCode));
        AnalyticsEvents.logEventWithParams(AdTypeConstants.emptyNames[3], map, 1, 4);
    }

    private void adsOnInsertCloseNewEvent(AdzConfig y_) {
        // Interstitials converted to video send no insert_close; closeInter reports a video
        // completion for them instead.
        if (isIntToVideo(y_)) {
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(y_);
        // inter_name is added only when non-empty, and mode_difficulty only when it is not -1, so
        // absent values never appear as keys.
        if (!TextUtils.isEmpty(SdkConfigManager.getInstance().mInterName)) {
            map.put("inter_name", SdkConfigManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getModeDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty());
        }

        // Uses getGameParam here, while the show and click events use getGameValueParam.
        map.putAll(GameParamProvider.getInstance().getGameParam(y_.adzCode));
        map.putAll(StatisticFilter.getInstance().getProperties());
        AnalyticsEvents.logEventWithParams("insert_close", map, 1, 4);
    }

    private boolean canReportInterLevel(AdzConfig y_) {
        // True for type 1 or video-to-interstitial placements, unless the config is
        // interstitial-to-video: type 1 not converted gives true, and any interstitial-to-video
        // config gives false.
        if (!isIntToVideo(y_) && (y_.adzType == 1 || isVideoToInt(y_))) {
            return true;
        }

        return false;
    }

    private void cleanCreativeId(AdzConfig y_) {
        // Null checks make removal a no-op for a missing map or config.
        if (creativeIdMap != null && y_ != null) {
            creativeIdMap.remove(y_);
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
    private void closeInter(InterstitialConfig w, String platformName, boolean reward) {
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
            reportClickAdCoverView(platformName, w);

        }
        removeFullScreenView();

        boolean isMainNetwork = MaxNetworkUtils.isMaxMainNetWorkName(platformName);
        // Main networks get the close-time report, insert_close, and, for interstitial-to-video
        // placements, a completion whose second argument says whether the platform is AppLovin
        // Exchange.
        if (isMainNetwork) {
            reportInterCloseTime(w);
            adsOnInsertCloseNewEvent(w);
            if (isIntToVideo(w)) {
                reportVideoCompleted(w, MaxNetworkUtils.isMaxApplovinExchange(platformName));
            }
        }
        mDAUInterstitialListener.onCloseAd(w.adzCode);

    }

    /**
     * 关闭游戏前贴
     */
    private void closeInterGamePlay(InterstitialConfig w, String platformName, boolean reward) {
        // Mirrors closeInter but uses its own closed flag, reload method and listener, so closing
        // one kind of interstitial never blocks the other.
        loadGamePlayInters();
        if (isInterGamePlayClose) {
            return;
        }
        isInterGamePlayClose = true;
        if (reward) {
            reportClickAdCoverView(platformName, w);
        }
        removeFullScreenView();

        boolean isMainNetwork = MaxNetworkUtils.isMaxMainNetWorkName(platformName);
        if (isMainNetwork) {
            reportInterCloseTime(w);
            adsOnInsertCloseNewEvent(w);
            if (isIntToVideo(w)) {
                reportVideoCompleted(w, MaxNetworkUtils.isMaxApplovinExchange(platformName));
            }
        }
        mDAUInterstitialGamePlayListener.onCloseAd(w.adzCode);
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

    private void adsOnInsertShowNewEvent(AdzConfig y_) {
        // Interstitials converted to video are reported through adsOnAdShowNewEvent, the
        // counterpart of the rerouting there.
        if (isIntToVideo(y_)) {
            adsOnAdShowNewEvent(y_);
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent(y_);

        map.put("creative_id_sdk", getCreative(y_));
        if (StatisticFilter.getInstance().getModeDifficulty() != -1) {
            map.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty());
        }
        LogUtil.LogDByDebug("DAUAdsManagerAdmob insert_show " + "creativeId: " + getCreative(y_));
        if (!TextUtils.isEmpty(SdkConfigManager.getInstance().mInterName)) {
            map.put("inter_name", SdkConfigManager.getInstance().mInterName);
        }

        map.putAll(GameParamProvider.getInstance().getGameValueParam(y_.adzCode));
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
}
