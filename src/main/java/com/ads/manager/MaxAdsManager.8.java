/*
 * Loads an AppLovin MAX interstitial for the configured ad zone and turns its callbacks into
 * report calls and callbacks to the app's listener. loadInterstitial builds a single
 * MaxInterstitialAd on first use, attaches review, ad and revenue listeners, then starts a request
 * through loadInterAds. The listeners share fields. onAdLoaded stores the winning network name,
 * revenue and price bean. Clicks, displays and revenue reports later read those fields to choose
 * the flag passed to the report calls. The config and listener fields must be set before
 * loadInterstitial does anything. A failed load schedules a retry according to reloadAdType.
 */
package com.ads.manager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.common.common.utils.CommonUtils;
import com.synovan.adapters.MediationAdapterManager;
import com.synovan.adapters.ReportPidHelper;
import com.jh.bean.MaxPriceBean;
import com.jh.report.ReportManager;
import com.jh.sdk.AdSdkManager;
import com.jh.utils.PurchaseReporter;
import com.jh.utils.PriceUtils;
import com.jh.utils.LogUtil;
import java.util.Map;

import v1.AdzConfig;
import v1.InterstitialConfig;
import v1.NetworkPlatConfig;

import x1.AdEventCallbacks;

public class MaxAdsManager extends BaseAdsManager {

    /**
     * Passed unchanged as the platform value of every PurchaseData built in the revenue listener.
     */
    private static int PLATFORM = 760;

    /**
     * Holds one NetworkPlatConfig per zone, replaced on every successful load.
     */
    private Map<AdzConfig, NetworkPlatConfig> networkPlatConfigs;

    /**
     * Bound to the main looper, so delayed reload runnables always run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds before a failed load is retried when reloadAdType is 1, so 30000 means
     * 30 seconds.
     */
    private int DELAY_TIME = 30000;
    // 1: reload after DELAY_TIME, 2: reloadInterForFailed
    private int reloadAdType = 1;

    //inter
    private MaxInterstitialAd interstitialAd;
    /**
     * Cleared on both load success and load failure, and declared volatile so all threads see the
     * latest value.
     */
    private volatile boolean isRequestInterstitial;
    private InterstitialConfig mDAUInterstitialConfig;
    private AdEventCallbacks mDAUInterstitialListener;
    /**
     * Network name of the last loaded ad. It decides which click and show reports are sent until
     * the next load replaces it.
     */
    private String mIntersLoadName;
    /**
     * Set in onAdLoaded and read by the revenue listener for second-price values. It stays null
     * until the first load succeeds.
     */
    private MaxPriceBean intShowPlatJhPriceBean;
    private double interStartTime = System.currentTimeMillis();
    /**
     * Reset to zero on each successful load.
     */
    private int reloadInterCount;
    /**
     * Revenue of the last loaded ad, overwritten on every onAdLoaded.
     */
    private double int1Ecpm;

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
                    String prePid = com.jh.utils.MaxBiddingUtils.getInstance().getMaxBiddingReportPid(mIntersLoadName, ad.getNetworkPlacement(), mDAUInterstitialConfig, mDAUInterstitialConfig.adzUnionIdVals,false);
                    // Resolves the NetworkPlatConfig from the bidding report pid and the ad unit
                    // id. The result feeds both the map and the price bean.
                    NetworkPlatConfig networkPlatConfig = getVirIds(prePid,ad.getAdUnitId());
                    networkPlatConfigs.put(mDAUInterstitialConfig, networkPlatConfig);
                    // The bean built here keeps second-bid prices, which the revenue listener
                    // later copies into PurchaseData.
                    intShowPlatJhPriceBean = PriceUtils.getInstance().getMaxPriceBean(ad,mDAUInterstitialConfig,false,getMaxPricePlatId(networkPlatConfig),getMaxPriceAdzPlat(networkPlatConfig),ad.getRevenue());
                    reportMaxBidPriceRequestSuccess(intShowPlatJhPriceBean.getMaxPriceSuccessPlat(), prePid,mDAUInterstitialConfig);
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
                        String prePid = ReportPidHelper.getReportPid(ad,mDAUInterstitialConfig,false);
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
                                    ReportManager.getInstance().reportPrice(prePid,valuePrice,mDAUInterstitialConfig.adzUnionIdVals);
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
                        String mainJhAdzCode = AdSdkManager.getInstance().getCurrentShowAdsCode(mDAUInterstitialConfig.adzCode);
                        purchaseData.setJhAdzCode(mainJhAdzCode);

                        reportMaxValue(purchaseData,isMain,mDAUInterstitialConfig,prePid ,shouldReport);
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
}
