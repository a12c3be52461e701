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
package com.ads.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.common.common.utils.AnalyticsEvents;
import com.common.common.utils.CommonUtils;
import com.synovan.adapters.MaxJhBannerView;
import com.synovan.adapters.ReportPidHelper;
import com.jh.report.ReportManager;
import com.jh.sdk.GameParamProvider;
import com.jh.sdk.SdkConfigManager;
import com.jh.utils.LogUtil;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PlatIdUtils;
import com.jh.utils.PriceUtils;
import com.jh.utils.PurchaseReporter;
import com.jh.utils.TimesLimitManager;
import com.jh.view.BannerRootView;

import mediation.networks.AdTypeConstants;
import app.statistics.StatisticFilter;

import java.util.HashMap;

import v1.AdzConfig;
import v1.BannerAdConfig;
import v1.InterstitialConfig;
import v1.NetworkPlatConfig;
import v1.VideoAdConfig;

import x1.BannerListener2;

/**
 * Reports tagged with PLATFORM use 760, and timeout reports from PLATFORM_EXCHANGE (805) also
 * carry PLATFORM as their parent id.
 */
public class MaxAdsManager extends BaseAdsManager {

   // 最大化的平台id
   private static int PLATFORM = 760;

   // 最大化 exchange 的平台id
   private static int PLATFORM_EXCHANGE = 805;

   /**
    * Primary banner view, used for every show when explore mode is off; showExploreBannerView
    * reassigns it on each call.
    */
   private MaxJhBannerView bannerAdView;

   /**
    * Created lazily in showBannerView and added to mBannerContainer only while it has no parent,
    * so every banner view shares this one root.
    */
   private BannerRootView bannerRootView;

   /**
    * Second banner view used in explore mode; showBannerView detaches it and cancels its pending
    * runnables whenever explore mode is off.
    */
   private MaxJhBannerView exploreBannerAdView;

   /**
    * Set when the game asks for a banner, and cleared once a loaded banner is reported as shown or
    * the banner is hidden.
    */
   private volatile boolean isNeedLoadOnceShow;

   private RelativeLayout mBannerContainer;

   /**
    * Used by getBannerHeight only when positive.
    */
   private int mBannerHeight;

   // 记录banner展示的位置
   private int mBannerPosition;

   private Context mContext;
   private BannerAdConfig mDAUBannerConfig;
   private BannerListener2 mDAUBannerListener;
   private VideoAdConfig mDAUCustomVideoConfig;
   private InterstitialConfig mDAUInterstitialConfig;
   private InterstitialConfig mDAUInterstitialGamePlayConfig;
   private VideoAdConfig mDAUVideoConfig;

   /**
    * Set by showExploreBannerView; setBannerVisibility does nothing until it is true.
    */
   private boolean mGameShowBanner;

   /**
    * View last chosen by getBestPriceBannerView; setBannerVisibility acts on it instead of
    * bannerAdView in explore mode.
    */
   private MaxJhBannerView showBannerAdView;

   /**
    * Compared with MaxAd.getNetworkName() to decide whether banner revenue waits for the SDK show
    * callback and may be reported as price "0".
    */
   private String ZMaticooNetWorkName = "ZMaticoo";

   /**
    * Bound to the main looper, so posted runnables such as showCacheBannerRunnable run on the UI
    * thread that owns the banner views.
    */
   private final Handler mHandler = new Handler(Looper.getMainLooper());

   /**
    * Filled by saveCreativeId with one value per config, and a later put replaces the earlier
    * value.
    */
   private HashMap<AdzConfig, String> creativeIdMap = new HashMap<>();

   /**
    * Epoch seconds of the last video show; 0 means no show is pending, so a second close report is
    * skipped.
    */
   private long videoShowTime;
   private long interShowTime;

   /**
    * The three explore values are refreshed by upDateExploreMessage from the banner config's
    * custom params.
    */
   private double exploreCoefficient;
   private boolean continueExplore;
   private double exploreFloor;

   private Runnable showCacheBannerRunnable;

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
        String adPriceStr = ReportPidHelper.getReportPid(maxAd, adzConfig, false);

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
                ReportManager.getInstance().reportPrice(adPriceStr, adPrice, adzConfig.adzUnionIdVals);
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
            String creative = ReportManager.getInstance().getCreativeId(adPriceStr);
            purchaseData.setCreativeIdSdk(creative);
        }
        PurchaseReporter.getInstance().reportMaxAppPurchase(purchaseData, canReportPurchase && !bannerNeedPriceCheck);
    }

    /**
     * Posts the report 2000 ms later on a new main-looper Handler. Creative ids are therefore read
     * when the runnable runs, not at call time. No reference to the runnable is kept, so it cannot
     * be removed once posted, and isExchange is passed straight through as the second argument of
     * reportMaxAppPurchase.
     */
    private void reportMaxValue(PurchaseReporter.PurchaseData purchaseData,boolean isMaxMain, AdzConfig adzConfig,String adPriceStr,boolean isExchange) {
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
                    String creative = ReportManager.getInstance().getCreativeId(adPriceStr);
                    purchaseData.setCreativeIdSdk(creative);
                }
                PurchaseReporter.getInstance().reportMaxAppPurchase(purchaseData,isExchange);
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
    private void reportShowTimeOut(AdzConfig adzConfig, int playId) {
        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("platformId", playId);

        // 超时上报时的平台id更换
        if (playId == PLATFORM_EXCHANGE) {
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
        HashMap<String, Object> bodyAdzCode = createBaseNewEvent(adzConfig);

        bodyAdzCode.put("jhsdk", "max");
        bodyAdzCode.putAll(StatisticFilter.getInstance().getGameInfo());
        String eventName = AdTypeConstants.emptyNames[typePos];
        AnalyticsEvents.logEventWithParams(eventName, bodyAdzCode, 1, 4);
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

    private void tryReportApiAdsShow(NetworkPlatConfig plat, String placementInfo, String showPlatVal) {
        // 上报api渠道的展示量
        if (plat != null) {
            // The show is reported only when the resolved platform id is 528, and a null plat is
            // ignored.
            int showPalt = PlatIdUtils.getRealPlatId(plat.platformId);
            if (showPalt == 528) {
                log(" tryReportApiAdsShow childPlacementId " + placementInfo + " pid " + showPlatVal);
                ReportManager.getInstance().reportShowAd(placementInfo, "", showPlatVal);
            }
        }
    }


}
