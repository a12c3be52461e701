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
package com.ads.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.AppCommonApi;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtils;
import com.synovan.adapters.HotSplashManager;
import com.synovan.adapters.MaxJhBannerView;
import com.synovan.adapters.MediationAdapterManager;
import com.synovan.adapters.ReportPidHelper;
import com.jh.bean.MaxPriceBean;
import com.jh.report.ReportManager;
import com.jh.sdk.AdSdkManager;
import com.jh.sdk.SdkConfigManager;
import com.jh.utils.MaxBiddingReportUtils;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PriceUtils;
import com.jh.utils.PurchaseReporter;
import com.jh.utils.RegionHelper;
import java.util.Map;

import v1.AdzConfig;
import v1.BannerAdConfig;
import v1.InterstitialConfig;
import v1.NetworkPlatConfig;
import v1.VideoAdConfig;

import x1.AdEventCallbacks;
import x1.BannerListener2;

public class MaxAdsManager extends BaseAdsManager {
    /**
     * Passed as the platform value into every PurchaseData built by the custom video revenue
     * callback.
     */
    private static int PLATFORM = 760;

    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd customRewardedAd;
    private MaxRewardedAd rewardedAd;
    private MaxInterstitialAd interstitialGamePlayAd;
    private MaxJhBannerView bannerAdView;
    private Context mContext;
    /**
     * Bound to the main looper, so the delayed retry runnable always runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Thirty seconds in milliseconds: how long a failed custom video load waits before retrying
     * when reloadAdType is 1.
     */
    private int DELAY_TIME  = 30 * 1000;


    private BannerListener2 mDAUBannerListener;
    /**
     * Network name of the last loaded custom video, set in onAdLoaded. Click, display and reward
     * callbacks use it to pick the exchange flag, and they report nothing when neither AppLovin
     * check matches it.
     */
    private String mCustomVideoLoadName;

    /**
     * Set true only by loadAdsFirstinit. Until then loadCustomVideo builds the ad object but sends
     * no request.
     */
    private boolean isEnterGame = false;

    private BannerAdConfig mDAUBannerConfig;

    private InterstitialConfig mDAUInterstitialConfig;
    private AdEventCallbacks mDAUInterstitialListener;
    private VideoAdConfig mDAUVideoConfig;
    private AdEventCallbacks mDAUVideoListener;

    private AdEventCallbacks mDAUCustomVideoListener;
    private VideoAdConfig mDAUCustomVideoConfig;
    /**
     * Receives the NetworkPlatConfig resolved on each successful custom video load, keyed by that
     * slot's config.
     */
    private Map<AdzConfig, NetworkPlatConfig> networkPlatConfigs;
    /**
     * Price bean of the last loaded custom video. The revenue callback reads its second prices and
     * falls back to 0.0 while it is null.
     */
    private MaxPriceBean video3ShowPlatJhPriceBean;
    /**
     * Reset to 0.0 at the start of every loadCustomVideo call and set to the ad's revenue on a
     * successful load.
     */
    private double video3Ecpm;
    /**
     * Volatile because SDK callbacks clear it. Both a load success and a load failure set it back
     * to false.
     */
    private volatile boolean isRequestVideo3 = false;

    @Override
    public void initVideo(VideoAdConfig videoConfig, Context activity, AdEventCallbacks listener) {
        mContext = activity;
        mDAUVideoConfig = videoConfig;
        mDAUVideoListener = listener;
        log(" initVideo id : " + videoConfig.adzUnionIdVals);
    }

    /**
     * Besides values 1 and 2, any other value leaves a failed custom video load with no retry at
     * all.
     */
    private int reloadAdType = 1;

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
        RegionHelper.LogDByDebug("max loadBanner");
        if (bannerAdView != null) {
            RegionHelper.LogDByDebug(" load Banner loadRunnable " + bannerAdView);
            bannerAdView.loadAd();
            // The start time is recorded right after loadAd is issued.
            bannerAdView.setBannerStartTime(System.currentTimeMillis());
        } else {
            RegionHelper.LogE("No init Banner");
        }
    }

    /**
     * Start time in milliseconds, handed to the request, rota and error reports of the custom
     * video.
     */
    private double customVideoStartTime = System.currentTimeMillis();

    /**
     * Cleared to 0 on every successful custom video load.
     */
    private int reloadCustomVideoCount;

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
                    String maxBiddingReportPid = MaxBiddingReportUtils.getInstance()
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

}
