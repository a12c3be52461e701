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
package com.ads.manager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.AppCommonApi;
import com.common.common.utils.CommonUtils;
import com.synovan.adapters.AdapterBase;
import com.synovan.adapters.HotSplashManager;
import com.synovan.adapters.MaxJhBannerView;
import com.synovan.adapters.MediationAdapterManager;
import com.synovan.adapters.ReportPidHelper;
import com.jh.bean.MaxPriceBean;
import com.jh.report.ReportManager;
import com.jh.sdk.SdkConfigManager;
import com.jh.utils.LogUtil;
import com.jh.utils.MaxBiddingUtils;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PriceUtils;
import com.jh.utils.PurchaseReporter;

import java.util.HashMap;

import v1.AdzConfig;
import v1.BannerAdConfig;
import v1.InterstitialConfig;
import v1.NetworkPlatConfig;
import v1.SplashConfig;
import v1.VideoAdConfig;

import x1.AdEventCallbacks;
import x1.BannerListener2;
import x1.SplashListener;

/**
 * Gets its reporting, banner-root, refresh and price helpers from BaseAdsManager. Each field below
 * belongs to one slot: plain interstitial, game-play interstitial ("INTERSTITAL5"), rewarded
 * video, custom rewarded video ("VIDEO3"), hot splash, or banner.
 */
public class MaxAdsManager extends BaseAdsManager {
    /**
     * Passed as the platform argument to every PurchaseData built from splash revenue. It is
     * static and not final, so all instances share one value.
     */
    private static int PLATFORM = 760;
    private MaxJhBannerView bannerAdView;
    private MaxRewardedAd customRewardedAd;
    private MaxJhBannerView exploreBannerAdView;
    /**
     * Price data for the last loaded splash ad. Only onAdLoaded sets it, and only when the ad is
     * not null. The revenue listener reads its second bid prices and uses 0 while it is still
     * null.
     */
    private MaxPriceBean hotSplashShowPlatJhPriceBean;
    /**
     * Per-slot price beans. getIntVideoSecondPrice compares their getPriceAdzPlat against the
     * caller's adapter to choose which backup second price to return.
     */
    private MaxPriceBean int5ShowPlatJhPriceBean;
    private MaxPriceBean intShowPlatJhPriceBean;
    private MaxInterstitialAd interstitialAd;
    private MaxInterstitialAd interstitialGamePlayAd;
    /**
     * Volatile because it may be read from another thread. hiddenBanner clears it together with
     * mGameShowBanner.
     */
    private volatile boolean isNeedLoadOnceShow;
    /**
     * Each init method overwrites this shared context, so the most recent init call wins for every
     * slot.
     */
    private Context mContext;
    private BannerAdConfig mDAUBannerConfig;
    private BannerListener2 mDAUBannerListener;
    private VideoAdConfig mDAUCustomVideoConfig;
    private AdEventCallbacks mDAUCustomVideoListener;
    private InterstitialConfig mDAUInterstitialConfig;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    private AdEventCallbacks mDAUInterstitialGamePlayListener;
    private SplashConfig mDAUSplashConfig;
    private VideoAdConfig mDAUVideoConfig;
    private boolean mGameShowBanner;
    private String mSplashLoadName;
    private MaxRewardedAd rewardedAd;
    private MaxJhBannerView showBannerAdView;
    private MaxPriceBean video3ShowPlatJhPriceBean;
    private MaxPriceBean videoShowPlatJhPriceBean;
    /**
     * Starts at construction time and is reset just before each hot splash load. It is the start
     * time passed to the success and failure reports.
     */
    private double splashStartTime = System.currentTimeMillis();
    /**
     * The four volatile request flags are read only by getRequestAdsCount, which turns each one
     * into 0 or 1.
     */
    private volatile boolean isRequestInterstitial;
    private volatile boolean isRequestGameInterstitial;
    private volatile boolean isRequestVideo;
    private volatile boolean isRequestVideo3;
    /**
     * Cached eCPM per slot. getCacheBestPrice and getIntVideoSecondPrice return these only while
     * the matching ad reports isReady.
     */
    private double int1Ecpm;
    private double int5Ecpm;
    private double video1Ecpm;
    private double video3Ecpm;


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

        AdzConfig mDAUAdzCodeConfig = adzBaseConfig;
        // The platform of the adapter asking. It decides which backup price is returned below.
        int priceAdzPlat = adapter.getPriceAdzPlat();
        double secondPriceMax = 0;
        double secondPriceBackup = 0;
        // Switches on the config's own adzCode, not on the parameter.
        switch (mDAUAdzCodeConfig.adzCode) {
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
                    String BidPidKey = MaxBiddingUtils.getInstance().getMaxBiddingReportPid(mSplashLoadName,
                            ad.getNetworkPlacement(),mDAUSplashConfig, mDAUSplashConfig.adzUnionIdVals,false);
                    NetworkPlatConfig networkPlatConfig = getVirIds(BidPidKey, ad.getAdUnitId());
                    hotSplashShowPlatJhPriceBean = PriceUtils.getInstance().getMaxPriceBean(ad, mDAUSplashConfig, false,
                            getMaxPricePlatId(networkPlatConfig), getMaxPriceAdzPlat(networkPlatConfig),ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(hotSplashShowPlatJhPriceBean.getMaxPriceSuccessPlat(),BidPidKey,mDAUSplashConfig);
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

}
