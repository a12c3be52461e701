/*
 * Wraps an AppLovin MAX app-open ad as a hot-start splash adapter built on the interstitial base
 * class. startRequestAd takes the first ad unit id and initializes the mediation SDK through
 * MediationAdapterManager. When that succeeds, loadAd builds a fresh MaxAppOpenAd that uses the
 * shared load and revenue listeners. On load, the listener records the serving network, its eCPM
 * and its virtual ids, fills extraReportParameter, and signals success to the base class, with a
 * price in bidding mode. Revenue callbacks report the price at once and a purchase record two
 * seconds later, and startShowAd shows the ad on the UI thread only when it is ready.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.ads.adapters.MaxAdsHelper;
import com.common.common.utils.CommonUtils;
import com.jh.bean.MaxPriceBean;
import com.jh.report.ReportManager;
import com.jh.utils.MaxBiddingUtils;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PriceUtils;
import com.jh.utils.PurchaseReporter;
import v1.AdzConfig2;
import v1.NetworkPlatConfig;
import v1.SplashConfig;
import x1.AdapterListener;

import java.util.HashMap;

public class MaxHotSplashAdapter extends BaseInterstitialAdapter {

    private static final String TAG = "------Max HotSplash ";
    public static final int ADPLAT_ID = 760;

    public static final int ADPLAT_C2S_ID = 859;

    private MaxAppOpenAd mMaxAppOpenAd;
    private String mPid;
    /**
     * Null until a load resolves the virtual ids for the serving network; setBidPlatformId reads
     * null as "no bidding report".
     */
    private NetworkPlatConfig mVirIds = null;
    private String childPlacementId;
    /**
     * Reset to 0 by every loadAd and set from the loaded ad's revenue. isErrorMetaPrice may raise
     * it to the floor, and getSDKPrice returns it.
     */
    private double ecpm = 0;
    /**
     * Stays empty unless the loaded price was raised to the floor or was not positive;
     * startRequestAd clears it for each request.
     */
    private String adNetWorkName = "";
    /**
     * Keeps the last non-null network name that loaded; unlike adNetWorkName, startRequestAd does
     * not clear it.
     */
    private String loadNetWorkName = "";
    /**
     * Cleared at the start of each request and filled by setBidPlatformId or setWFPlatformId.
     * getExtraReportParameter hands out this same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    @Override
    protected int getMediationType() {
        return 3;
    }

    public MaxHotSplashAdapter(ViewGroup rootView, Context ctx, SplashConfig adzConfig, AdzConfig2 adPlatConfig,
                               AdapterListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    /**
     * Raises ecpm to the bid or waterfall floor when a network named Facebook came in below it.
     * For example, a floor of 0.5 and a revenue of 0.2 set ecpm to 0.5 and return true. Because it
     * changes ecpm, it must run before ecpm is passed on.
     */
    private boolean isErrorMetaPrice(String name) {
        double minimumValue = getBidOrWfFloorPrice();
        if (ecpm < minimumValue && "Facebook".equalsIgnoreCase(name)) {
            ecpm = minimumValue;
            return true;
        }
        return false;
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity here and throughout, so the adapter needs an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Only the first comma-separated entry is used, so "abc,def" gives mPid "abc". An input of
        // only commas such as ",," splits to an empty array and fails here. ",x" gives an empty
        // first entry, which the check below rejects.
        String[] units = adPlatConfig.adIdVals.split(",");
        if (units.length < 1) {
            return false;
        }
        mPid = units[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Clears the network name and creative id so values from an earlier load are not reported
        // for this one.
        adNetWorkName = "";
        setCreativeId("");
        if (!MediationAdapterManager.getInstance().InitAtRequest()) {
            return false;
        }
        MediationAdapterManager.getInstance().setMediationProvider("max");
        // Returns true at once; the load itself starts only in onInitSucceed. An init failure
        // is reported as a request failure.
        MediationAdapterManager.getInstance().initSDK(ctx, "",
                new BaseSdkInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        // Init can finish after the Activity has begun closing, so the check is
                        // repeated before loading.
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        log("onInitSucceed");
                        loadAd();
                    }

                    @Override
                    public void onInitFail(Object o) {
                        notifyRequestAdFail(0, "init fail");
                    }
                });
        return true;
    }

    /**
     * Destroys any earlier instance first, so only one MaxAppOpenAd is ever live and old callbacks
     * are not mixed with the new one.
     */
    private void loadAd() {
        if (mMaxAppOpenAd != null) {
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }
        ecpm = 0;
        mMaxAppOpenAd = new MaxAppOpenAd(mPid);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        // Bidding reports both child and union bid requests up front. Waterfall reports only the
        // union request here, and the per-network request later in setWFPlatformId or
        // onAdLoadFailed.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }
        // The creative id lands in the base class field that reportMaxValue later reads when it
        // runs.
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);
            }
        });
        // The floor is passed before loadAd so that it applies to this request.
        backFloorPriceToMax(mMaxAppOpenAd);
        mMaxAppOpenAd.loadAd();
        setRotaRequestTime();
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            // Callbacks that arrive after a timeout or while the Activity is finishing are dropped
            // without notifying the base class.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onAdLoaded ");
            // A null network name becomes an empty string so the lookups and name checks below
            // always get a non-null value.
            final String name = maxAd.getNetworkName() != null ? maxAd.getNetworkName() : "";
            if (maxAd.getNetworkName() != null) {
                loadNetWorkName = maxAd.getNetworkName();
            }
            log("mSplashLoadName: " + name);

            childPlacementId = MaxBiddingUtils.getInstance().getMaxBiddingReportPid(name, maxAd.getNetworkPlacement(), adzConfig, mPid, isBidding());
            mVirIds = MaxBiddingUtils.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
            ecpm = maxAd.getRevenue();
            // Runs isErrorMetaPrice first, which may raise ecpm. The filled-value event and
            // adNetWorkName are set only for a raised or non-positive price, and the event uses
            // the raw revenue.
            if (isErrorMetaPrice(name) || ecpm <= 0) {
                reportFilledValueEvent(name, childPlacementId, maxAd.getRevenue());
                adNetWorkName = name;
            }
            // setBidPlatformId or setWFPlatformId runs before the success notice, so canReportData
            // and extraReportParameter are already set when the base class acts on it.
            if (isBidding()) {
                setBidPlatformId(name);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            } else {
                setWFPlatformId(name);
                notifyRequestAdSuccess();
            }
            // The winning platform and the second prices computed here are stored through setters,
            // and reportMaxValue reads them back later.
            MaxPriceBean maxPriceBean = PriceUtils.getInstance().getMaxPriceBean(maxAd, adzConfig, isBidding(),getMaxPricePlatId(mVirIds),getMaxPriceAdzPlat(mVirIds),maxAd.getRevenue());
            setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
            setSecondPriceMax(maxPriceBean.getSecondBidPrice(),maxPriceBean.getSecondBidPriceBackUp(),maxPriceBean.getPriceAdzPlat());
            // 上报max竞价成功；
            reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(),childPlacementId,mPid);
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onAdLoadFailed: " + "errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            // In bidding mode the request was already reported in loadAd, so only waterfall
            // reports it on failure.
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(maxError.getCode(), maxError.getMessage());
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("onAdHidden: ");
            notifyCloseAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("onAdLoadFailed： errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            // Records whether the failed network is AppLovin itself or its exchange before the
            // error goes to the base class.
            setShowFailMainPlat(MaxNetworkUtils.isMaxApplovin(maxAd.getNetworkName()) || MaxNetworkUtils.isMaxApplovinExchange(maxAd.getNetworkName()));
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
        }

    };
    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid " + ad);
            if (ad != null) {
                final String adNetworkName = ad.getNetworkName();
                boolean isMainNetwork = MaxNetworkUtils.isMaxMainNetWorkName(adNetworkName);
                // Uses the price filter for the network's adz platform to decide whether the
                // revenue may be reported.
                boolean canReportPurchase = PriceUtils.canReportPurchase(ad.getRevenue(), PriceUtils.getAdzPlatByName(adNetworkName), adzConfig.priceFilterMap);
                final String reportPid = ReportPidHelper.getReportPid(ad, adzConfig,isBidding());
                if (canReportPurchase && ad.getRevenue() > 0) {
                    // Revenue is scaled by one million before conversion, so 0.0025 becomes 2500.
                    String price = CommonUtils.doubleToString(ad.getRevenue() * 1000000);
                    // Main networks go through reportAdvPrice. Others are reported through
                    // ReportManager under the child report pid and mPid.
                    if (isMainNetwork) {
                        reportAdvPrice(price, 1);
                    } else {
                        ReportManager.getInstance().reportPrice(reportPid, price, mPid);
                    }
                    reportUnionAdvPrice(price);
                }
                // The purchase record is built even when canReportPurchase is false; the flag
                // travels with it to the reporter.
                PurchaseReporter.PurchaseData purchaseData = new PurchaseReporter.PurchaseData(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, adNetworkName);
                purchaseData.setPrecisionTypeStr(ad.getRevenuePrecision());
                final String adCreativeId = ad.getCreativeId();
                if (null != adCreativeId) {
                    purchaseData.setCreativeId(adCreativeId);
                }
                reportMaxValue(purchaseData, isMainNetwork, reportPid, canReportPurchase);
            }
        }
    };

    /**
     * Waits 2000 ms on the main looper, then reads the creative ids, rota ids and second prices as
     * they are at that moment. Values set during the delay are therefore included.
     */
    private void reportMaxValue(PurchaseReporter.PurchaseData purchaseData, boolean isMainNetworkName, String reportPid, boolean canReportPurchase) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // creativeId is the base class field set by the ad review listener, not the id
                // taken from the revenue callback.
                purchaseData.setCreativeIdPrimary(creativeId);
                purchaseData.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
                purchaseData.setSecond_price_max(getMaxSecondPrice());
                purchaseData.setSecond_price_backup(getMaxSecondPriceBackUp());
                if (isMainNetworkName) {
                    purchaseData.setCreativeIdSdk(creativeId);
                } else {
                    // For other networks, the SDK creative id comes from ReportManager under the
                    // same report pid used for the price report.
                    String sdkCreativeId = ReportManager.getInstance().getCreativeId(reportPid);
                    purchaseData.setCreativeIdSdk(sdkCreativeId);
                }
                PurchaseReporter.getInstance().reportMaxAppPurchase(purchaseData, canReportPurchase);
            }
        }, 2000);
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // Saves the bidding price under childPlacementId, which stays null if no ad has loaded
        // yet.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked on the UI thread just before showAd, so an ad that is not
                // ready is skipped with no error callback.
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }
            }
        });
    }

    private void log(String msg) {
    }

    @Override
    public boolean isLoaded() {
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mMaxAppOpenAd != null) {
            mMaxAppOpenAd.setListener(null);
            mMaxAppOpenAd.setRevenueListener(null);
            mMaxAppOpenAd.setAdReviewListener(null);
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public String getLoadNetWorkName() {
        return loadNetWorkName;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public boolean isCacheRequest() {
        // Returns false, so a request for this adapter is never treated as a cache request.
        return false;
    }

    /**
     * AppLovin itself needs no extras. The exchange gets the exchange platform id. Any other
     * network turns canReportData off, sets canReportBidding from mVirIds.bidding == 1, and stores
     * its virtual ids as extras.
     */
    private void setBidPlatformId(String nameStr) {
        if (MaxNetworkUtils.isMaxApplovin(nameStr)) {
            canReportData = true;
        } else if (MaxNetworkUtils.isMaxApplovinExchange(nameStr)) {
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            canReportData = true;
        } else {
            canReportData = false;
            // Without virtual ids it returns before adding any extras, leaving the map empty for
            // this load.
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            }
            if (mVirIds.bidding == 1) {
                canReportBidding = true;
            } else {
                canReportBidding = false;
            }
            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    /**
     * In waterfall mode, only AppLovin and its exchange report the request here. Other networks
     * only turn canReportData off.
     */
    private void setWFPlatformId(String nameStr) {
        if (MaxNetworkUtils.isMaxApplovin(nameStr)) {
            canReportData = true;
            reportRequestAd();
        } else if (MaxNetworkUtils.isMaxApplovinExchange(nameStr)) {
            canReportData = true;
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    public void backFloorPriceToMax(MaxAppOpenAd mMaxAppOpenAd) {
        // Sends the floor to MAX only when the custom param SetMaxIdPrice is "1". A missing value
        // defaults to "0", which leaves it off.
        String value = adzConfig.customParams.get("SetMaxIdPrice");
        value = CommonUtils.parseString(value, "0");
        if (TextUtils.equals(value, "1")) { // 回传floorprice到max
            double fe = getBidOrWfFloorPrice();
            MaxAdsHelper.setHotSplashBackFloorPriceToMax(mMaxAppOpenAd, fe);
        }
    }

    @Override
    public Integer getMaxExchangePlatId() {
        // The exchange platform id depends only on whether this adapter runs in bidding mode.
        if (isBidding()) {
            return 871;
        } else {
            return 805;
        }
    }
}
