/*
 * Ties AppLovin MAX interstitial and rewarded ads to the game's show requests and reports ad
 * lifecycle events as maps built by getReportMap. Each show method resets its eCPM field, checks
 * the stored config and the MAX ad's readiness, tells the caller the outcome, adds a full-screen
 * close overlay, arms a show timeout and then shows the ad on the Activity held in mContext. The
 * report methods stamp a platform id and an upType code on the map and send it through
 * GameParamProvider. Show and completion reports share two flags, so a completion is reported at
 * most once after each show.
 */
package com.ads.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.AppCommonApi;
import com.common.common.utils.CommonUtils;
import com.synovan.adapters.SplashAdapterManager;
import com.jh.report.ReportParamsBuilder;
import com.jh.sdk.GameParamProvider;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.MaxNetworkUtils;
import com.jh.utils.PriceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.statistics.StatisticFilter;
import v1.AdzConfig;
import v1.InterstitialConfig;
import v1.SplashConfig;
import v1.VideoAdConfig;

import x1.AdEventCallbacks;

/**
 * 广告管理器
 *
 */
public class MaxAdsManager extends BaseAdsManager {
    /**
     * Sent as platformId on the plain path; on the exchange path it moves to pPlatId and
     * PLATFORM_EXCHANGE becomes platformId, with isSubPlat set to 3.
     */
    private static int PLATFORM = 760;
    private static int PLATFORM_EXCHANGE = 805;

    /**
     * Each show method sets its eCPM to 0.0 before reporting a successful try, so the value passed
     * to the callback in this code is 0.0.
     */
    private double int5Ecpm;
    private double int1Ecpm;
    private double video3Ecpm;

    private MaxInterstitialAd interstitialGamePlayAd;//插屏5
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    private String mIntersGamePlayLoadName;
    /**
     * Cleared just before an ad is shown, so the close logic sees each show as still open.
     */
    private boolean isInterGamePlayClose = false;
    private String mSplashLoadName;

    private MaxRewardedAd customRewardedAd;
    private String mCustomVideoLoadName;
    private boolean isCustomVideoClose = false;
    private VideoAdConfig mDAUCustomVideoConfig;
    private InterstitialConfig mDAUInterstitialConfig;


    /**
     * Set to true by reportShowAd each time an ad is shown.
     */
    private boolean canReportClick = false;// 缓存点击上报
    /**
     * Armed by reportShowAd and cleared by reportVideoCompleted, so each show yields at most one
     * completion report.
     */
    private boolean canReportVideoCompleted = false; //是否可以触发视频完播上报
    private MaxInterstitialAd interstitialAd;
    private SplashConfig mDAUSplashConfig;
    private String mIntersLoadName;
    private boolean isInterClose = false;
    private VideoAdConfig mDAUVideoConfig;
    private Context mContext;

    /**
     * Sends a request report only for the two interstitial types whose config is set; VIDEO3,
     * VIDEO and unknown types do nothing, and a null adType throws NullPointerException from the
     * string switch.
     */
    @Override
    public void reportGameAdsRequest(String adType) {
        switch (adType) {
            case "VIDEO3":
                break;
            case "INTERSTITAL":
                if (mDAUInterstitialConfig == null) {
                    return;
                }
                reportPlatformRequest(mDAUInterstitialConfig);
                break;
            case "INTERSTITAL5":
                if (mDAUInterstitialGamePlayConfig == null) {
                    return;
                }
                reportPlatformRequest(mDAUInterstitialGamePlayConfig);
                break;
            case "VIDEO":
                break;
        }
    }

    /**
     * Delegates with false as the second argument.
     */
    public void showBanner(int type) {
        showBanner(type, false);
    }

    /**
     * Returns true only when a splash config exists and the adapter manager reports that it showed
     * a hot splash.
     */
    @Override
    public boolean showHotSplash() {
        if (mDAUSplashConfig == null) {
            return false;
        }

        // The request is reported before the adapter is asked, so a request is counted even when
        // no splash is shown.
        reportPlatformRequest(mDAUSplashConfig);
        if (!SplashAdapterManager.getInstance().showHotSplash()) {
            return false;
        }

        // The timeout is armed only after a successful show.
        postShowTimeout(14, mSplashLoadName, mDAUSplashConfig);
        return true;
    }

