/*
 * Wraps an AppLovin MAX banner view as a bidding or waterfall adapter on top of BaseBidAdapter.
 * startRequestAd takes the first ad unit id, starts MAX initialization if it is not ready, then
 * reuses or builds a MaxAdView and loads it. The load listener turns the result into success or
 * failure notices, fills extraReportParameter and sets the reporting flags from the winning
 * network, and startShowAd later attaches the view on the UI thread. Revenue is reported through
 * reportAdsRevenue once both the show flag and the revenue flag allow it, and both flags are
 * cleared afterwards. onFinishClearCache detaches and destroys the view.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.ads.adapters.MaxAdsHelper;
import com.jh.bean.MaxPriceBean;
import v1.AdzConfig2;
import v1.BannerAdConfig;
import v1.NetworkPlatConfig;
import x1.AdapterListener;

import java.util.HashMap;

public class MaxBannerAdapter extends BaseBidAdapter {

    //广告渠道ID 正式
    public final static int ADPLAT_ID = 760;
    public final static int ADPLAT_C2S_ID = 859;

    /**
     * Sub-network config looked up in onAdLoaded from childPlacementId and may be null;
     * setBidPlatformId then turns bid reporting off, and tryReportApiAdsShow skips its report.
     */
    private NetworkPlatConfig mVirIds = null;

    private MaxAdView bannerAdView;
    /**
     * Revenue of the last loaded ad, reset to 0 on each request. isErrorMetaPrice may raise it to
     * the floor, and getSDKPrice returns it.
     */
    private double ecpm = 0;
    private String childPlacementId ;
    private String mPid;
    /**
     * Network name of the last loaded ad, kept from the previous load when the new ad reports
     * null. It drives floor substitution, the platform ids and the bottom margin in
     * showBannerView.
     */
    private String mBannerLoadName = "";
    /**
     * Cleared on each request and set in onAdLoaded only when the price was replaced by the floor
     * or was not positive, so getAdNetworkName is empty otherwise.
     */
    private String adNetWorkName="";
    /**
     * Set by the first load or fail callback of a request so that any later callback for the same
     * request is ignored. startRequestAd resets it.
     */
    private boolean isLoadBack;
    /**
     * Pixel height worked out when the view is created and reused by showBannerView for its layout
     * params.
     */
    private int mBannerHeight;

    /**
     * Last ad handed over by the revenue listener after its 2 s delay. reportJhAdvPrice reads it.
     */
    private MaxAd maxRevenueAd = null;
    private String ZMaticooNetWorkName = "ZMaticoo";

    /**
     * 附参 key=platformId ApplovinExchange
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public MaxBannerAdapter(ViewGroup rootView, Context ctx, BannerAdConfig adzConfig, AdzConfig2 adzConfig2, AdapterListener listener) {
        super(rootView, ctx, adzConfig,adzConfig2, listener);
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
    public boolean isCacheRequest(){
        return false;
    }

    @Override
    public void onPause() {
        if (bannerAdView != null) {
            // Only hides the view, so the loaded ad stays in place and onResume can show it again.
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        if(bannerAdView != null){
            bannerAdView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache  ");
        // The view is first removed from the root, then its listener is cleared before destroy so
        // that this adapter receives no further ad callbacks.
        if (rootView != null && bannerAdView != null) {
            rootView.removeView(bannerAdView);
        }

        if (bannerAdView != null) {
            bannerAdView.setListener(null);
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        // Returns the live map, which startRequestAd clears at the start of each request.
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        // Used as platformId for exchange-won ads in setBidPlatformId and setWFPlatformId.
        if (isBidding()){
            return 871;
        }else {
            return 805;
        }
    }

    // Meta 回传的价格低于底价时按底价处理
    private boolean isErrorMetaPrice() {
        // Example: floor 0.5, ecpm 0.2 and a matching load name, so ecpm becomes 0.5 and the
        // method returns true. With any other name, or with ecpm at or above the floor, nothing
        // changes and it returns false.
        double floorPrice = getBidOrWfFloorPrice();
        if (ecpm < floorPrice && "Facebook".equalsIgnoreCase(mBannerLoadName)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

    @Override
    public void reportJhAdvPrice() {
        log( "reportJhAdvPrice"
                + " isSdkRevenueCallback " + isSdkRevenueCallback()
                + " isSdkShowCallback "+ isSdkShowCallback()
                + " maxRevenueAd " + maxRevenueAd
        );

        // Acts only when the revenue callback has arrived and an ad is stored. It clears the
        // revenue flag so a repeat call does not report twice, and it handles only the
        // ZMaticooNetWorkName network, because other networks are reported directly from the
        // revenue listener.
        MaxAd maxAd =  maxRevenueAd;
        if (isSdkRevenueCallback() && maxAd != null ) {
            setSdkRevenueCallback(false);
            if (TextUtils.equals(maxAd.getNetworkName(), ZMaticooNetWorkName)){
            /// 是Zmaticoo 直接上报
                reportAdsRevenue(maxAd);
            }

        }
    }

    /**
     * Sends the revenue to AdsManager, to the price reports and to the purchase report, using the
     * network name to choose the report path.
     */
    private void reportAdsRevenue(MaxAd maxAd){
        setSdkRevenueCallback(false);
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,maxAd.getRevenue());
        String networkName = maxAd.getNetworkName();
        // Whether this revenue passes the per-network price filter in adzConfig.priceFilterMap.
        boolean isReport = com.jh.utils.PriceUtils.canReportPurchase(maxAd.getRevenue(), com.jh.utils.PriceUtils.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
        boolean isMaxName = com.jh.utils.MaxNetworkUtils.isMaxMainNetWorkName(networkName);
        boolean isRLShow = true;
        //mz并且byum是false isRLShow = false;其余情况true
        if (!isSdkShowCallback() && TextUtils.equals(ZMaticooNetWorkName,networkName)){
            isRLShow = false;
        }
        //聚合上报&日志上报
        String reportPid = ReportPidHelper.getReportPid(maxAd, adzConfig,isBidding());

        if (isReport && maxAd.getRevenue() > 0) {
            // Revenue is converted to millionths. Example: 0.0025 becomes 2500 before it is turned
            // into a string.
            double realPriceAtom = maxAd.getRevenue() * 1000000;
            String realPrice = com.common.common.utils.CommonUtils.doubleToString(realPriceAtom);
            if (!isRLShow){
                realPrice = "0";
            }
            // Main MAX networks go through reportAdvPrice. Other networks go through
            // ReportManager, keyed by the child report pid.
            if(isMaxName){
                reportAdvPrice(realPrice, 1);
            }else {
                com.jh.report.ReportManager.getInstance().reportPrice(reportPid,realPrice,mPid);
            }
            /**
             * 上报价格
             */
            reportUnionAdvPrice(realPrice);
        }

        /**
         * 上报PA
         */
        com.jh.utils.PurchaseReporter.PurchaseData purchaseData = new com.jh.utils.PurchaseReporter.PurchaseData(maxAd.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, networkName);
        // Revenue is marked invalid when no show callback has been seen for this impression.
        purchaseData.setInvalidRevenue(!isSdkShowCallback());
        purchaseData.setPrecisionTypeStr(maxAd.getRevenuePrecision());
        purchaseData.setCreativeIdPrimary(this.creativeId);
        purchaseData.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId ,adzConfig.rotaId);
        purchaseData.setSecond_price_max(getMaxSecondPrice());
        purchaseData.setSecond_price_backup(getMaxSecondPriceBackUp());
        purchaseData.setShowType(getShowType());

        String creativeId = maxAd.getCreativeId();
        if (creativeId != null) {
            purchaseData.setCreativeId(creativeId);
        }
        if (isMaxName){
            purchaseData.setCreativeIdSdk(this.creativeId);
        }else{
            purchaseData.setCreativeIdSdk(com.jh.report.ReportManager.getInstance().getCreativeId(reportPid));
        }
        // Counts as a success only if the price filter passed and the show state allowed a real
        // price.
        com.jh.utils.PurchaseReporter.getInstance().reportMaxAppPurchase(purchaseData, isReport && isRLShow);
        // Resets the show flag so the next impression needs a new onAdDisplayed.
        setSdkShowCallback(false);
    }

    @Override
    public boolean startRequestAd() {
        // Cleared so that sub-platform params from the previous ad do not carry over into this
        // request.
        extraReportParameter.clear();
        String pid = "";
        String adIdVals = adPlatConfig.adIdVals;
        // Only the first comma-separated id is used. "," splits to an empty array and fails here,
        // while "" splits to one empty string and fails the isEmpty check.
        String[] adIds = adIdVals.split(",");
        if(adIds.length < 1){
            return false;
        }

        pid = adIds[0];
        log("广告开始 pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        // Requests run only with a non-finishing Activity, and ctx is cast to Activity.
        if (ctx != null && !((Activity) ctx).isFinishing()) {

            // When InitAtRequest is false, no request is made at all.
            if (!MediationAdapterManager.getInstance().InitAtRequest()){//初始化了直接请求 否则不请求
                return false;
            }
            // If MAX is not initialized, this call starts initialization with provider "max" and
            // fails the current attempt. A later request can then load.
            if (!MediationAdapterManager.getInstance().isInit()) { //max 初始化
                MediationAdapterManager.getInstance().setMediationProvider("max");
                MediationAdapterManager.getInstance().initSDK(this.ctx, "", null);
                return false;
            }
            // Per-request state is reset before loading so the callbacks start from a clean slate.
            setCreativeId("");
            isLoadBack = false;
            ecpm = 0;
            adNetWorkName = "";
            // With the same unit id and an existing view, the view is reused and only the floor is
            // reapplied. Otherwise a new view replaces the reference.
            if (bannerAdView != null && TextUtils.equals(pid,mPid)){
                backFloorPriceToMax(bannerAdView);
                bannerAdView.loadAd();
            }else {
                mPid = pid;
                MaxAdViewConfiguration adViewConfiguration;
                int height;
                // In portrait the adaptive height comes from the Activity width. In landscape it
                // is computed for a fixed 360 dp width, which showBannerView matches. The height
                // is in dp and is converted to pixels below.
                if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    height = MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx).getHeight();
                    adViewConfiguration = MaxAdViewConfiguration.builder()
                            .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                            .build();

                } else {
                    height = MaxAdFormat.BANNER.getAdaptiveSize(360, ctx).getHeight();
                    adViewConfiguration = MaxAdViewConfiguration.builder()
                            .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                            .setAdaptiveWidth(360)
                            .build();
                }
                mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, height);

                bannerAdView = new MaxAdView(pid, adViewConfiguration );
                bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
                    @Override
                    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                        log("creativeId:" + creativeId);
                        setCreativeId(creativeId);
                    }
                });
                bannerAdView.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        log(" Banner onAdLoaded : ");
                        if (isLoadBack) {
                            return;
                        }
                        isLoadBack = true;

                        // A null network name keeps the previous mBannerLoadName.
                        if (ad.getNetworkName() != null) {
                            mBannerLoadName = ad.getNetworkName();
                        }

                        log(" Banner Loaded name : " + mBannerLoadName + " pid "+ad.getNetworkPlacement());

                        // Resolves the report pid from the network name and the network placement,
                        // then looks up mVirIds from that pid.
                        childPlacementId = com.jh.utils.MaxBiddingUtils.getInstance().getMaxBiddingReportPid(mBannerLoadName,ad.getNetworkPlacement(),adzConfig,mPid, isBidding());
                        MaxPriceBean maxPriceBean;
                        mVirIds = com.jh.utils.MaxBiddingUtils.getInstance().getMaxVirIdsByUnitid(childPlacementId,mPid);
                        ecpm = ad.getRevenue();
                        // When the price was raised to the floor or is not positive, a
                        // filled-value event records the original revenue and the network name is
                        // exposed.
                        if (isErrorMetaPrice() || ecpm <=0){
                            reportFilledValueEvent(mBannerLoadName,childPlacementId,ad.getRevenue());
                            adNetWorkName = mBannerLoadName;
                        }
                        // Bidding passes ecpm, which may have been replaced by the floor, to
                        // notifyRequestAdSuccess. Both branches build maxPriceBean from the raw ad
                        // revenue.
                        if (isBidding()){
                            setBidPlatformId(mBannerLoadName);
                            maxPriceBean = getMaxPriceBean(ad,mVirIds, ad.getRevenue());
                            setMaxPriceMessage(maxPriceBean);
                            notifyRequestAdSuccess(ecpm);
                            reportUnionBidRequestSuccess(ecpm);
                        }else {
                            setWFPlatformId(mBannerLoadName);
                            maxPriceBean = getMaxPriceBean(ad,mVirIds, ad.getRevenue());
                            setMaxPriceMessage(maxPriceBean);
                            notifyRequestAdSuccess();
                        }
                        reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(),childPlacementId,mPid);
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        log(" Banner onAdLoadFailed code: " + error.getCode() + " msg: " + error.getMessage());
                        // Failures after the first callback are ignored. In waterfall mode
                        // reportRequestAd runs before the failure notice.
                        if (isLoadBack) {
                            return;
                        }
                        isLoadBack = true;
                        if (!isBidding()){
                            reportRequestAd();
                        }
                        notifyRequestAdFail(error.getCode(),error.getMessage());
                    }

                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {

                        log(" Banner onAdDisplayed : ");
                        // Sets the show flag first, so reportJhAdvPrice reports only if the
                        // revenue callback has already arrived.
                        setSdkShowCallback(true);
                        reportJhAdvPrice();
                    }

                    @Override
                    public void onAdHidden(MaxAd maxAd) {

                        log(" Banner onAdHidden : ");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {

                        log(" Banner onAdClicked : ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                        log(" Banner onAdDisplayFailed : ");
                        // The show failure is attributed to the main platform only when the
                        // network is AppLovin or the AppLovin exchange.
                        setShowFailMainPlat(com.jh.utils.MaxNetworkUtils.isMaxApplovin(maxAd.getNetworkName()) || com.jh.utils.MaxNetworkUtils.isMaxApplovinExchange(maxAd.getNetworkName()));
                        notifyShowAdError(maxError.getCode(),maxError.getMessage());
                    }

                    @Override
                    public void onAdExpanded(MaxAd maxAd) {
                        log(" Banner onAdExpanded : ");
                    }

                    @Override
                    public void onAdCollapsed(MaxAd maxAd) {
                        log(" Banner onAdCollapsed : ");
                    }
                });
                bannerAdView.setRevenueListener(new MaxAdRevenueListener() {

                    @Override
                    public void onAdRevenuePaid(@NonNull MaxAd ad) {
                        log("onAdRevenuePaid "+ad);
                        // After a 2000 ms delay the flag and the ad are stored. The
                        // ZMaticooNetWorkName network reports only if the show callback was
                        // already seen, and otherwise onAdDisplayed triggers the report. Other
                        // networks report at once, with the revenue marked invalid when no show
                        // was seen.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //说明rl回调了
                                setSdkRevenueCallback(true);
                                maxRevenueAd = ad;
                                if (maxRevenueAd != null){
                                    if (TextUtils.equals(maxRevenueAd.getNetworkName() , ZMaticooNetWorkName)){
                                        if (isSdkShowCallback()) {
                                            reportJhAdvPrice();
                                        }
                                    }else {
                                        log("缓存平台非Zmaticoo 直接上报价格新事件");
                                        reportAdsRevenue(ad);
                                    }
                                }

                            }
                        },2000);
                    }
                });

                // Turns on the adaptive banner mode on the view.
                bannerAdView.setExtraParameter("adaptive_banner", "true");
                backFloorPriceToMax(bannerAdView);
                bannerAdView.loadAd();
            }

            // Auto refresh is stopped after every request, so new loads come through
            // startRequestAd.
            stopBannerRefresh();
            // Bidding sends child and union bid requests, while waterfall sends only the union
            // request.
            if (isBidding()){
                reportChildBidRequest();
                reportUnionBidRequest();
            }else {
                reportUnionRequest();
            }
            setRotaRequestTime();
            return true;
        } else {
            return false;
        }
    }

    /**
     * AppLovin needs only canReportData. The exchange adds the exchange platform id. Any other
     * network turns canReportData off and takes its ids and bidding flag from mVirIds.
     */
    private void setBidPlatformId(String mainNetWorkName){
        if (com.jh.utils.MaxNetworkUtils.isMaxApplovin(mainNetWorkName)){
            canReportData = true;
        }else if (com.jh.utils.MaxNetworkUtils.isMaxApplovinExchange(mainNetWorkName)){
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            canReportData = true;
        }else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            }

            // Bid reporting is enabled only when mVirIds.bidding equals 1.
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
     * In waterfall mode only AppLovin and the exchange set canReportData and call reportRequestAd,
     * and other networks report nothing here.
     */
    private void setWFPlatformId(String mainNetWorkName){
        if (com.jh.utils.MaxNetworkUtils.isMaxApplovin(mainNetWorkName)){
            canReportData = true;
            reportRequestAd();
        }else if (com.jh.utils.MaxNetworkUtils.isMaxApplovinExchange(mainNetWorkName)){
            canReportData = true;
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat", 3);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
            reportRequestAd();
        }else {
            canReportData = false;
        }
    }

    private void showBannerView(){
        RelativeLayout.LayoutParams adLayout;
        // The width is MATCH_PARENT in portrait and 360 dp in landscape, matching the
        // configuration used at request time.
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            adLayout = new RelativeLayout.LayoutParams(com.common.common.utils.AppInfoUtils.dpToPx(ctx,360.0F), mBannerHeight);
        }
        adLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The two network names checked here get an extra bottom margin from PriceUtils.
        if("Google Admob".equalsIgnoreCase(mBannerLoadName) || "Google Ad Manager".equalsIgnoreCase(mBannerLoadName)){
            adLayout.bottomMargin = com.jh.utils.PriceUtils.getAdmobBannerBottomMargin();
        }

        // The view is detached from any earlier parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added again.
        if (bannerAdView != null && bannerAdView.getParent() != null) {
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        }
        addAdView(bannerAdView, adLayout);
        notifyShowAd();
        tryReportApiAdsShow();
    }

    private void stopBannerRefresh() {
        if (bannerAdView != null) {
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    private void tryReportApiAdsShow() {
        // Reports only when the resolved real platform id equals 528 and both the child pid and
        // the unit id are non-empty.
        if (mVirIds != null && com.jh.utils.PlatIdUtils.getRealPlatId(mVirIds.platformId) == 528) {
            if (!TextUtils.isEmpty(childPlacementId) && !TextUtils.isEmpty(mPid)) {
                log(" tryReportApiAdsShow childPlacementId " + childPlacementId + " pid " + mPid);
                com.jh.report.ReportManager.getInstance().reportShowAd(childPlacementId, "", mPid);
            }
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx != null && !((Activity) ctx).isFinishing()) {
            // The bidding price is saved before showing. showBannerView is posted to the UI thread
            // because it changes views.
            com.jh.report.ReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBannerView();
                }
            });
        }
    }

    public void backFloorPriceToMax(MaxAdView maxAdView){
        // A non-negative explore price always wins. Otherwise the floor is applied only when the
        // custom param SetMaxIdPrice equals "1", and in every other case no floor is set.
        double exploreFloorPrice = getExplorePrice();// < 0 表示没有探价 则用老的机制
        if (exploreFloorPrice >= 0){
            log(" 横幅 探价设置底价 explorePrice "+exploreFloorPrice);
            MaxAdsHelper.setBannerBackFloorPriceToMax(maxAdView,exploreFloorPrice);
        }else {
            boolean isSetMaxPriceMinMax = TextUtils.equals(adzConfig.customParams.get("SetMaxIdPrice"),"1");
            if (isSetMaxPriceMinMax) {
                MaxAdsHelper.setBannerBackFloorPriceToMax(maxAdView,getBidOrWfFloorPrice());
            }
        }
    }

    private void log(String msg){
    }

}
