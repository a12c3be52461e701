/*
 * Loads and reports a gameplay interstitial through the AppLovin MAX SDK. The MaxInterstitialAd is
 * built once, with its load, display, click, hide, creative-review and revenue listeners attached
 * before the first load. The listeners share the manager's fields. The network name stored on load
 * decides whether later events are reported as a direct MAX ad, an exchange ad, or neither, and
 * the price bean built on load is read when revenue is paid. Load failures schedule retries on the
 * main-thread handler according to reloadAdType. The config and listener fields must be set before
 * loadGamePlayInterstitial is called, or it returns without loading.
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
import com.synovan.adapters.ReportPidHelper;
import com.jh.bean.MaxPriceBean;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PurchaseReporter;
import com.jh.utils.PriceUtils;
import java.util.Map;

import v1.AdzConfig;
import v1.InterstitialConfig;
import v1.NetworkPlatConfig;

import x1.AdEventCallbacks;

public class MaxAdsManager extends BaseAdsManager {

    /**
     * Platform id attached to every purchase record built in the revenue listener.
     */
    private static int PLATFORM = 760;
    /**
     * Bound to the main looper, so delayed reloads always run on the main thread whichever thread
     * delivers the failure callback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fixed retry delay in milliseconds (30 seconds), used only when reloadAdType is 1.
     */
    private int DELAY_TIME = 30000;
    // 0 不重试, 1 间隔重试, 2 智能重试
    private int reloadAdType = 1;

    //gameplay inter
    private MaxInterstitialAd interstitialGamePlayAd;
    private String mIntersGamePlayLoadName;
    private AdEventCallbacks mDAUInterstitialGamePlayListener;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    /**
     * Counts consecutive failed loads to drive the exponential back-off for reloadAdType 2, and is
     * reset to 0 only by a successful load.
     */
    private int reloadGamePlayInterCount;
    /**
     * Volatile because SDK callbacks write it; both load outcomes clear it.
     */
    private volatile boolean isRequestGameInterstitial;

    /**
     * Request start time, as a double of epoch milliseconds, passed to the success and failure
     * reports; only its initializer sets it.
     */
    private double interGamePlayStartTime = System.currentTimeMillis();

    /**
     * Price details of the last loaded ad, built in onAdLoaded and read later by the revenue
     * listener; null until a load succeeds.
     */
    private MaxPriceBean int5ShowPlatJhPriceBean;
    /**
     * Maps each slot config to the network platform config resolved for its most recently loaded
     * ad.
     */
    private Map<AdzConfig, NetworkPlatConfig> networkPlatConfigs;
    /**
     * Revenue of the last loaded ad as reported by MAX.
     */
    private double int5Ecpm;

    @Override
    public void loadGamePlayInterstitial() {
        // Nothing is requested until the MAX init manager reports it is ready.
        if (!com.synovan.adapters.MaxInitManager.getInstance().InitAtRequest()) return;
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
}