    /**
     * Shows the game-play interstitial held in interstitialGamePlayAd, following the same steps as
     * showInterstitial with its own config, load name, close flag and timeout code 10.
     */
    @Override
    public void showGamePlayInterstitial(final AdEventCallbacks.TryShowCallback callback) {
            int5Ecpm = 0.0;
            if (mDAUInterstitialGamePlayConfig == null) {
                notifyTryShowResult(callback, "INTERSTITAL5", false, " showGamePlayInterstitial false ", 0.0d);
                return;
            }

            // isReady is false until MAX has loaded an ad, so an ad that is still loading reports
            // a failed try.
            if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
                // The caller hears of success before the overlay, timeout and show steps run.
                notifyTryShowResult(callback, "INTERSTITAL5", true, "", int5Ecpm);
                // Tapping the overlay's close control closes this interstitial through
                // closeInterGamePlay with true as the last argument.
                getFullScreenView().addFullScreenView(new FullScreenViewUtil.FullScreenCloseListener() {
                    @Override
                    public void onTouchCloseAd() {
                        closeInterGamePlay(mDAUInterstitialGamePlayConfig, mIntersGamePlayLoadName, true);
                    }
                });
                isInterGamePlayClose = false;
                postShowTimeout(10, mIntersGamePlayLoadName, mDAUInterstitialGamePlayConfig);
                // mContext must be an Activity; the cast throws ClassCastException for any other
                // Context. If the activity is gone, the method returns after success was already
                // reported and the timeout armed.
                if (mContext == null || ((Activity)mContext).isFinishing()) {
                    return;
                }
                interstitialGamePlayAd.showAd((Activity)mContext);
            } else {
                notifyTryShowResult(callback, "INTERSTITAL5", false, " showGamePlayInterstitial isAdReady false ", 0.0d);
            }
    }

    /**
     * Shows the main interstitial: with no config or no ready ad the callback gets false and 0.0;
     * otherwise it gets true, then the overlay, the close flag reset, timeout code 6 and showAd
     * follow in that order.
     */
    @Override
    public void showInterstitial(final AdEventCallbacks.TryShowCallback callback) {
        log(" showInterstitial location : ");

            int1Ecpm = 0.0;

            if (mDAUInterstitialConfig == null) {
                notifyTryShowResult(callback, "INTERSTITAL", false, " showInterstitial false ", 0.0d);
                return;
            }
            if (interstitialAd != null && interstitialAd.isReady()) {
                notifyTryShowResult(callback, "INTERSTITAL", true, "", int1Ecpm);
                getFullScreenView().addFullScreenView(new FullScreenViewUtil.FullScreenCloseListener() {
                    @Override
                    public void onTouchCloseAd() {
                        closeInter(mDAUInterstitialConfig, mIntersLoadName, true);
                    }
                });
                isInterClose = false;

                postShowTimeout(6, mIntersLoadName, mDAUInterstitialConfig);

                if (mContext == null || ((Activity)mContext).isFinishing()) {
                    return;
                }
                interstitialAd.showAd((Activity)mContext);
            } else {
                notifyTryShowResult(callback, "INTERSTITAL", false, " showInterstitial isAdReady false ", 0.0d);
            }
    }


    /**
     * Shows the rewarded ad in customRewardedAd; unlike the interstitials, the overlay, timeout
     * (code 3) and show run on the UI thread through runOnUiThread.
     */
    @Override
    public void showCustomVideo(final AdEventCallbacks.TryShowCallback callback) {

            video3Ecpm = 0.0;

            if (mDAUCustomVideoConfig == null) {
                notifyTryShowResult(callback, "VIDEO3", false, " mDAUCustomVideoConfig null ", 0.0d);
                return;
            }

            if (customRewardedAd != null && customRewardedAd.isReady()) {
                notifyTryShowResult(callback, "VIDEO3", true, "", video3Ecpm);
                // Checked before posting so nothing is queued for a finishing activity; the
                // callback has already been told true.
                if (mContext == null || ((Activity)mContext).isFinishing()) {
                    return;
                }
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closing from the overlay calls closeCustomVideo(true) and logs the
                        // close.
                        getFullScreenView().addFullScreenView(new FullScreenViewUtil.FullScreenCloseListener() {
                            @Override
                            public void onTouchCloseAd() {
                                log("video FullScreenView close");
                                closeCustomVideo(true);
                            }
                        });
                        isCustomVideoClose = false;
                        postShowTimeout(3, mCustomVideoLoadName, mDAUCustomVideoConfig);
                        // Checked again because the activity may finish between posting the
                        // Runnable and running it.
                        if (mContext != null && !((Activity)mContext).isFinishing()) {
                            customRewardedAd.showAd((Activity)mContext);
                        }
                    }
                });
            } else {
                notifyTryShowResult(callback, "VIDEO3", false, "  showCustomVideo isReady false ", 0.0d);
            }
    }

    /**
     * Only makes the banner visible again; the Context argument is not used.
     */
    @Override
    public void resume(Context activity) {
        setBannerVisibility(true);
    }

    /**
     * Sends one upType 18 report per usable bid, marking the bid whose network_placement equals
     * hitAdNetworkName with winPrice and every other bid with losePrice.
     */
    public void reportMaxBidPriceRequestSuccess(List<HashMap<String, Object>> bidPriceList, String hitAdNetworkName, AdzConfig adzConfig) {
        // Runs only when the config's maxbid_report custom param reads as 1; a missing value
        // defaults to 0 and stops the method.
        if (CommonUtils.getLong(adzConfig.customParams.get("maxbid_report"), 0L) != 1L) {
            return;
        }
        String adzUnionIdVals = adzConfig.adzUnionIdVals;
        // An empty list, an empty winner name or an empty adzUnionIdVals sends nothing.
        if (bidPriceList == null || bidPriceList.isEmpty() || TextUtils.isEmpty(hitAdNetworkName) || TextUtils.isEmpty(adzUnionIdVals)) {
            return;
        }

        // Items lacking a placement or network name, with a negative or missing revenue, or for
        // which getMaxPriceExtraMessage returns null are skipped without ending the loop.
        for (HashMap<String, Object> item : bidPriceList) {
            if (item == null || item.isEmpty()) {
                continue;
            }

            String adNetworkPlacement = CommonUtils.getString(item.get("network_placement"), "");
            String adNetworkName = CommonUtils.getString(item.get("network_name"), "");
            if (TextUtils.isEmpty(adNetworkPlacement) || TextUtils.isEmpty(adNetworkName)) {
                continue;
            }

            // A missing revenue defaults to -1.0, so the check below drops it; a revenue of 0 is
            // still reported.
            double revenue = CommonUtils.getDouble(item.get("revenue"), -1.0);
            if (revenue < 0) {
                continue;
            }
            HashMap<String, Object> extraParams = getMaxPriceExtraMessage(adNetworkName, adNetworkPlacement, adzUnionIdVals);
            if (extraParams == null) {
                continue;
            }
            HashMap<String, Object> map = getReportMap(adzConfig);
            map.putAll(extraParams);
            // The match is on placement, not on network name: bids with placements A and B and a
            // hit name of B give A a losePrice and B a winPrice.
            if (TextUtils.equals(adNetworkPlacement, hitAdNetworkName)) {
                // Locale.US keeps a dot as the decimal separator; a revenue of 0.0123 is sent as
                // "0.01230000".
                map.put("winPrice", String.format(Locale.US, "%.8f", revenue));
            } else {
                map.put("losePrice", String.format(Locale.US, "%.8f", revenue));
            }
            map.put("upType", 18);
            GameParamProvider.getInstance().reportEventSever(map);
        }
    }

    @Override
    public void reportVideoClick() {
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    /**
     * Reports a show error as upType 26, sending up to two events and then a new-style error event
     * of type 7.
     */
    public void reportShowAdAdError(AdzConfig adzConfig, int errorCode, String errorMsg, String mediationPlatform) {
        // adErrorTypeMax decides whether the first event is sent, and isMainNetwork chooses the
        // exchange platform ids inside it.
        boolean adErrorTypeMax = MaxNetworkUtils.isMaxMainNetWorkName(mediationPlatform);
        boolean isMainNetwork = MaxNetworkUtils.isMaxApplovinExchange(mediationPlatform);
        if (adErrorTypeMax) {
            HashMap<String, Object> map = getReportMap(adzConfig);
            if (isMainNetwork) {
                map.put("platformId", PLATFORM_EXCHANGE);
                map.put("isSubPlat", 3);
                map.put("pPlatId", PLATFORM);//主交易平台id
            } else {
                map.put("platformId", PLATFORM);
                map.put("pPlatId", 0);//主交易平台id
            }
            map.put("upType", 26);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            PriceUtils.getInstance().updateSceneAdzCode(map, 26, adzConfig.adzCode);
            GameParamProvider.getInstance().reportEventSever(map);
        }

        // This second event is always sent, with PLATFORM as platformId, pPlatId 0 and
        // mediationType 3, whatever the platform name was.
        HashMap<String, Object> map = getReportMap(adzConfig);
        map.put("platformId", PLATFORM);
        map.put("pPlatId", 0);//主交易平台id
        map.put("upType", 26);
        map.put("error_code", "" + errorCode);
        map.put("error_msg", errorMsg);
        map.put("mediationType", 3);//聚合类型
        PriceUtils.getInstance().updateSceneAdzCode(map, 26, adzConfig.adzCode);
        GameParamProvider.getInstance().reportEventSever(map);
        // The new-style error event also receives adErrorTypeMax.
        adsOnNewEventError(7, adzConfig, errorCode, errorMsg, adErrorTypeMax);
    }

    /**
     * Sends upType 6 with PLATFORM; for adzType 1 it also merges the game value params for the adz
     * code.
     */
    public void reportPlatformBack(AdzConfig adzConfig) {
        HashMap<String, Object> map = getReportMap(adzConfig);
        map.put("platformId", PLATFORM);
        map.put("upType", 6);
        // The null check guards only this branch; getReportMap has already been called with the
        // same config.
        if (adzConfig != null && adzConfig.adzType == 1) {
            map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        }
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /**
     * Same shape as reportPlatformBack but with upType 5; the splash and interstitial show paths
     * call it as the request report.
     */
    public void reportPlatformRequest(AdzConfig adzConfig) {
        HashMap<String, Object> map = getReportMap(adzConfig);
        map.put("platformId", PLATFORM);
        map.put("upType", 5);
        if (adzConfig != null && adzConfig.adzType == 1) {
            map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        }
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /**
     * Click report through the shared helper with upType 12 and PLATFORM.
     */
    public void reportPlatformClick(AdzConfig adzConfig) {
        reportAdsUpEvent(adzConfig, 12, PLATFORM);
    }

    /**
     * Sends upType 1 when an ad load starts, and counts it with setNumCount slot 1.
     */
    protected void reportRequestAd(AdzConfig adzConfig, boolean isMainNetwork) {
        HashMap<String, Object> map = getReportMap(adzConfig);

        if (isMainNetwork) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
        }
        // Slots 1, 2 and 3 of setNumCount are used for request, fill and show in this class.
        setNumCount(adzConfig.adzId, 1);
        map.put("upType", 1);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /**
     * Sends upType 2 when a load succeeds, with fillTime in seconds and setNumCount slot 2.
     */
    protected void reportRequestAdScucess(AdzConfig adzConfig, boolean isMainNetwork, double loadStartTime) {
        HashMap<String, Object> map = getReportMap(adzConfig);

        if (isMainNetwork) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
        }
        // loadStartTime is compared with currentTimeMillis, so it must be in epoch milliseconds.
        long loadEndTime = System.currentTimeMillis();
        double fillTime = (double) (loadEndTime - loadStartTime);
        // fillTime is left out only when exactly 0 ms passed.
        if (fillTime != 0) {
            // Converted to seconds and kept within -1 to 300: a start of 1000 and an end of 3500
            // give 2.5, an elapsed 400000 ms gives 300, and any negative gap gives -1.
            double time = fillTime / 1000;
            if (time < 0) {
                time = -1;
            }
            if (time > 300) {
                time = 300;
            }
            map.put("fillTime", time);
        }
        setNumCount(adzConfig.adzId, 2);
        map.put("upType", 2);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /**
     * Sends upType 3 when an ad is shown, through the real-time sender rather than the usual one,
     * and arms the click and completion flags.
     */
    protected void reportShowAd(AdzConfig adzConfig, boolean isMainNetwork) {
        canReportClick = true;// 可以触发点击上报
        canReportVideoCompleted = true;
        HashMap<String, Object> map = getReportMap(adzConfig);

        if (isMainNetwork) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
        }

        map.put("upType", 3);
        PriceUtils.getInstance().updateSceneAdzCode(map, 3, adzConfig.adzCode);
        map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        // Only this report in the class goes through reportEventSeverRealTime.
        GameParamProvider.getInstance().reportEventSeverRealTime(map);//实时上报

        // canReportInterLevel decides whether the interstitial show level is updated.
        if (canReportInterLevel(adzConfig)) {
            ReportParamsBuilder.handleAdsLevel("inters_show_level");
        }

        // adzType 0 skips the new-style event; adzType 1, or an adz code starting with SPLASH2,
        // counts as an insert show, and every other type as a plain ad show.
        if (adzConfig.adzType != 0) {
            if (adzConfig.adzType == 1 ||
                    (!TextUtils.isEmpty(adzConfig.adzCode) && adzConfig.adzCode.startsWith("SPLASH2"))) {
                adsOnInsertShowNewEvent(adzConfig);
            } else {
                adsOnAdShowNewEvent(adzConfig);
            }
        }

        setNumCount(adzConfig.adzId, 3);
    }

    /**
     * Sends upType 16 for a finished video with the full game params, then the type 5 new-style
     * event.
     */
    protected void reportVideoCompleted(AdzConfig adzConfig, boolean isMainNetwork) {
        if (!canReportVideoCompleted) {// 已经触发过视频完播了
            return;
        }
        canReportVideoCompleted = false;
        HashMap<String, Object> map = getReportMap(adzConfig);
        if (isMainNetwork) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
        }
        map.putAll(GameParamProvider.getInstance().getGameParam());
        map.put("upType", 16);
        PriceUtils.getInstance().updateSceneAdzCode(map, 16, adzConfig.adzCode);
        GameParamProvider.getInstance().reportEventSever(map);

        // The video click level is updated for adzType 4 or for configs that isIntToVideo accepts.
        if (adzConfig.adzType == 4 || isIntToVideo(adzConfig)) {
            ReportParamsBuilder.handleAdsLevel("video_click_level");
        }
        adsOnNewEvent(5, adzConfig);
    }

    /**
     * Sends upType 9 for a failed rotation request with backTime in seconds, capped at 300; unlike
     * the success report, a negative time is sent as is.
     */
    public void reportRotaRequestAdFail(AdzConfig config, double startReqTime) {
        long endReqTime = System.currentTimeMillis();
        double backTime = (double) (endReqTime - startReqTime) / 1000;
        if (backTime > 300) {
            backTime = 300;
        }
        getReportMap(config).put("platformId", PLATFORM);
        HashMap<String, Object> map = getReportMap(config);
        map.put("platformId", PLATFORM);
        map.put("backTime", backTime);
        map.put("upType", 9);
        GameParamProvider.getInstance().reportEventSever(map);

    }

    /**
     * Sends upType 21 for a successful rotation request, with fillTime in seconds kept within -1
     * to 300, as in reportRequestAdScucess.
     */
    public void reportRotaRequestAdSuccess(AdzConfig config, double startReqTime) {
        long endReqTime = System.currentTimeMillis();
        double fillTime = (double) (endReqTime - startReqTime) / 1000;
        if (fillTime < 0) {
            fillTime = -1;
        }
        if (fillTime > 300) {
            fillTime = 300;
        }
        getReportMap(config).put("platformId", PLATFORM);
        HashMap<String, Object> map = getReportMap(config);
        map.put("platformId", PLATFORM);
        map.put("fillTime", fillTime);
        map.put("upType", 21);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    /**
     * Rotation request report through the shared helper with upType 7.
     */
    public void reportRotaRequestAd(AdzConfig config) {
        reportAdsUpEvent(config, 7, PLATFORM);
    }

    /**
     * Sends upType 10 with PLATFORM and nothing else added.
     */
    public void reportTimeOutFail(AdzConfig config) {

        HashMap<String, Object> map = getReportMap(config);
        map.put("platformId", PLATFORM);
        map.put("upType", 10);
        GameParamProvider.getInstance().reportEventSever(map);

    }

    /**
     * Reports a load failure as upType 23 only when the online switch is on, then sends the type 6
     * new-style error only when StatisticFilter allows ad reports.
     */
    public void reportRequestAdError(AdzConfig adzConfig, boolean isMainNetwork, int errorCode, String errorMsg, double loadStartTime) {
        HashMap<String, Object> map = getReportMap(adzConfig);

        if (isMainNetwork) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
            map.put("pPlatId", 0);//主交易平台id
        }
        long loadEndTime = System.currentTimeMillis();
        // In seconds, like the other timing fields; it is clamped to -1 to 300 only inside the
        // switch branch, where it is sent.
        double backTime = (double) (loadEndTime - loadStartTime) / 1000;

        // The REPORT_REQUEST_AD_FAIL online param defaults to false, so nothing is sent unless it
        // is set.
        boolean reportMaxVersionMaxonline = CommonUtils.getBoolean(AppCommonApi.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        if(reportMaxVersionMaxonline){
            if (backTime < 0) {// 异常数据处理
                backTime = -1;
            }
            if (backTime > 300) {// 超过五分钟
                backTime = 300;
            }
            map.put("backTime", backTime);
            map.put("upType", 23);
            map.put("error_code", "" + errorCode);
            map.put("error_msg", errorMsg);
            GameParamProvider.getInstance().reportEventSever(map);

            // The same map is sent a second time with mediationType 3 added, so each failure gives
            // two upType 23 events.
            map.put("mediationType", 3);//聚合类型
            GameParamProvider.getInstance().reportEventSever(map);
        }
        
        // This switch gates only the new-style error; it does not stop the upType 23 events sent
        // above.
        boolean adReportSwitch = StatisticFilter.getInstance().isAdReportable();
        if(!adReportSwitch ){
            return;
        }

        adsOnNewEventError(6, adzConfig, errorCode, errorMsg);

    }

    /**
     * Sends upType 22 with the price formatted by CommonUtils.formatPrice, the caller's priceType
     * and the game value params for the adz code.
     */
    public void reportPrice(AdzConfig adzConfig, String price, int priceType, boolean isMainNetwork) {
        HashMap<String, Object> map = getReportMap(adzConfig);
        if (isMainNetwork) {
            map.put("platformId", PLATFORM_EXCHANGE);
            map.put("isSubPlat", 3);
            map.put("pPlatId", PLATFORM);//主交易平台id
        } else {
            map.put("platformId", PLATFORM);
        }

        map.put("showPrice", CommonUtils.formatPrice(price));
        map.put("priceType", priceType);
        map.put("upType", 22);

        PriceUtils.getInstance().updateSceneAdzCode(map, 22, adzConfig.adzCode);
        map.putAll(GameParamProvider.getInstance().getGameValueParam(adzConfig.adzCode));
        GameParamProvider.getInstance().reportEventSever(map);

    }

    /**
     * Sends upType 13 with the interstitial close time in itstCloseTime; closeTime is sent as
     * given, with no unit conversion.
     */
    public void reportIntersClose(AdzConfig adzConfig, int closeTime) {
        HashMap<String, Object> map = getReportMap(adzConfig);
        map.put("platformId", PLATFORM);
        map = getReportMap(adzConfig);
        map.put("platformId", PLATFORM);
        map.put("itstCloseTime", closeTime);
        map.put("upType", 13);
        PriceUtils.getInstance().updateSceneAdzCode(map, 13, adzConfig.adzCode);
        GameParamProvider.getInstance().reportEventSever(map);
    }
}
