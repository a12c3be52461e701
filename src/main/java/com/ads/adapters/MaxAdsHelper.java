/*
 * Static helpers that tune AppLovin MAX ad objects through setExtraParameter. The floor price
 * helpers all write the same extra key with the price scaled by 1000 and formatted with no
 * decimals, and they skip non-positive prices and null objects. setInterstitialAutoRetry and
 * setVideoAutoRetry act only on request channels covered by the cluster request rule. For those
 * channels they turn off MAX automatic retries when any of four conditions holds, checked in a
 * fixed order. getShowType packs two flags into one number for two specific network ids.
 */
package com.ads.adapters;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import com.common.common.utils.CommonUtils;
import com.jh.utils.TimesLimitManager;

import cluster.ClusterRuleManager;
import v1.AdzConfig2;

import java.util.HashMap;

public class MaxAdsHelper {

    /**
     * The body is empty, so the failure messages from the floor price helpers are not written
     * anywhere.
     */
    private static void log(String msg){
    }

    /**
     * Returns 0 for any other network. For network 777 or 168, value 1 means clickType is positive
     * and value 2 means isClickscreen is true, so clickType 3 with isClickscreen true gives 1 + 2
     * = 3.
     */
    public static int getShowType(int reqNetwork, int clickType, boolean isClickscreen){
        int showType = 0;
        if (reqNetwork == 777 || reqNetwork == 168) {
            if (clickType > 0) {
                showType = 1;
            }
            if(isClickscreen){
                showType += 2;
            }
        }
        return showType;
    }

    public static void setNativeBackFloorPriceToMax(MaxNativeAdLoader maxNativeAdLoader, double price){
        if (price <=0 || maxNativeAdLoader == null) {
            log(" setNativeBackFloorPriceToMax fail price <=0 or maxNativeAdLoader null ");
            return ;
        }
        // The price is multiplied by 1000 and formatted with pattern "0", so a price of 1.5 is
        // sent as "1500".
        maxNativeAdLoader.setExtraParameter("jC7Fp", CommonUtils.doubleToString(price * 1000, "0"));
    }

    private static void setInterDisableRetry(MaxInterstitialAd maxInterstitialAd) {
        maxInterstitialAd.setExtraParameter(KEY_DISABLE_AUTO_RETRIES, "true");
    }

    private static void setVideoDisableRetry(MaxRewardedAd rewardedAd) {
        rewardedAd.setExtraParameter(KEY_DISABLE_AUTO_RETRIES, "true");
    }

    /**
     * Only the exact string "1" turns retries off; a missing key reads as null and leaves them on.
     */
    private static boolean isCloseGlobalAutoRetry(HashMap<String, String> customParams) {
        String globalConfig = customParams.get(KEY_AUTO_RETRY);
        return "1".equals(globalConfig);
    }

    private static boolean isClusterReqRule(int reqChannel) {
        return ClusterRuleManager.getInstance().isClusterReqRule(reqChannel);
    }

    private static boolean exceedShowLimitInDay(HashMap<String, String> customParams, String adzCode) {
        // A configured value of 0 or less disables this limit. Otherwise the limit is reached once
        // today's cluster show count for adzCode reaches it: a limit of 5 with 5 shows already
        // today returns true.
        int stopRetryCount = CommonUtils.parseInt(customParams.get(KEY_DAILY_AUTO_RETRY), 0);
        boolean result = false;
        if(stopRetryCount > 0){//服务端有配置自动重试次数，需要制定规则
            result = TimesLimitManager.getInstance().getClusterShowNumInDay(adzCode) >= stopRetryCount;
        }
        return result;
    }

    private static boolean exceedShowLimitInLife(HashMap<String, String> customParams, String adzCode) {
        // Same rule as exceedShowLimitInDay, but checked against the lifetime cluster show count.
        int stopRetryCount = CommonUtils.parseInt(customParams.get(KEY_LIFETIME_AUTO_RETRY), 0);
        boolean result = false;
        if(stopRetryCount > 0){//服务端有配置自动重试次数，需要制定规则
            result = TimesLimitManager.getInstance().getClusterShowNumAllLife(adzCode) >= stopRetryCount;
        }
        return result;
    }

    private static final String KEY_AUTO_RETRY = "auto_retry";
    private static final String KEY_DISABLE_AUTO_RETRIES = "disable_auto_retries";
    private static final String KEY_DAILY_AUTO_RETRY = "daily_auto_retry";
    private static final String KEY_LIFETIME_AUTO_RETRY = "lifetime_auto_retry";

