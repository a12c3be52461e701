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
package com.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppInfoUtils;
import com.synovan.adapters.AdapterCallbacks;
import com.synovan.adapters.MaxInitManager;
import com.synovan.adapters.MaxJhBannerView;
import com.jh.bean.MaxPriceBean;
import com.jh.report.ReportParamsBuilder;
import com.jh.sdk.AdSdkManager;
import com.jh.utils.MaxBiddingUtils;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PriceUtils;
import com.jh.utils.LogUtil;
import com.jh.utils.FullScreenViewUtil;

import java.util.HashMap;

import config.AdzConfig;
import config.BannerAdConfig;
import config.InterstitialConfig;
import config.NetworkPlatConfig;
import config.VideoAdConfig;

import listener.BannerListener2;

/**
 * The report, show and failure methods that the callbacks below call without a receiver
 * (reportRequestAd, showBanner, loadFailureRequest, log and so on) come from this class's
 * hierarchy, not from the helpers imported here.
 */
public class MaxAdsManager extends BaseAdsManager {

    /**
     * Created on the first getInstance call; volatile makes the written reference visible to other
     * threads.
     */
    private static volatile MaxAdsManager instance;
    /**
     * Set at most once by initBannerRootViewIfNeed and kept afterwards.
     */
    private RelativeLayout mBannerContainer;
    /**
     * The main banner; explore mode adds exploreBannerAdView beside it, and getBestPriceBannerView
     * compares the two.
     */
    private MaxJhBannerView bannerAdView;
    private MaxJhBannerView exploreBannerAdView;
    /**
     * Pixel height from the adaptive dp height, e.g. 50 dp at density 2 gives 100 px;
     * getBannerRootViewLayoutParams uses it, and it stays 0 until a banner view has been created.
     */
    private int mBannerHeight;
    private BannerAdConfig mDAUBannerConfig;
    private BannerListener2 mDAUBannerListener;
    private int mBannerPosition;
    private FullScreenViewUtil fullScreenViewUtil;
    /**
     * Compared with the network name in the revenue callback: for this network, price is reported
     * only after the display callback has fired.
     */
    private String ZMaticooNetWorkName = "ZMaticoo";
    private Context mContext;
    private String mCustomVideoLoadName;
    private VideoAdConfig mDAUCustomVideoConfig;
    private InterstitialConfig mDAUInterstitialConfig;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    private VideoAdConfig mDAUVideoConfig;
    private String mIntersGamePlayLoadName;
    private String mIntersLoadName;
    private String mVideoLoadName;
    /**
     * When false, every loaded banner is hidden and its auto-refresh stopped, but load reporting
     * still runs.
     */
    private boolean mGameShowBanner;
    private String bannerUnionId = "";
    /**
     * A positive value turns on explore mode; see isStartExplore.
     */
    private double exploreCoefficient;
    /**
     * In explore mode, a banner load calls showExploreBannerView only while this is true.
     */
    private volatile boolean isNeedLoadOnceShow;
    /**
     * Plain platform ids written into the price extra maps; PLATFORM is also the fallback id in
     * getMaxPricePlatId.
     */
    private static int PLATFORM = 760;
    private static int PLATFORM_EXCHANGE = 805;
    /**
     * Creative ids of main banners, keyed by zone config; explore banners keep theirs only on the
     * view.
     */
    private HashMap<AdzConfig, String> creativeIdMap = new HashMap<>();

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
        adView.setPlatId(isExplore ? 76001 : 760);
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
        // The platform id is fixed at 760 whatever the config.
        return ReportParamsBuilder.newMediationEventReportParamsMap(adzConfig, 760);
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
            layoutParams = new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(mContext, 360.0F), mBannerHeight);
        }
        // 1 = bottom, 2 = top, anything else falls back to bottom
        if (mBannerPosition == 1) {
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
        HashMap<AdzConfig, String> creativeIdMap = this.creativeIdMap;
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
        MaxInitManager.getInstance().setMediationProvider("max");
        MaxInitManager.getInstance().initSDK(context, "", new AdapterCallbacks.InitListener() {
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

}
