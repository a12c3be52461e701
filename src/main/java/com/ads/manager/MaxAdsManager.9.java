/*
 * Drives AppLovin MAX rewarded video for a BaseAdsManager subclass and keeps the interstitial,
 * game-play interstitial and custom-video slot configs in step with SdkConfigManager. reSetConfig
 * re-reads each slot and accepts it only when adzUnionType is 3; it starts loading only while
 * isEnterGame is true. loadVideo creates a single MaxRewardedAd whose listeners share mutable
 * fields with the rest of the class (isVideoLoad, mVideoLoadName, networkPlatConfigs,
 * videoShowPlatJhPriceBean). Those listeners report request, show, click, completion and revenue
 * events, tagging each with PLATFORM or PLATFORM_EXCHANGE according to the winning network name.
 * Click reports are gated by canReportClick.
 */
package com.ads.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.common.common.UserAppHelper;
import com.common.common.UserApp;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.AnalyticsEvents;
import com.synovan.adapters.MaxJhBannerView;
import com.synovan.adapters.MediationAdapterManager;
import com.synovan.adapters.ReportPidHelper;
import com.jh.bean.MaxPriceBean;
import com.jh.report.ReportParamsBuilder;
import com.jh.sdk.AdsCodeProvider;
import com.jh.sdk.GameParamProvider;
import com.jh.sdk.SdkConfigManager;
import com.jh.utils.MaxBiddingUtils;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PurchaseReporter;
import com.jh.utils.PriceUtils;
import com.jh.utils.LogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import v1.AdzConfig;
import v1.InterstitialConfig;
import v1.NetworkPlatConfig;
import v1.VideoAdConfig;

import x1.AdEventCallbacks;

public class MaxAdsManager extends BaseAdsManager{
  /**
   * Bound to the main Looper, so the delayed reload Runnable posted after a load failure runs on
   * the UI thread.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * Delay in milliseconds (30 seconds) before a failed video load is retried, used only when
   * reloadAdType is 1.
   */
  private int DELAY_TIME = 30000;
  private AdEventCallbacks mDAUVideoListener;
  private boolean isVideoLoad;
  private boolean isEnterGame;
  /**
   * Written by the reSet*Config methods: true when no usable config came back for that slot, false
   * once one with adzUnionType 3 is accepted.
   */
  private boolean stopLoadInter,stopLoadVideo,stopLoadGameInter,stopLoadCusVideo;
  private VideoAdConfig mDAUCustomVideoConfig;
  private InterstitialConfig mDAUInterstitialConfig;
  private InterstitialConfig mDAUInterstitialGamePlayConfig;
  private VideoAdConfig mDAUVideoConfig;
  private String mVideoLoadName;
  private MaxRewardedAd rewardedAd;
  private MaxPriceBean videoShowPlatJhPriceBean;
  /**
   * Captured once at construction and passed as the start time to every video request success and
   * failure report.
   */
  private double videoStartTime = System.currentTimeMillis();
  /**
   * Filled by onAdLoaded with the NetworkPlatConfig resolved for the winning network, keyed by
   * slot config; reportClickAdCoverView reads it back.
   */
  private Map<AdzConfig, NetworkPlatConfig> networkPlatConfigs;
  /**
   * Volatile because it is cleared from SDK load callbacks, not from the caller's thread.
   */
  private volatile boolean isRequestVideo;
  private double video1Ecpm;
  private int reloadVideoCount;
  /**
   * One-shot gate: reportClickAd sends the full server report only while this is true and sets it
   * back to false, so each time it is set true, one click is reported.
   */
  private boolean canReportClick = false;
  /**
   * Retry policy after a failed video load: 1 posts a delayed reload, 2 calls
   * reloadVideoForFailed, any other value does not retry.
   */
  private int reloadAdType = 1;
  /**
   * Platform ids put into reports: PLATFORM for direct AppLovin fills, PLATFORM_EXCHANGE for
   * AppLovin Exchange fills, with PLATFORM as parent.
   */
  private static int PLATFORM = 760;
  private static int PLATFORM_EXCHANGE = 805;

