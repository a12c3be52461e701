/*
 * Loads and shows AppLovin MAX rewarded video ads as one mediation platform, and reports fill,
 * bidding and revenue data. startRequestAd takes the first ad unit id, initialises the SDK, then
 * either starts a fresh load through loadAd or reuses an instance cached by an earlier timed-out
 * request. Both paths attach the same listeners, so SDK callbacks end up in notifyAdLoad, the
 * notify* hooks of the base class and the revenue reporting. When a request times out while still
 * loading, requestC2STimeOut puts the instance into MaxAdCache and forwards its later creative id
 * there. Revenue callbacks report prices at once and purchase data two seconds later.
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
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.CommonUtils;
import com.jh.bean.MaxPriceBean;
import com.jh.report.ReportManager;
import com.jh.sdk.AdSdkManager;
import com.jh.utils.MaxBiddingUtils;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PriceUtils;
import com.jh.utils.PurchaseReporter;

import v1.AdzConfig2;
import v1.VideoAdConfig;
import v1.NetworkPlatConfig;
import x1.AdapterListener;

import java.util.HashMap;
import java.util.UUID;

public class MaxRewardedAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_C2S_ID = 859;
    private String childPlacementId;
    private String mPid;
    private MaxRewardedAd rewardedAd;
    /**
     * Sub-network config looked up from the loaded ad's child placement in notifyAdLoad; it stays
     * null until then, or when the lookup finds nothing, and setBidPlatformId then turns bidding
     * reports off.
     */
    private NetworkPlatConfig mVirIds = null;
    /**
     * Reset to 0 at each loadAd, set to the loaded ad's revenue, and possibly raised to floorPrice
     * by isErrorMetaPrice.
     */
    private double ecpm = 0;
    /**
     * Cleared at the start of every request and filled by setBidPlatformId;
     * getExtraReportParameter hands out this same map, not a copy.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Set only when the load price was lifted or was not positive; loadNetWorkName, by contrast,
     * is set on every load whose network name is non-null.
     */
    private String adNetWorkName = "";
    private String loadNetWorkName = "";
    /**
     * A new random UUID per fresh load, passed to the SDK as the local extra parameter
     * "mediation_unique_id".
     */
    private String mediationUniqueId;
    /**
     * Set only by loadAd, so a timeout caches an instance only when this adapter started a fresh
     * load; the cached-reuse path leaves it unchanged.
     */
    private boolean isStartLoad;
    MaxAdRevenueListener revenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid ad " + ad);
            if (ad != null) {
                double singleShowPrice = ad.getRevenue();

                log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                String adapterName = ad.getNetworkName();
                boolean isMaxNetWork = MaxNetworkUtils.isMaxMainNetWorkName(adapterName);
                // Decides from the revenue, the network's adz plat and the configured price
                // filters whether prices are reported; purchase data is sent either way, carrying
                // this flag.
                boolean canReportPurchase = PriceUtils.canReportPurchase(ad.getRevenue(), PriceUtils.getAdzPlatByName(adapterName), adzConfig.priceFilterMap);

                String reportPid = ReportPidHelper.getReportPid(ad, adzConfig, isBidding());
                if (canReportPurchase && ad.getRevenue() > 0) {
                    // Revenue is scaled by one million before being formatted, so a revenue of
                    // 0.0025 becomes 2500.
                    String showPrice = CommonUtils.doubleToString(ad.getRevenue() * (1000 * 1000.0));
                    // MAX's own networks go through reportAdvPrice; any other network is reported
                    // under the pid resolved for that network.
                    if (isMaxNetWork) {
                        reportAdvPrice(showPrice, 1);
                    } else {
                        ReportManager.getInstance().reportPrice(reportPid, showPrice, mPid);
                    }
                    reportUnionAdvPrice(showPrice);
                }
                // Built now with the callback's values; rotation data, second prices and creative
                // ids are added later in reportMaxValue.
                PurchaseReporter.PurchaseData purchaseData = new PurchaseReporter.PurchaseData(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, adapterName);
                purchaseData.setPrecisionTypeStr(ad.getRevenuePrecision());
                purchaseData.setJhAdzCode(AdSdkManager.getInstance().getCurrentShowAdsCode(adzConfig.adzCode));
                String creativeId = ad.getCreativeId();
                if (creativeId != null){
                    purchaseData.setCreativeId(creativeId);
                }
                reportMaxValue(purchaseData, isMaxNetWork, reportPid, canReportPurchase);
            }
        }
    };
    /**
     * Attached to both freshly loaded and cached instances, so a reused instance reports to this
     * adapter.
     */
    MaxRewardedAdListener rewardedListener = new MaxRewardedAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            log("  onAdClicked : ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log("  onAdDisplayFailed : ");
            // Flags the failure as the main platform's only when the showing network is AppLovin
            // itself or the AppLovin exchange.
            setShowFailMainPlat(
                    MaxNetworkUtils.isMaxApplovin(ad.getNetworkName()) ||
                            MaxNetworkUtils.isMaxApplovinExchange(ad.getNetworkName())
            );
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log(" onAdDisplayed");
            notifyVideoStarted();

        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log(" onAdHidden");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log("onAdLoadFailed: " + error.getMessage());
            notifyRequestAdFail(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            log(" onAdLoaded");
            notifyAdLoad(ad);

        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            log(" onUserRewarded");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };
    /**
     * Null until requestC2STimeOut stores the cache entry here, so a creative id that arrives
     * after the timeout still reaches that entry.
     */
    private MaxAdReviewListener maxCreativeIdListener;

    public MaxRewardedAdapter(Context context, VideoAdConfig config, AdzConfig2 platConfig, AdapterListener listener) {
        super(context, config, platConfig, listener);
    }

    private boolean isErrorMetaPrice(String adapterName) {
        // Has a side effect: when the network is "Facebook" (any case) and the load price is below
        // floorPrice, ecpm is raised to floorPrice before true is returned.
        if (ecpm < floorPrice && "Facebook".equalsIgnoreCase(adapterName)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

    /**
     * 打印日志
     *
     * @param content
     */
    private void log(String content) {
    }

    /**
     * 请求MAX激励视频广告
     */
    private void loadAd() {
        // Listeners, retry rules and the floor price are all set before loadAd so that no callback
        // or setting is missed for this load.
        isStartLoad = true;
        rewardedAd = MaxRewardedAd.getInstance(mPid);
        ecpm = 0;
        // Stores the creative id on this adapter and, once a timeout has cached the instance, also
        // passes it to the cache entry.
        rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" +s);
                setCreativeId(s);
                if (maxCreativeIdListener != null){
                    maxCreativeIdListener.onCreativeIdGenerated(s, maxAd);
                }
            }
        });
        rewardedAd.setListener(rewardedListener);
        rewardedAd.setRevenueListener(revenueListener);
        // 设置自动重试
        setAutoRetry();
        // 没广告返回floorPrice的价格
        backFloorPriceToMax(rewardedAd);
        mediationUniqueId = UUID.randomUUID().toString();
        rewardedAd.setLocalExtraParameter("mediation_unique_id", mediationUniqueId);
        rewardedAd.loadAd();
        // 上报开始请求时间
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }

    /**
     * 处理调用SDK请求成功回调
     *
     * @param ad
     */

    private void notifyAdLoad(MaxAd ad) {
        log("notifyAdLoad");

        // A null ad, for example from a cache entry without ad info, ends the load handling with
        // no success or failure notification.
        if (ad == null) {
            return;
        }
        // The load result is handled on the main thread 500 ms later, not inside the SDK callback.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stays empty when the SDK gives no network name, which is then used for the
                // placement lookup and the platform checks.
                String adapterName = "";
                if (ad.getNetworkName() != null) {
                    adapterName = ad.getNetworkName();
                    loadNetWorkName = ad.getNetworkName();
                }
                childPlacementId = MaxBiddingUtils.getInstance().getMaxBiddingReportPid(adapterName, ad.getNetworkPlacement(), adzConfig, mPid, isBidding());
                mVirIds = MaxBiddingUtils.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                log(" Video Loaded name : " + adapterName + " pid " + ad.getNetworkPlacement() + " mVirIds " + mVirIds);
                ecpm = ad.getRevenue();
                // Short-circuits: if the price was lifted, ecpm is not checked again. With
                // floorPrice 0.5 and a "Facebook" revenue of 0.3, ecpm becomes 0.5 while the
                // filled-value event still carries the raw 0.3.
                if (isErrorMetaPrice(adapterName) || ecpm <= 0) {

                    reportFilledValueEvent(adapterName, childPlacementId, ad.getRevenue());
                    adNetWorkName = adapterName;
                }

                // max 主流平台统计
                setBidPlatformId(adapterName);

                notifyRequestAdSuccess(ecpm);

                reportUnionBidRequestSuccess(ecpm);
                // 传入ad对象，判断出max的次价如何取

                MaxPriceBean maxPriceBean = PriceUtils.getInstance().getMaxPriceBean(ad, adzConfig, isBidding(), getMaxPricePlatId(mVirIds), getMaxPriceAdzPlat(mVirIds), ad.getRevenue());
                setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
                setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
                reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);


            }
        }, 500);
    }

    private void reportMaxValue(PurchaseReporter.PurchaseData purchaseData, boolean isMaxNetWork, String reportPid, boolean canReportPurchase) {

        // Runs two seconds later, reading the creativeId field at that moment, so an id generated
        // within that time is included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                purchaseData.setCreativeIdPrimary(creativeId);
                purchaseData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                purchaseData.setSecond_price_max(getMaxSecondPrice());
                purchaseData.setSecond_price_backup(getMaxSecondPriceBackUp());
                if (isMaxNetWork) {
                    // MAX networks use this adapter's own creative id; other networks use the one
                    // ReportManager holds for the report pid.
                    purchaseData.setCreativeIdSdk(creativeId);
                }else {
                    String creativeId = ReportManager.getInstance().getCreativeId(reportPid);
                    purchaseData.setCreativeIdSdk(creativeId);
                }
                PurchaseReporter.getInstance().reportMaxAppPurchase(purchaseData,canReportPurchase);
            }
        },2000);

    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    private void setAutoRetry() {
        if (rewardedAd != null) {
            MaxAdsHelper.setVideoAutoRetry(adzConfig.reqOpzRule,adzConfig.customParams,rewardedAd,adPlatConfig,adzConfig.adzCode);
        }
    }

    /**
     * AppLovin allows data reports; the exchange adds its plat ids to the report map; any other
     * network disables data reports and enables bidding reports only when its config has bidding
     * equal to 1.
     */
    private void setBidPlatformId(String adapterName) {
        if (MaxNetworkUtils.isMaxApplovin(adapterName)) {
            canReportData = true;
        } else if (MaxNetworkUtils.isMaxApplovinExchange(adapterName)) {
            extraReportParameter.put("platformId",getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            canReportData = true;
        }else {
            canReportData = false;
            if (mVirIds == null){
                canReportBidding = false;
                return;
            }

            if (mVirIds.bidding == 1){
                canReportBidding = true;
            }else {
                canReportBidding = false;
            }

            extraReportParameter.put("platformId",mVirIds.platformId);
            extraReportParameter.put("adzPlat",mVirIds.adzPlat);
            extraReportParameter.put("adIdVals",mVirIds.virId);
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    public void backFloorPriceToMax(MaxRewardedAd rewardedAd) {
        // Enabled only when the custom parameter "SetMaxIdPrice" is exactly "1"; a missing value
        // defaults to "0".
        String SetMaxIdPrice = CommonUtils.toStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0");
        if (TextUtils.equals(SetMaxIdPrice, "1")) {
            MaxAdsHelper.setVideoBackFloorPriceToMax(rewardedAd, getBidOrWfFloorPrice());
        }
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    protected NetworkPlatConfig getAdNetworkConfig() {
        return mVirIds;
    }

    @Override
    public boolean isLoaded() {

        if (rewardedAd != null &&  rewardedAd.isReady()) {
            log(" isLoad true : ");
            return true;
        }

        return false;
    }

    private boolean isCacheInstance;

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        // True only while a cache entry for the first ad unit id exists and has not finished
        // loading.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        String unitId = adIds[0];
        if (TextUtils.isEmpty(unitId)) {
            return false;
        }
        MaxCachedAd maxAds = MaxAdCache.getMaxAds(unitId);
        if (maxAds == null) {
            return false;
        }

        return !maxAds.isLoadAds();
    }

    /**
     * 开始请求广告，初始化SDK后优先使用缓存的广告实例
     *
     * @return
     */
    @Override
    public boolean startRequestAd() {
        // Clears values left from the previous request so they do not leak into this one's
        // reports.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Only the first comma-separated id is used: "a,b" gives "a", while an empty string yields
        // one empty id, which the check below rejects.
        String[] adIds = adPlatConfig.adIdVals.split(",");

        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx must be an Activity; the cast would throw for any other Context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (!MediationAdapterManager.getInstance().InitAtRequest()) {
            return false;
        }
        MediationAdapterManager.getInstance().setMediationProvider("max");
        // Returning true below means only that initialisation was requested; the load result
        // arrives later through the listeners.
        MediationAdapterManager.getInstance().initSDK(ctx, "", new BaseSdkInitManager.SdkInitListener() {
            @Override
            public void onInitFail(Object errObj) {
                log("onInitFail");
                notifyRequestAdFail(0, "init fail: " + String.valueOf(errObj));
            }

            @Override
            public void onInitSucceed(Object targetObj) {
                log("onInitSucceed");
                // A request that has already timed out or whose activity is finishing does not
                // load or take anything from the cache.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }

                MaxCachedAd maxCachedAd = MaxAdCache.getMaxAds(mPid);
                if (maxCachedAd == null) {
                    loadAd();
                } else {
                    // A cached instance that is still loading, or has no ad object, ends this
                    // request without a new load and stays in the cache.
                    if (!maxCachedAd.isLoadAds() || maxCachedAd.getRewardedAd() == null) {

                        return;
                    }

                    log("存在缓存，直接使用");
                    isCacheInstance = true;
                    setStartRotaRequestTime(maxCachedAd.getStartRotaRequestTime());
                    // Removed from the cache before reuse so that no other request can take the
                    // same instance.
                    MaxAdCache.removeMaxAds(mPid);
                    rewardedAd = maxCachedAd.getRewardedAd();
                    // Rebinds the listeners so the cached instance's callbacks now reach this
                    // adapter.
                    rewardedAd.setListener(rewardedListener);
                    rewardedAd.setRevenueListener(revenueListener);
                    // Uses the creative id if the cache already has one; otherwise it registers to
                    // receive it when it is generated.
                    if (!TextUtils.isEmpty(maxCachedAd.getCreativeId())){
                        setCreativeId(maxCachedAd.getCreativeId());
                    }else {
                        maxCachedAd.setMaxAdReviewListener(new MaxAdReviewListener() {
                            @Override
                            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                setCreativeId(s);
                            }
                        });
                    }
                    notifyAdLoad(maxCachedAd.getAdInfo());
                }
            }
        });

        return true;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Bidding prices for the child placement are saved before the show is attempted.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, so a call made when no ad is ready
                // shows nothing.
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd((Activity) ctx);
                }

            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        // After a timeout the instance is left alone, because requestC2STimeOut may have put it
        // into the cache.
        if (rewardedAd != null && !isTimeOut) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " rewardedAd " + rewardedAd);
        // 超时后将仍在加载的实例放入缓存，供下次请求使用
        if (isStartLoad && rewardedAd != null) {
            // Keeps the original request start time, so a later request that reuses this instance
            // records when the load actually began.
            MaxCachedAd cachedAd = new MaxCachedAd(mPid,rewardedAd);
            cachedAd.setStartRotaRequestTime(getStartRotaRequestTime());
            if (!TextUtils.isEmpty(creativeId)){
                cachedAd.setCreativeId(creativeId);
            }else {
                // No creative id yet, so the cache entry becomes the listener that loadAd's review
                // callback forwards to.
                maxCreativeIdListener = cachedAd;
            }
            MaxAdCache.putMaxAds(mPid,cachedAd);
        }
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 871;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

}
