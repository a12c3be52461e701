/*
 * Wraps an AppLovin MAX interstitial as a mediation adapter that can reuse an ad left loading
 * after a bidding timeout. startRequestAd reads the placement id and initializes the mediation
 * SDK. It then either takes a finished MaxCachedAd out of MaxAdCache or calls loadAd for a fresh
 * MaxInterstitialAd. requestC2STimeOut stores a still-loading ad in that cache under the same
 * pid-plus-adz key. Every load result goes through notifyAdLoad, which after a delay finds the
 * filling network, its config and prices, and fills the shared report fields. revenueListener
 * reports paid revenue for each impression.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.adapters.MaxAdsHelper;
import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.common.common.utils.CommonUtils;
import com.jh.bean.MaxPriceBean;
import com.jh.report.ReportManager;
import com.jh.sdk.AdSdkManager;
import com.jh.utils.MaxBiddingUtils;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PriceUtils;
import com.jh.utils.PurchaseReporter;

import java.util.HashMap;
import java.util.UUID;

public class MaxInterstitialAdapter extends AdapterBase2 {

    /**
     * First entry of adIdVals, set in startRequestAd; it is the MAX ad unit id and the first half
     * of every cache key.
     */
    private String mPid;
    public final static int ADPLAT_C2S_ID = 859;
    private MaxInterstitialAd interstitialAd;

    /**
     * Config of the network that actually filled, looked up in notifyAdLoad; it stays null until
     * then and drives setBidPlatformId and getAdNetworkConfig.
     */
    private v1.NetworkPlatConfig mVirIds = null;
    /**
     * Report placement id of the filling network, derived in notifyAdLoad and used by startShowAd
     * when saving the bidding price.
     */
    private String childPlacementId;
    /**
     * Extra report values, cleared at each startRequestAd and filled by setBidPlatformId;
     * getExtraReportParameter hands out this same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Set by requestC2STimeOut to the cache entry when no creative id is known yet, so the review
     * listener from loadAd can pass a later id on to it.
     */
    private MaxAdReviewListener maxCreativeIdListener;
    /**
     * Revenue of the latest load: reset to 0 in loadAd, set in notifyAdLoad, and possibly raised
     * to floorPrice by isErrorMetaPrice.
     */
    private double ecpm = 0;
    /**
     * Set by loadAd; requestC2STimeOut caches the ad only when this is true.
     */
    private boolean isStartLoad;
    /**
     * Set only when notifyAdLoad adjusted the price or saw no positive revenue; loadNetWorkName is
     * set whenever the network name is non-null.
     */
    private String adNetWorkName = "";
    private String loadNetWorkName = "";
    /**
     * A new UUID for each load, passed to MAX as the local extra parameter "mediation_unique_id".
     */
    private String mediationUniqueId;
    public MaxInterstitialAdapter(Context ctx, v1.InterstitialConfig adzConfig, v1.AdzConfig2 adPlatConfig, x1.AdapterListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    private void log(String message) {
    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    @Override
    protected v1.NetworkPlatConfig getAdNetworkConfig() {
        return mVirIds;
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        // The key is built the same way startRequestAd builds it, e.g. adIdVals "unit1" gives
        // "unit1_" plus the adz key. The result is true only when a cached entry exists and has
        // not finished loading.
        String[] adIdList = adPlatConfig.adIdVals.split(",");
        if (adIdList.length < 1) {
            return false;
        }
        String unitId = adIdList[0];
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        String key = unitId + "_" + getPlatAdzCodeAdzTypeKey();
        MaxCachedAd maxCachedAd = MaxAdCache.getMaxAds(key);
        if (maxCachedAd == null) {
            return false;
        }
        return !maxCachedAd.isLoadAds();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // After a timeout the listener and reference are left alone, because requestC2STimeOut may
        // have handed this ad to MaxAdCache.
        if (interstitialAd != null && !isTimeOut) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // Report values from the previous request must not leak into this one.
        if (extraReportParameter.size() > 0)
            extraReportParameter.clear();
        String[] adIdList = adPlatConfig.adIdVals.split(",");
        if (adIdList.length < 1)
            return false;

        mPid = adIdList[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When InitAtRequest is false, the request fails at once and init is not started.
        if (!MediationAdapterManager.getInstance().InitAtRequest()) {
            return false;
        }
        // The provider is set to "max" before initSDK is called.
        MediationAdapterManager.getInstance().setMediationProvider("max");
        MediationAdapterManager.getInstance().initSDK(ctx,
                "", new BaseSdkInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        log("onInitSucceed");
                        // Nothing is loaded if the activity has gone or the request has already
                        // timed out by the time init finishes.
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }

                        if (isTimeOut) {
                            return;
                        }

                        // Same key format as requestC2STimeOut, so an ad cached by an earlier
                        // timed-out request is found here.
                        String key = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                        MaxCachedAd maxCachedAd = MaxAdCache.getMaxAds(key);
                        if (null == maxCachedAd) {
                            loadAd();

                        } else { //存在缓存
                            // Only a finished entry that holds an ad is used. An entry that is
                            // still loading leaves this branch with nothing started and the entry
                            // still cached.
                            if (maxCachedAd.isLoadAds() && (maxCachedAd.getInterstitialAd() != null)) {
                                log("存在缓存，直接使用");
                                // The entry is removed so it is used only once. Listeners are
                                // rebound so that later callbacks from the cached ad reach this
                                // adapter, and the original request start time is carried over.
                                MaxAdCache.removeMaxAds(key);
                                setStartRotaRequestTime(maxCachedAd.getStartRotaRequestTime());
                                interstitialAd = maxCachedAd.getInterstitialAd();
                                interstitialAd.setListener(adListener);
                                interstitialAd.setRevenueListener(revenueListener);
                                if (!TextUtils.isEmpty(maxCachedAd.getCreativeId())) {
                                    setCreativeId(maxCachedAd.getCreativeId());
                                } else {
                                    // The creative id may not exist yet, so a listener is placed
                                    // on the cache entry to receive it later.
                                    maxCachedAd.setMaxAdReviewListener(new MaxAdReviewListener() {
                                        @Override
                                        public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                                            setCreativeId(creativeId);
                                        }
                                    });
                                }

                                // A cached ad goes through the same delayed success path as a
                                // fresh load.
                                notifyAdLoad(maxCachedAd.getAdInfo());
                            }
                        }
                    }

                    @Override
                    public void onInitFail(Object o) {
                        log("onInitFail");
                        notifyRequestAdFail(0, "init fail");
                    }
                });
        // true means only that init was started; the outcome arrives through the SDK callbacks.
        return true;
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " interstitialAd " + interstitialAd);
        // Only an ad created by loadAd is cached. A known creative id is copied into the entry
        // now; otherwise the entry becomes maxCreativeIdListener and gets the id later from
        // loadAd's review listener.
        if (isStartLoad && interstitialAd != null) {
            String key = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            MaxCachedAd maxCachedAd = new MaxCachedAd(key, interstitialAd);
            maxCachedAd.setStartRotaRequestTime(getStartRotaRequestTime());
            if (!TextUtils.isEmpty(creativeId)) {
                maxCachedAd.setCreativeId(creativeId);
            } else {
                maxCreativeIdListener = maxCachedAd;
            }
            MaxAdCache.putMaxAds(key, maxCachedAd);
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The winning and losing prices for childPlacementId are saved before showing, using the
        // values the base class holds.
        com.jh.report.ReportManager.getInstance().saveBiddingPrice(
                childPlacementId, getAdPrice(),
                getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, since the ad may have changed after
                // the Runnable was posted.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }

    MaxAdRevenueListener revenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid " + maxAd);
            if (maxAd != null) {
                // getRevenue is the revenue for this single impression; it goes to the ecpm
                // callback, the price reports and the purchase report.
                double singleShowPrice = maxAd.getRevenue();
                log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());
                String networkName = maxAd.getNetworkName();
                boolean isMaxMainPlatName = MaxNetworkUtils.isMaxMainNetWorkName(networkName);
                int adzPlatByName = PriceUtils.getAdzPlatByName(networkName);
                // canReportPurchase's result gates price reporting, together with a positive
                // revenue.
                boolean canReportPurchase = PriceUtils.canReportPurchase(maxAd.getRevenue(), adzPlatByName, adzConfig.priceFilterMap);
                String reportPid = ReportPidHelper.getReportPid(maxAd, adzConfig, isBidding());
                if (canReportPurchase && maxAd.getRevenue() > 0) {
                    // Revenue is scaled by 1,000,000: 0.0015 becomes 1500.0 before it is turned
                    // into a string.
                    double price = maxAd.getRevenue() * 1000000;
                    String showPrice = CommonUtils.doubleToString(price);
                    // The main MAX network reports through reportAdvPrice; any other network
                    // reports through ReportManager with reportPid and mPid.
                    if (isMaxMainPlatName) {
                        reportAdvPrice(showPrice, 1);
                    } else {
                        ReportManager.getInstance().reportPrice(reportPid, showPrice, mPid);
                    }
                    reportUnionAdvPrice(showPrice);
                }
                // The purchase data is built here but completed and sent later, in reportMaxValue.
                PurchaseReporter.PurchaseData purchaseData = new PurchaseReporter.PurchaseData(maxAd.getRevenue(), adPlatConfig.platId,
                        adzConfig.adzCode, networkName);
                purchaseData.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                purchaseData.setJhAdzCode(AdSdkManager.getInstance().getCurrentShowAdsCode(adzConfig.adzCode));
                String creativeId = maxAd.getCreativeId();
                if (creativeId != null) {
                    purchaseData.setCreativeId(creativeId);
                }
                reportMaxValue(purchaseData, isMaxMainPlatName, reportPid, canReportPurchase);
            }
        }
    };

    /**
     * One listener is shared by fresh ads from loadAd and by cached ads reused in startRequestAd.
     */
    MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            log(" onAdLoaded ");
            // Success is not reported here directly; notifyAdLoad reports it after a delay.
            notifyAdLoad(maxAd);

        }


        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            log(" onAdLoadFailed : " + maxError.getMessage());
            notifyRequestAdFail(maxError.getCode(), maxError.getMessage());

        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log(" onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log(" onAdHidden ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log(" onAdDisplayFailed :" + maxError.getMessage());
            // The show failure is marked as the main platform's when the network is AppLovin or
            // AppLovin Exchange.
            setShowFailMainPlat(MaxNetworkUtils.isMaxApplovin(maxAd.getNetworkName()) || MaxNetworkUtils.isMaxApplovinExchange(maxAd.getNetworkName()));
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
        }
    };

    private void loadAd() {
        // Set before the ad exists, so requestC2STimeOut can cache any ad created from here on.
        isStartLoad = true;
        interstitialAd = new MaxInterstitialAd(mPid);
        ecpm = 0;

        interstitialAd.setListener(adListener);
        // The review listener records the creative id itself and also forwards it to a cache entry
        // that is waiting for it.
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                if (maxCreativeIdListener != null) {
                    maxCreativeIdListener.onCreativeIdGenerated(creativeId, maxAd);
                }
            }
        });
        interstitialAd.setRevenueListener(revenueListener);
        // Auto retry and the floor price are configured before loadAd is called.
        setAutoRetry();
        backFloorPriceToMax(interstitialAd);
        mediationUniqueId = UUID.randomUUID().toString();
        interstitialAd.setLocalExtraParameter("mediation_unique_id",mediationUniqueId);
        interstitialAd.loadAd();

        // Request time and request reports are recorded after loadAd is called.
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();

    }

    private void notifyAdLoad(MaxAd maxAd) {
        // A null ad returns without reporting success or failure.
        if (maxAd == null)
            return;
       // All derived state is filled 500 ms later on the main thread, so isLoaded can already be
       // true before success is reported.
       new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
           @Override
           public void run() {
               String networkName = "";
               if (maxAd.getNetworkName() != null) {
                   networkName = maxAd.getNetworkName();
                   loadNetWorkName = maxAd.getNetworkName();
               }
               log(" Inter Loaded name : " + networkName + " pid " + maxAd.getNetworkPlacement());
               // childPlacementId must be set first, because the mVirIds lookup takes it as input.
               childPlacementId = MaxBiddingUtils.getInstance().getMaxBiddingReportPid(networkName, maxAd.getNetworkPlacement(), adzConfig, mPid, isBidding());
               mVirIds = MaxBiddingUtils.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
               ecpm = maxAd.getRevenue();
               // isErrorMetaPrice may raise ecpm: with floorPrice 0.5 and revenue 0.3 from the
               // matched network, ecpm becomes 0.5 while the filled-value event still reports 0.3.
               // Revenue of 0 or less also triggers the event.
               if (isErrorMetaPrice(networkName) || ecpm <= 0) {
                   reportFilledValueEvent(networkName, childPlacementId, maxAd.getRevenue());
                   adNetWorkName = networkName;
               }
               setBidPlatformId(networkName);
               // Success carries the possibly adjusted ecpm, while the price bean below uses the
               // raw revenue.
               notifyRequestAdSuccess(ecpm);
               reportUnionBidRequestSuccess(ecpm);
               MaxPriceBean maxPriceBean = PriceUtils.getInstance().getMaxPriceBean(maxAd, adzConfig, isBidding(),
                       getMaxPricePlatId(mVirIds),
                       getMaxPriceAdzPlat(mVirIds),
                       maxAd.getRevenue());
               setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
               setSecondPriceMax(maxPriceBean.getSecondBidPrice(),
                       maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
               reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(),
                       childPlacementId, MaxInterstitialAdapter.this.mPid);
           }
       }, 500);
    }

    private boolean isErrorMetaPrice(String networkName) {
        // The check runs only for the one network name in the literal, compared
        // case-insensitively. It overwrites the ecpm field, so it must run after ecpm has been
        // assigned.
        if (ecpm < floorPrice && "Facebook".equalsIgnoreCase(networkName)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

    public void backFloorPriceToMax(MaxInterstitialAd interstitialAd) {
        // Only the value "1" under "SetMaxIdPrice" enables this; a missing value counts as "0".
        String setMaxIdPrice = CommonUtils.toStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0");
        if (TextUtils.equals(setMaxIdPrice, "1")) {
            double price = getBidOrWfFloorPrice();
            MaxAdsHelper.setIntBackFloorPriceToMax(interstitialAd, price);
        }
    }

    private void reportMaxValue(PurchaseReporter.PurchaseData purchaseData, boolean isMaxMainPlatName, String reportPid, boolean canReportPurchase) {
        // The creativeId field is read when the delayed Runnable runs, so an id that arrives
        // within the 2000 ms delay is still included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                purchaseData.setCreativeIdPrimary(creativeId);
                purchaseData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);

                purchaseData.setSecond_price_max(getMaxSecondPrice());
                purchaseData.setSecond_price_backup(getMaxSecondPriceBackUp());

                // The main network uses this adapter's creative id; other networks use the id
                // ReportManager holds for reportPid.
                if (isMaxMainPlatName) {
                    purchaseData.setCreativeIdSdk(creativeId);
                } else {
                    String sdkCreativeId = ReportManager.getInstance().getCreativeId(reportPid);
                    purchaseData.setCreativeIdSdk(sdkCreativeId);
                }

                PurchaseReporter.getInstance().reportMaxAppPurchase(purchaseData, canReportPurchase);
            }
        }, 2000);
    }

    private void setAutoRetry() {
        if (interstitialAd == null) {
            return;
        }
        MaxAdsHelper.setInterstitialAutoRetry(adzConfig.reqOpzRule,
                adzConfig.customParams,
                interstitialAd, adPlatConfig, adzConfig.adzCode);
    }

    private void setBidPlatformId(String networkName) {
        // There are three cases. AppLovin only enables data reporting. AppLovin Exchange adds its
        // platform id and parent plat. Any other network turns data reporting off and takes the
        // bidding flag and report ids from mVirIds. If mVirIds is null, bidding reporting is off
        // and no values are added.
        if (MaxNetworkUtils.isMaxApplovin(networkName)) {
            canReportData = true;
        } else if (MaxNetworkUtils.isMaxApplovinExchange(networkName)) {
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId",adPlatConfig.platId);
            canReportData = true;
        } else {
            canReportData = false;
            if (mVirIds != null) {
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId",adPlatConfig.platId);
            } else {
                canReportBidding = false;
            }
        }
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 871;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        // The live map is returned, so the clear in startRequestAd also empties whatever a caller
        // is holding.
        return extraReportParameter;
    }

}