  @Override
  public void loadVideo(){
    if (!MediationAdapterManager.getInstance().InitAtRequest()){
      return;
    }
    if (mDAUVideoConfig == null || mDAUVideoListener == null) {
      return;
    }
    // Created only once with the unit ids of the config current at that moment; later config
    // changes are seen by the listeners, which read mDAUVideoConfig at callback time, but the ad
    // unit stays the same.
    if (rewardedAd == null) {
      rewardedAd = MaxRewardedAd.getInstance(mDAUVideoConfig.adzUnionIdVals);
      rewardedAd.setListener(new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
          isRequestVideo = false;
          log(" Video toString : " + maxAd.toString());
          cleanCreativeId(mDAUVideoConfig);
          isVideoLoad = true;
          reloadVideoCount = 0;
          video1Ecpm = maxAd.getRevenue();
          mVideoLoadName = maxAd.getNetworkName();
          log(" Video onAdLoaded networkName: "+mVideoLoadName);
          mDAUVideoListener.onAdLoad(mDAUVideoConfig.adzCode);
          // Direct request reports go out only for the two AppLovin network names; other mediated
          // networks get only the rota reports below.
          if (MaxNetworkUtils.isMaxApplovin(mVideoLoadName)){
            reportRequestAd(mDAUVideoConfig,false);
            reportRequestAdScucess(mDAUVideoConfig,false,videoStartTime);
          }else if (MaxNetworkUtils.isMaxApplovinExchange(mVideoLoadName)){
            reportRequestAd(mDAUVideoConfig,true);
            reportRequestAdScucess(mDAUVideoConfig,true,videoStartTime);
          }
          //竞价上报轮询成功
          reportRotaRequestAd(mDAUVideoConfig);
          reportRotaRequestAdSuccess(mDAUVideoConfig,videoStartTime);
          // Resolves the bidding platform id for the winner, stores the matching NetworkPlatConfig
          // for later cover-view click reports, and builds the price bean whose second prices the
          // revenue listener reads.
          String bidMaxPlatId =  MaxBiddingUtils.getInstance().getMaxBiddingReportPid(mVideoLoadName,maxAd.getNetworkPlacement(),
                  mDAUVideoConfig,mDAUVideoConfig.adzUnionIdVals,false);
          NetworkPlatConfig networkPlatConfig = getVirIds(bidMaxPlatId,maxAd.getAdUnitId());
          networkPlatConfigs.put(mDAUVideoConfig,networkPlatConfig);
          videoShowPlatJhPriceBean = PriceUtils.getInstance().getMaxPriceBean(maxAd,mDAUVideoConfig,false,getMaxPricePlatId(networkPlatConfig),getMaxPriceAdzPlat(networkPlatConfig), maxAd.getRevenue());
          reportMaxBidPriceRequestSuccess(videoShowPlatJhPriceBean.getMaxPriceSuccessPlat(),bidMaxPlatId,mDAUVideoConfig);
        }

        @Override
        public void onUserRewarded(com.applovin.mediation.MaxAd maxAd, com.applovin.mediation.MaxReward maxReward) {
          log(" video onUserRewarded : ");
          // Reward, completion and the completion report happen only when isVideoToInt returns
          // false for the current config.
          if (!isVideoToInt(mDAUVideoConfig)) {
            mDAUVideoListener.onVideoRewarded(mDAUVideoConfig.adzCode,"");
            mDAUVideoListener.onVideoCompleted(mDAUVideoConfig.adzCode);
            if (MaxNetworkUtils.isMaxApplovin(mVideoLoadName)){
              reportVideoCompleted(mDAUVideoConfig,false);
            }else if (MaxNetworkUtils.isMaxApplovinExchange(mVideoLoadName)){
              reportVideoCompleted(mDAUVideoConfig,true);
            }
          }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
          log(" video onAdDisplayed : ");
          mDAUVideoListener.onShowAd(mDAUVideoConfig.adzCode);

          // onShowAd fires for every network, but show-time, show report and timeout removal
          // happen only for the AppLovin and Exchange names.
          if (MaxNetworkUtils.isMaxApplovin(mVideoLoadName)){
            setVideoShowTime();
            reportShowAd(mDAUVideoConfig,false);
            removeShowTimeout(1);
          }else if (MaxNetworkUtils.isMaxApplovinExchange(mVideoLoadName)){
            setVideoShowTime();
            reportShowAd(mDAUVideoConfig,true);
            removeShowTimeout(1);
          }
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
          log(" video onAdHidden : ");
          // Hidden is treated as the end of the video and handed to closeVideo with false.
          closeVideo(false);
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
          log(" video onAdDisplayFailed : ");
          // A display failure starts a fresh load at once, before the error is reported with the
          // network name of the failed ad.
          loadVideoAds();
          reportShowAdAdError(mDAUVideoConfig,maxError.getCode(),maxError.getMessage(),maxAd.getNetworkName());
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
          log( " video onAdClicked : ");
          if (MaxNetworkUtils.isMaxApplovin(mVideoLoadName)){
            reportClickAd(mDAUVideoConfig,false);
          }else if (MaxNetworkUtils.isMaxApplovinExchange(mVideoLoadName)){
            reportClickAd(mDAUVideoConfig,true);
          }
          mDAUVideoListener.onClickAd(mDAUVideoConfig.adzCode);
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
          isRequestVideo = false;
          // Failures are always reported as non-exchange, since no network name is known for an
          // unfilled request.
          reportRequestAd(mDAUVideoConfig,false);
          reportRequestAdError(mDAUVideoConfig,false,maxError.getCode(),maxError.getMessage(),videoStartTime);
          //竞价上报轮询失败
          reportRotaRequestAd(mDAUVideoConfig);
          reportRotaRequestAdFail(mDAUVideoConfig,videoStartTime);

          log(" video onAdLoadFailed "+ " s : "+s
                  + " getCode : " + maxError.getCode()
                  + " getMessage : " + maxError.getMessage());
          mDAUVideoListener.onAdLoadFailed(mDAUVideoConfig.adzCode," code : " + maxError.getCode());
          // Reload follows reloadAdType; with the default 1 a retry runs 30 seconds later through
          // mHandler.
          if (reloadAdType == 1){
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                log(" video failed reloadAd");
                loadVideoAds();
              }
            },DELAY_TIME);
          }else if (reloadAdType == 2){
            reloadVideoForFailed();
          }
          // Cleared only after the listener callback and the retry are arranged.
          isVideoLoad = false;
        }
      });

      // Creative ids are saved per slot config here; onAdLoaded clears the saved id through
      // cleanCreativeId.
      rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
        @Override
        public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
          saveCreativeId(mDAUVideoConfig,creativeId);
        }
      });

     rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
       @Override
       public void onAdRevenuePaid(MaxAd ad) {
         if (ad!=null){
           String adSourceName = ad.getNetworkName();
           // The eCPM callback always receives the raw revenue, whether or not the price filter
           // lets the purchase be reported.
           AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, ad.getRevenue());
           boolean uploadSuccess = PriceUtils.canReportPurchase(ad.getRevenue(), PriceUtils.getAdzPlatByName(adSourceName),mDAUVideoConfig.priceFilterMap);
           String reportPlatId = ReportPidHelper.getReportPid(ad,mDAUVideoConfig, false);
           // Revenue is scaled by one million before formatting, so 0.0025 becomes 2500 ahead of
           // CommonUtils.doubleToString; non-AppLovin networks go to ReportManager with the
           // resolved report platform id.
           if (uploadSuccess && ad.getRevenue() > 0) {
             String price = CommonUtils.doubleToString(ad.getRevenue() * 1000000);
             if (MaxNetworkUtils.isMaxApplovin(adSourceName)){
               reportPrice(mDAUVideoConfig, price, 1,false);
             }else if (MaxNetworkUtils.isMaxApplovinExchange(adSourceName)){
               reportPrice(mDAUVideoConfig, price, 1,true);
             }else {
               com.jh.report.ReportManager.getInstance().reportPrice(reportPlatId, price, mDAUVideoConfig.adzUnionIdVals);
             }
           }
           //上报jh价格
           PurchaseReporter.PurchaseData purchaseData = new PurchaseReporter.PurchaseData(ad.getRevenue(), PLATFORM, mDAUVideoConfig.adzCode, adSourceName);
           purchaseData.setPrecisionTypeStr(ad.getRevenuePrecision());
           boolean isMainNetWork = MaxNetworkUtils.isMaxMainNetWorkName(adSourceName);
           // Second prices fall back to 0 when no fill has produced a price bean yet.
           purchaseData.setSecond_price_max(videoShowPlatJhPriceBean == null ? 0 : videoShowPlatJhPriceBean.getSecondBidPrice());
           purchaseData.setSecond_price_backup(videoShowPlatJhPriceBean == null ? 0 : videoShowPlatJhPriceBean.getSecondBidPriceBackUp());
           String adCreativeId = ad.getCreativeId();
           if (adCreativeId!=null){
             purchaseData.setCreativeId(adCreativeId);
           }
           purchaseData.setJhAdzCode(AdsCodeProvider.getInstance().getCurrentShowAdsCode(mDAUVideoConfig.adzCode));
           reportMaxValue(purchaseData,isMainNetWork,mDAUVideoConfig,reportPlatId,uploadSuccess);
         }
       }
     });
    }

    LogUtil.LogDByDebug("max loadVideo");
    // loadVideoAds runs on every call that passes the early checks, not only the first one.
    if (rewardedAd!=null){
      loadVideoAds();
    }else {
      LogUtil.LogDByDebug("rewardedAd is null");
    }
  }

  @Override
  public void onDestroy() {}

  @Override
  public void openTestMode() {
    // Opens the MAX mediation debugger and turns on verbose SDK logging.
    AppLovinSdk.getInstance(UserAppHelper.getApplication()).showMediationDebugger();
    AppLovinSdk.getInstance(UserAppHelper.getApplication()).getSettings().setVerboseLogging(true);
  }

  @Override
  public void pause(Context context) {
    // Pausing only hides the banner.
    setBannerVisibility( false);
  }

  @Override
  public void reSetConfig(Map<String, AdzConfig> configMap) {
    // The base class is updated first so the per-slot resets below see the new config map.
    super.reSetConfig(configMap);
    reSetBannerConfig();
    reSetInterstitialConfig();
    reSetGamePlayInterstitialConfig();
    reSetVideoConfig();
    reSetCustomVideoConfig();
  }

  public void reSetVideoConfig() {
    // A rejected config leaves the previous mDAUVideoConfig in place and only sets the stop flag.
    VideoAdConfig videoConfig = SdkConfigManager.getInstance().getVideoConfig(4, 0);
    if (videoConfig != null && videoConfig.adzUnionType == 3){
      stopLoadVideo = false;
      mDAUVideoConfig = videoConfig;
      if (isEnterGame){
        loadVideo();
      }
    }else {
      LogUtil.LogDByDebug("Max reSetVideoConfig");
      stopLoadVideo = true;
    }
  }


  public void reSetGamePlayInterstitialConfig() {
    InterstitialConfig intersConfig = SdkConfigManager.getInstance().getIntersConfig(1, 3);
    if (intersConfig != null && intersConfig.adzUnionType == 3){
      stopLoadGameInter = false;
      mDAUInterstitialGamePlayConfig = intersConfig;
      // Interstitial slots also need isRequestAds to approve the adz code before loading, unlike
      // the video slots.
      if (isEnterGame && SdkConfigManager.getInstance().isRequestAds(mDAUInterstitialGamePlayConfig.adzCode)) {
        loadGamePlayInterstitial();
      }
    }else {
      stopLoadGameInter = true;
    }
  }

  public void reSetInterstitialConfig() {
    InterstitialConfig intersConfig = SdkConfigManager.getInstance().getIntersConfig(1, 0);
    if (intersConfig != null && intersConfig.adzUnionType == 3){
      stopLoadInter = false;
      mDAUInterstitialConfig = intersConfig;
      if (isEnterGame && SdkConfigManager.getInstance().isRequestAds(mDAUInterstitialConfig.adzCode)) {
        loadInterstitial();
      }
    }else {
      stopLoadInter = true;
    }
  }

  public void reSetCustomVideoConfig() {
    VideoAdConfig videoConfig = SdkConfigManager.getInstance().getVideoConfig(4, 2);
    if (videoConfig != null && videoConfig.adzUnionType == 3){
      stopLoadCusVideo = false;
      mDAUCustomVideoConfig = videoConfig;
      if (isEnterGame){
        loadCustomVideo();
      }
    }else {
      LogUtil.LogDByDebug("Max reSetCustomVideoConfig");
      stopLoadCusVideo = true;
    }
  }

  @Override
  public void reportCustomVideoClick() {
    if (mDAUCustomVideoConfig == null){
      return;
    }
    reportPlatformClick(mDAUCustomVideoConfig);
  }

  @Override
  public void reportGameAdsBack(String type) {
      switch (type){
        case "VIDEO":
          break;
        case "INTERSTITAL":
          if (mDAUInterstitialConfig ==null) return;
          reportPlatformBack(mDAUInterstitialConfig);
          break;
        case "INTERSTITAL5":
          if (mDAUInterstitialGamePlayConfig == null) return;
          reportPlatformBack(mDAUInterstitialGamePlayConfig);
          break;
        case "VIDEO3":
          break;
      }
  }

  public void reportBannerRotaRequestAd(final AdzConfig adzConfig, MaxJhBannerView maxJhBannerView) {
    // winPrice is added only while exploring, with 8 decimals in US locale and non-positive floors
    // clamped to 0, so a floor of 0.0015 is sent as "0.00150000".
    HashMap<String, Object> paramsMap = getReportMap(adzConfig);
    paramsMap.put("platformId", PLATFORM);
    if (isStartExplore()){
      paramsMap.put("winPrice", String.format(Locale.US, "%.8f", maxJhBannerView.getFloorPrice() > 0 ?maxJhBannerView.getFloorPrice():0));
    }
    paramsMap.put("upType", 7);
    GameParamProvider.getInstance().reportEventSever(paramsMap);
  }


  protected void reportClickAd(final AdzConfig adzConfig, boolean applovinExchange) {
    // Without the gate open, only the new-style click event with flag 1 is logged.
    if (!canReportClick) {
      adsOnClickNewEvent(adzConfig,1);
      return;
    }
    canReportClick = false;
    HashMap<String, Object> paramsMap = getReportMap(adzConfig);
    // Exchange clicks are reported as a sub-platform with PLATFORM as parent id.
    if (applovinExchange) {
      paramsMap.put("platformId", PLATFORM_EXCHANGE);
      paramsMap.put("isSubPlat", 3);
      paramsMap.put("pPlatId", PLATFORM);
    } else {
      paramsMap.put("platformId", PLATFORM);
    }
    if (adzConfig.adzType == 0){
      // Click position is attached only when adzType is 0.
      paramsMap.put("pos", com.jh.view.BannerRootView.lastClickPosition);
    }
    // Game params are merged after the platform fields, so a matching key from the game params
    // replaces them; upType is put afterwards and always stays 4.
    paramsMap.putAll(GameParamProvider.getInstance().getGameParam());
    paramsMap.put("upType", 4);
    PriceUtils.getInstance().updateSceneAdzCode(paramsMap,4,adzConfig.adzCode);
    GameParamProvider.getInstance().reportEventSever(paramsMap);
    if (canReportInterLevel(adzConfig)){
      ReportParamsBuilder.handleAdsLevel("inters_click_level");
    }
    adsOnClickNewEvent(adzConfig,0);
    // A counted click also blocks interstitial display through UserApp and records count type 4
    // for the adz id.
    UserApp.setAllowShowInter(false);
    setNumCount(adzConfig.adzId,4);
  }


  protected void reportClickAdCoverView(String networkName, AdzConfig adzConfig) {
    NetworkPlatConfig networkPlatConfig = networkPlatConfigs.get(adzConfig);
    HashMap<String, Object> map = new HashMap<>(16);
    map.put("adzId",adzConfig.adzId);
    map.put("adzCode", adzConfig.adzCode);
    map.put("setId", adzConfig.setId);
    map.put("flowGroupId", adzConfig.flowGroupId);
    map.put("rotaId", adzConfig.rotaId);
    // Only the direct AppLovin name falls back to pplatid 0 and PLATFORM; Exchange and other
    // networks use the stored NetworkPlatConfig when one exists for the slot.
    if (!MaxNetworkUtils.isMaxApplovin(networkName) && networkPlatConfig != null){
      map.put("pplatid",networkPlatConfig.pPlatId);
      map.put("platId",networkPlatConfig.platformId);
    }else {
      map.put("pplatid",0);
      map.put("platId",PLATFORM);
    }
    AnalyticsEvents.logEventWithParams("click_ad_cover_view", map, 1);
  }
}