    /**
     * This method only ever sets the disable flag and never turns retries back on.
     */
    public static void setInterstitialAutoRetry(int reqChannel, HashMap<String, String> customParams,
                                                MaxInterstitialAd maxInterstitialAd, AdzConfig2 adPlatConfig, String adzCode){
        if (!isClusterReqRule(reqChannel)) {
            return;
        }
        // adPlatConfig is read for every channel covered by the rule, so it must not be null
        // there, and customParams must not be null once the module switch is off. The checks run
        // in order: module switch, lifetime limit, daily limit, then the global channel flag. The
        // first one that holds disables retries, and the counters after it are not queried.
        boolean moduleCloseAutoRetry = (adPlatConfig.closeAutoRetry == 1);
        if(moduleCloseAutoRetry){ 
           	setInterDisableRetry(maxInterstitialAd);
            return;
        }else if(exceedShowLimitInLife(customParams, adzCode)){
           	setInterDisableRetry(maxInterstitialAd);
            return;
        }else if(exceedShowLimitInDay(customParams, adzCode)){
           	setInterDisableRetry(maxInterstitialAd);
            return;
        }else if(isCloseGlobalAutoRetry(customParams)){
           	setInterDisableRetry(maxInterstitialAd);
            return;
        }
    }

    /**
     * Same decision chain and preconditions as setInterstitialAutoRetry, applied to a rewarded ad.
     */
    public static void setVideoAutoRetry(int reqChannel, HashMap<String, String> customParams,
                                          MaxRewardedAd rewardedAd, AdzConfig2 adPlatConfig, String adzCode){
        if (!isClusterReqRule(reqChannel)) {
            return;
        }
        boolean moduleCloseAutoRetry = (adPlatConfig.closeAutoRetry == 1);
        if(moduleCloseAutoRetry){ 
            setVideoDisableRetry(rewardedAd);
            return;
        }else if(exceedShowLimitInLife(customParams, adzCode)){
            setVideoDisableRetry(rewardedAd);
            return;
        }else if(exceedShowLimitInDay(customParams, adzCode)){
            setVideoDisableRetry(rewardedAd);
            return;
        }else if(isCloseGlobalAutoRetry(customParams)){
            setVideoDisableRetry(rewardedAd);
            return;
        }
    }

    /**
     * Same guards and the same scaling by 1000 as setNativeBackFloorPriceToMax, applied to an
     * interstitial.
     */
    public static void setIntBackFloorPriceToMax(MaxInterstitialAd maxInterstitialAd, double price){
        if (price <=0 || maxInterstitialAd == null) {
            log(" setIntBackFloorPriceToMax fail price <=0 or maxInterstitialAd null ");
            return ;
        }
        maxInterstitialAd.setExtraParameter("jC7Fp", CommonUtils.doubleToString(price * 1000, "0"));
    }

    /**
     * Same guards and scaling, applied to a rewarded ad.
     */
    public static void setVideoBackFloorPriceToMax(MaxRewardedAd rewardedAd, double price){
        if (price <=0 || rewardedAd == null) {
            log(" setVideoBackFloorPriceToMax fail price <=0 or rewardedAd null ");
            return ;
        }
        rewardedAd.setExtraParameter("jC7Fp", CommonUtils.doubleToString(price * 1000, "0"));
    }

    /**
     * Same guards and scaling, applied to an app-open ad.
     */
    public static void setHotSplashBackFloorPriceToMax(MaxAppOpenAd maxAppOpenAd, double price){
        if (price <=0 || maxAppOpenAd == null) {
            log(" setHotSplashBackFloorPriceToMax fail price <=0 or maxAppOpenAd null ");
            return ;
        }
        maxAppOpenAd.setExtraParameter("jC7Fp", CommonUtils.doubleToString(price * 1000, "0"));
    }

    /**
     * Same guards and scaling, applied to a banner view.
     */
    public static void setBannerBackFloorPriceToMax(MaxAdView bannerView, double price){
        if (price <=0 || bannerView == null) {
            log(" setBannerBackFloorPriceToMax fail price <=0 or bannerView null ");
            return ;
        }
        bannerView.setExtraParameter("jC7Fp", CommonUtils.doubleToString(price * 1000, "0"));
    }
}
