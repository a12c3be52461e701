/*
 * Turns numbered bridge calls from the game into calls on the ad helpers: handleAction maps each
 * action code to one static handler, and most handlers decode their arguments, write a log line
 * and forward the values to AdsManagerHelper, C2dxAdsViewHelper, FeedAdsGameHelper or
 * GameInfoProvider. A handler can receive its arguments either as a JSON array string or as
 * separate string arguments. A non-empty JSON string always takes precedence, and missing or
 * unparsable values fall back to 0, false or an empty string. Yes/no answers go back to the game
 * as strings, mostly "1" or "0", and numeric answers go back through String.valueOf. The class
 * keeps no fields of its own, and a few decisions combine local AppConfig switches with online
 * config params.
 */
package app.dalranex;

import android.text.TextUtils;

import com.common.common.AppCommonApi;
import com.common.common.AppConfig;
import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.LogUtils;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;

import java.util.Arrays;

import org.json.JSONArray;

import iconads.GameInfoProvider;
import gamekit.JsonArgParser;
import livetime.LiveTimeStore;

public class DalraNexHelper7 {
    /**
     * Handler for action 3044, forwarding to C2dxAdsViewHelper.setAdsVisible; action 3043 uses the
     * near-identical setAdsVisibleStatic, which calls a different helper method. With the JSON
     * string "[2,true]" it passes index 2 and true. Without JSON the index and flag are parsed
     * from the separate arguments, with 0 and false as fallbacks.
     */
    public static void setAdsVisible(String indexArg, String visibleArg, String jsonString) {
        int index;
        boolean visible;
        // The JSON array is read only when the string is non-empty, so an empty or null string
        // falls through to the separate-argument parsing below.
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // int
            index = jsonArray.optInt(0, 0);
            // boolean
            visible = jsonArray.optBoolean(1, false);
        } else {
            index = JsonArgParser.parseInt(indexArg, 0);
            visible = JsonArgParser.parseBoolean(visibleArg, false);
        }

        UserApp.LogD("DalraNexHelper", "setAdsVisible index = " + index + "visible = " + visible);
        LogUtils.log("DalraNexHelper", "action = 3044, function = setAdsVisible, index = " + index + ", visible = " + visible);
        C2dxAdsViewHelper.setAdsVisible(index, visible);
    }

    /**
     * Handler for action 3054, whose only input is a six-element JSON array in the order adKey,
     * type, posOne, posTwo, width, height, for example ["k",1,10,20,300,100]. The value
     * GameInfoProvider returns is turned into a string for the game, and
     * removeNewIconAndStreamerAds (3055) is the matching removal call.
     */
    public static String loadAndShowNewIconAndStreamerAds(String jsonString) {
        String adKey;
        int type;
        int posOne;
        int posTwo;
        int width;
        int height;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // string$int$int$int$int$int
            adKey = jsonArray.optString(0);
            // org.json optInt returns the given fallback 0 when the element is absent or cannot be
            // read as a number, so a short array such as ["k",1] leaves the positions and size at
            // 0.
            type = jsonArray.optInt(1, 0);
            posOne = jsonArray.optInt(2, 0);
            posTwo = jsonArray.optInt(3, 0);
            width = jsonArray.optInt(4, 0);
            height = jsonArray.optInt(5, 0);
        } else {
            // With no JSON there is no separate-argument form to fall back on, so the provider is
            // called with an empty key and all-zero geometry.
            adKey = "";
            type = 0;
            posOne = 0;
            posTwo = 0;
            width = 0;
            height = 0;
        }

        UserApp.LogD("DalraNexHelper", "showNewIconAndStreamerAdsStatic adKey:" + adKey + " type:" + type + "" + posOne + "" + posTwo + " width:" + width + " height:" + height);
        LogUtils.log("DalraNexHelper", "action = 3054, function = loadAndShowNewIconAndStreamerAdsStatic, adKey = " + adKey + ", type = " + type + "" + posOne + "" + posTwo + ", width = " + width + ", height = " + height);
        return String.valueOf(GameInfoProvider.getInstance().loadAndShowAds(adKey, type, posOne, posTwo, width, height));
    }

    /**
     * Decides whether the game-over big ad is under control, which is true only when the local
     * AppConfig switch is on and the online level parses to 0. For example, local true with online
     * "0" gives true, local true with online "1" gives false, and local false always gives false.
     * Both isControlInterstitialAndBidAds (3052) and getGameOverBigAdsStatus (3049) rely on this
     * result.
     */
    private static boolean isControlGameOverBigAds() {
        LogUtils.log("DalraNexHelper", "isControlInsterAndBidAds");
        boolean localSwitch = AppConfig.getBoolean("controlGameOverBigAds", false);
        String onlineLevelStr = AppCommonApi.getOnlineConfigParams("controlGameOverBigAds");
        // The 0 passed here is the fallback for the online level, so a value that fails to parse
        // counts the same as an explicit 0 whenever parseInt returns that fallback.
        int onlineLevel = CommonUtils.parseInt(onlineLevelStr, 0);

        return localSwitch && onlineLevel == 0;
    }

    /**
     * Handler for action 3016. When JSON is present, element 0 replaces the game parameter, and
     * optString yields "" if that element is missing. On the separate-argument path the game
     * string is passed on unchanged, including null. The interstitial type is fixed at "0" here,
     * while isInterstitialReadyWithType (3015) lets the caller choose it.
     */
    public static String isInterstitialReady(String game, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            // string
            game = JsonArgParser.parseArray(jsonString).optString(0);
        }

        UserApp.LogD("DalraNexHelper", "isInterstitialReadyStatic---game:" + game);
        LogUtils.log("DalraNexHelper", "action = 3016, function = isInterstitialReadyStatic, game = " + game);
        return AdsManagerHelper.getInstance().interstitialIsReady(game, "0") ? "1" : "0";
    }

    /**
     * Handler for action 3037. It passes an index and a status, taken from JSON elements 0 and 1
     * or from the two separate arguments, with 0 as the fallback for both. C2dxAdsViewHelper's
     * answer comes back as its string form.
     */
    public static String getAdsStatus(String indexArg, String statusArg, String jsonString) {
        int index;
        int status;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // int
            index = jsonArray.optInt(0, 0);
            // int
            status = jsonArray.optInt(1, 0);
        } else {
            index = JsonArgParser.parseInt(indexArg, 0);
            status = JsonArgParser.parseInt(statusArg, 0);
        }

        LogUtils.log("DalraNexHelper", "action = 3037, function = getAdsStatusStatic, scene = " + index + "" + status);
        return String.valueOf(C2dxAdsViewHelper.getAdsStatusStatic(index, status));
    }

    /**
     * Handler for action 3018. It takes no arguments and forwards straight to AdsManagerHelper.
     */
    public static void closeInterstitial() {
        LogUtils.log("DalraNexHelper", "action = 3018, function = closeInterstitialStatic");
        AdsManagerHelper.getInstance().closeInterstitial();
    }

    /**
     * Handler for action 3021. A null adsCode on the separate-argument path is replaced by "", and
     * on the JSON path optString already yields "" for a missing element, so AdsManagerHelper
     * never receives null from here.
     */
    public static void showOfferWallAdsPage(String adsCode, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            // string
            adsCode = JsonArgParser.parseArray(jsonString).optString(0);
        } else if (adsCode == null) {
            adsCode = "";
        }

        UserApp.LogD("DalraNexHelper", "showOfferWallAdsPageStatic adsCode = " + adsCode);
        LogUtils.log("DalraNexHelper", "action = 3021, function = showOfferWallAdsPageStatic, adsCode = " + adsCode);
        AdsManagerHelper.getInstance().showOfferWallAdsPage(adsCode);
    }

    /**
     * Handler for action 3020, with the same adsCode rules as showOfferWallAdsPage: JSON element 0
     * wins, otherwise the argument is used, and null becomes "".
     */
    public static void requestOfferWallAds(String adsCode, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            // string
            adsCode = JsonArgParser.parseArray(jsonString).optString(0);
        } else if (adsCode == null) {
            adsCode = "";
        }

        UserApp.LogD("DalraNexHelper", "requestOfferWallAdsStatic adsCode = " + adsCode);
        LogUtils.log("DalraNexHelper", "action = 3020, function = requestOfferWallAdsStatic, adsCode = " + adsCode);
        AdsManagerHelper.getInstance().requestOfferWallAds(adsCode);
    }

    /**
     * Handler for action 3052. It only encodes isControlGameOverBigAds as "1" or "0".
     */
    public static String isControlInterstitialAndBidAds() {
        LogUtils.log("DalraNexHelper", "action = 3052, function = isControlInsterAndBidAds");
        return isControlGameOverBigAds() ? "1" : "0";
    }

    /**
     * Handler for action 3027. The flag comes from JSON element 0 or the first argument, with
     * fallback 0, and the same flag parsing is shared by showVideo (3030) and isCustomVideoReady
     * (3026).
     */
    public static void requestVideo(String flagArg, String jsonString) {
        int flag;
        if (!TextUtils.isEmpty(jsonString)) {
            // int
            flag = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            flag = JsonArgParser.parseInt(flagArg, 0);
        }

        LogUtils.log("DalraNexHelper", "action = 3027, function = requestVideoStatic, flag = " + flag);
        AdsManagerHelper.getInstance().requestVideo(flag);
    }

    /**
     * Handler for action 3014. It shows an interstitial for a game and a named placement with type
     * "0", and returns "1" or "0" from the show result. The JSON elements 0 and 1 replace both
     * parameters only when JSON is given.
     */
    public static String showInterstitialResultWithName(String game, String interName, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // string$string
            game = jsonArray.optString(0);
            interName = jsonArray.optString(1);
        }

        LogUtils.log("DalraNexHelper", "action = 3014, function = showInterstitialResult, game = " + game + ", interName = " + interName);
        return AdsManagerHelper.getInstance().showInterstitialResult(game, interName, "0") ? "1" : "0";
    }

    /**
     * Handler for action 3004. It only logs that no such method is available and makes no ad call.
     */
    public static void showBannerWithDownSpace() {
        LogUtils.log("DalraNexHelper", "暂无此方法，action = 3004，function = showBannerWithDownSpaceStatic");
    }

    /**
     * Gate used only by isRealTimeBigAdsNeeded, which delegates to UserAppHelper.isConfigEnabled.
     */
    private static boolean isRealTimeRequestAllowed() {
        LogUtils.log("DalraNexHelper", "");
        return UserAppHelper.isConfigEnabled();
    }

    /**
     * Handler for action 3019. It reports whether AdsManagerHelper supports offer-wall ads, as "1"
     * or "0".
     */
    public static String isSupportOfferWallAds() {
        LogUtils.log("DalraNexHelper", "action = 3019, function = isSupportOfferWallAdsStatic");
        return AdsManagerHelper.getInstance().isSupportOfferWallAds() ? "1" : "0";
    }

    /**
     * Handler for action 3063. JSON gives [showInterstital, game], for example [true,"level3"].
     * Without JSON the flag is parsed from the first argument with fallback false, and the second
     * argument is passed as the game unchanged, even when null.
     */
    public static String playVideo(String showInterstitalArg, String gameArg, String jsonString) {
        boolean showInterstital;
        String game;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // boolean
            showInterstital = jsonArray.optBoolean(0, false);
            // string
            game = jsonArray.optString(1);
        } else {
            showInterstital = JsonArgParser.parseBoolean(showInterstitalArg, false);
            game = gameArg;
        }

        LogUtils.log("DalraNexHelper", "action = 3063, function = playVideoStatic, showInterstital = " + showInterstital + ", game = " + game);
        return AdsManagerHelper.getInstance().playVideoStatic(showInterstital, game) ? "1" : "0";
    }

    /**
     * Handler for action 3077. It forwards to AdsManagerHelper.setRestoreAds and is the
     * counterpart of setRemoveAds (3075).
     */
    public static void setRestoreAds() {
        LogUtils.log("DalraNexHelper", "action = 3077, function = setRestoreAdsStatic");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    /**
     * Handler shared by actions 3001, 3002 and 3003, which handleAction tells apart only by how
     * many separate arguments it passes through. JSON [1,true] gives position 1 with the
     * high-memory filter on. Blank separate arguments, as sent for 3003, parse to position 0 and
     * false.
     */
    public static void showBanner(String posArg, String filterArg, String jsonString) {
        int pos;
        boolean filterHighMemorySDK;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // int$boolean
            pos = jsonArray.optInt(0, 0);
            filterHighMemorySDK = jsonArray.optBoolean(1, false);
        } else {
            pos = JsonArgParser.parseInt(posArg, 0);
            filterHighMemorySDK = JsonArgParser.parseBoolean(filterArg, false);
        }

        LogUtils.log("DalraNexHelper", "action = 3001,3002,3003, function = showBannerStatic, pos = " + pos + ", filterHighMemorySDK = " + filterHighMemorySDK);
        AdsManagerHelper.getInstance().showBanner(pos, filterHighMemorySDK);
    }

    /**
     * Handler for action 3076. It returns the remove-ads state from AdsManagerHelper in its string
     * form.
     */
    public static String getRemoveAdsState() {
        LogUtils.log("DalraNexHelper", "action = 3076, function = getRemoveAdsState");
        return String.valueOf(AdsManagerHelper.getInstance().getRemoveAdsState());
    }

    /**
     * Handler for action 3061, whose only input is a JSON array of upType, pid and revenue. All
     * three are strings, so a numeric revenue such as 0.5 arrives as "0.5" through optString. An
     * empty JSON string reports three empty strings.
     */
    public static void reportAdsGameAdStatus(String jsonString) {
        // string$string$string
        String upType;
        String pid;
        String revenue;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            upType = jsonArray.optString(0);
            pid = jsonArray.optString(1);
            revenue = jsonArray.optString(2);
        } else {
            upType = "";
            revenue = "";
            pid = "";
        }

        LogUtils.log("DalraNexHelper", "action = 3061, function = adsGameAdStatusCallBack, upType = " + upType + ", pid = " + pid + ", revenue = " + revenue);
        AdsManagerHelper.getInstance().adsGameAdStatusCallBack(upType, pid, revenue);
    }

    /**
     * Handler for action 3073. It forwards to AdsManagerHelper.showDrawVideo with no arguments.
     */
    public static void showDrawVideo() {
        LogUtils.log("DalraNexHelper", "action = 3073, function = showDrawVideoStatic");
        AdsManagerHelper.getInstance().showDrawVideo();
    }

    /**
     * Handler for action 3067. It asks about readiness with an empty game and type "0", the same
     * query getGameOverBigAdsStatus makes.
     */
    public static String isInterstitialReadyDefault() {
        LogUtils.log("DalraNexHelper", "action = 3067, function = interstitialIsReadyStatic");
        return AdsManagerHelper.getInstance().interstitialIsReady("", "0") ? "1" : "0";
    }

    /**
     * Handler for action 3051. It returns "1" only when the online flag parses to 0 and the live
     * time stored by LiveTimeStore has reached the delay threshold. In every other case, including
     * a non-zero flag, it returns "0".
     */
    public static String shouldShowYinliuBigAds() {
        LogUtils.log("DalraNexHelper", "action = 3051, function = showYinliuBigAdsStatic");

        boolean shouldShow = false;
        // The default threshold is 600, in whatever unit LiveTimeStore reports its live time, and
        // the online param showYinliuDelayTime can override it.
        int delayTime = 10 * 60;
        UserApp.LogD("DalraNexHelper", "");
        String showYinliu = AppCommonApi.getOnlineConfigParams("");
        UserApp.LogD("DalraNexHelper", "" + showYinliu);
        // The 1 passed as the fallback means only a flag that parses to 0 reaches the time check
        // below.
        int yinliuFlag = CommonUtils.parseInt(showYinliu, 1);
        UserApp.LogD("DalraNexHelper", "" + yinliuFlag);

        if (yinliuFlag == 0) {
            String showYinliuDelayTime = AppCommonApi.getOnlineConfigParams("showYinliuDelayTime");
            // An empty online delay keeps 600. A non-empty one is parsed with 600 as its fallback,
            // so "900" raises the threshold to 900.
            if (!TextUtils.isEmpty(showYinliuDelayTime)) {
                delayTime = CommonUtils.parseInt(showYinliuDelayTime, delayTime);
            }
            UserApp.LogD("DalraNexHelper", "引流信息流showYinliuDelayTime:" + showYinliuDelayTime);
            String usingTimeStr = LiveTimeStore.getInstance().getLiveTime();
            // A live time that cannot be parsed counts as 0 when parseInt uses its fallback, which
            // keeps the result "0" unless the threshold is also 0 or below.
            int usingTime = CommonUtils.parseInt(usingTimeStr, 0);
            UserApp.LogD("DalraNexHelper", "" + usingTime);
            // Worked example with the default threshold of 600: a live time of 599 leaves
            // shouldShow false, and a live time of 600 or more sets it true.
            if (usingTime >= delayTime) {
                UserApp.LogD("DalraNexHelper", "引流信息流开");
                shouldShow = true;
            }
        }
        return shouldShow ? "1" : "0";
    }

    /**
     * Handler for action 3065. It returns the banner height from AdsManagerHelper in its string
     * form.
     */
    public static String getBannerHeight() {
        LogUtils.log("DalraNexHelper", "action = 3065, function = getBannerHeightStatic");
        return String.valueOf(AdsManagerHelper.getInstance().getBannerHeight());
    }

    /**
     * Handler for action 3012, whose only input is a JSON array of game, interName and type, for
     * example ["g","end",""]. The type falls back to "0" when it is missing or empty. It returns
     * "1" when AdsManagerHelper reports that the interstitial was shown.
     */
    public static String showInterstitialResult(String jsonString) {
        String game;
        String interName;
        String type;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // string$string$string
            game = jsonArray.optString(0);
            interName = jsonArray.optString(1);
            type = jsonArray.optString(2);
            // A missing third element gives "" through optString, and that value is mapped to the
            // default type "0" as well.
            if (TextUtils.isEmpty(type)) {
                type = "0";
            }
        } else {
            game = "";
            interName = "";
            type = "0";
        }

        LogUtils.log("DalraNexHelper", "action = 3012, function = showInterstitialResult, game = " + game + ", interName = " + interName + ", type = " + type);
        return AdsManagerHelper.getInstance().showInterstitialResult(game, interName, type) ? "1" : "";
    }

    /**
     * Handler for action 3024. It encodes AdsManagerHelper.isShowVideo as "1" or "0".
     */
    public static String isShowVideo() {
        LogUtils.log("DalraNexHelper", "action = 3024, function = isShowVideoStatic");
        return AdsManagerHelper.getInstance().isShowVideo() ? "1" : "0";
    }

    /**
     * Handler for action 3070. It passes the start-scene and over-scene counts to
     * FeedAdsGameHelper, for example [3,5] gives 3 and 5. Without JSON both counts are parsed from
     * the separate arguments, with fallback 0.
     */
    public static void initFeedAds(String startSceneCountArg, String overSceneCountArg, String jsonString) {
        // int$int
        int startSceneCount;
        int overSceneCount;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            startSceneCount = jsonArray.optInt(0, 0);
            overSceneCount = jsonArray.optInt(1, 0);
        } else {
            startSceneCount = JsonArgParser.parseInt(startSceneCountArg, 0);
            overSceneCount = JsonArgParser.parseInt(overSceneCountArg, 0);
        }

        LogUtils.log("DalraNexHelper", "action = 3070, function = initFeedAdsStatic, startSceneCount = " + startSceneCount + ", overSceneCount = " + overSceneCount);
        FeedAdsGameHelper.initFeedAdsStatic(startSceneCount, overSceneCount);
    }

    /**
     * Handler for action 3075. It forwards to AdsManagerHelper.setRemoveAds; getRemoveAdsState
     * (3076) reads the state back.
     */
    public static void setRemoveAds() {
        LogUtils.log("DalraNexHelper", "action = 3075, function = setRemoveAdsStatic");
        AdsManagerHelper.getInstance().setRemoveAds();
    }

    /**
     * Handler for action 3046, whose only input is a JSON array of index, colorType, colorValue,
     * defaultBackgroundWidth and defaultBackgroundHeight, for example [0,"bg",255,320,480].
     * Without JSON every value is 0 or "".
     */
    public static void setBigAdsViewColor(String jsonString) {
        // int$string$int$int$int
        int index = 0;
        String colorType;
        int colorValue;
        int defaultBackgroundWidth;
        int defaultBackgroundHeight;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            index = jsonArray.optInt(0, 0);
            colorType = jsonArray.optString(1);
            colorValue = jsonArray.optInt(2, 0);
            defaultBackgroundWidth = jsonArray.optInt(3, 0);
            defaultBackgroundHeight = jsonArray.optInt(4, 0);
        } else {
            colorType = "";
            defaultBackgroundHeight = 0;
            colorValue = 0;
            defaultBackgroundWidth = 0;
        }

        LogUtils.log("DalraNexHelper", "action = 3046, function = setBigAdsViewColor, index = " + index + ", name = " + colorType + "" + colorValue + "" + defaultBackgroundWidth + "" + defaultBackgroundHeight);
        C2dxAdsViewHelper.setBigAdsViewColor(index, colorType, colorValue, defaultBackgroundWidth, defaultBackgroundHeight);
    }

    /**
     * Handler for action 3050. Delay is forced to "1" when the channel check passes together with
     * isRealTimeBigAdsNeeded. Otherwise the online param delayShowBigAds decides, and false is the
     * fallback when it cannot be parsed.
     */
    public static String delayShowBigAds() {
        LogUtils.log("DalraNexHelper", "action = 3050, function = delayShowBigAdsStatic");
        boolean isDelayShow;
        if (UserApp.getAppChannelStatic().contains("") && isRealTimeBigAdsNeeded()) {
            UserApp.LogD("DalraNexHelper", "游戏调用，华为市场，华为广告延时展示信息流大图。");
            isDelayShow = true;
        } else {
            // 在线参数
            isDelayShow = CommonUtils.parseBoolean(AppCommonApi.getOnlineConfigParams("delayShowBigAds"), false);
        }
        UserApp.LogD("DalraNexHelper", "游戏调用，判断是否延时展示信息流大图, return:" + isDelayShow);
        return isDelayShow ? "1" : "0";
    }

    /**
     * Handler for action 3006. It reads the banner position from JSON element 0 or the first
     * argument, with fallback 0, and returns the scale AdsManagerHelper gives for that position as
     * a string.
     */
    public static String getBannerSizeScale(String posArg, String jsonString) {
        int pos;
        if (!TextUtils.isEmpty(jsonString)) {
            // int
            pos = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            pos = JsonArgParser.parseInt(posArg, 0);
        }

        LogUtils.log("DalraNexHelper", "action = 3006, function = getBannerSizeScale, pos = " + pos);
        return String.valueOf(AdsManagerHelper.getInstance().getBannerSizeScale(pos));
    }

    /**
     * Handler for action 3025. It is the no-argument readiness check, and isCustomVideoReady
     * (3026) is the flag-taking variant.
     */
    public static String isVideoReady() {
        LogUtils.log("DalraNexHelper", "action = 3025, function = isVideoReadyStatic");
        return AdsManagerHelper.getInstance().isVideoReady() ? "1" : "0";
    }

    /**
     * Handler for action 3028, which packs two checks into one code. It returns 2 when video is
     * allowed and ready, 1 when it is allowed but not ready, and 0 whenever it is not allowed,
     * whatever the readiness.
     */
    public static String getVideoStatus() {
        LogUtils.log("DalraNexHelper", "action = 3028, function = getVideoStatus");
        return String.valueOf(AdsManagerHelper.getInstance().isAllowShowVideo() && AdsManagerHelper.getInstance().isVideoReady() ? 2 : AdsManagerHelper.getInstance().isAllowShowVideo() && !AdsManagerHelper.getInstance().isVideoReady() ? 1 : 0);
    }

    /**
     * Handler for action 3026. It parses the flag as in requestVideo and asks
     * AdsManagerHelper.isVideoReady(flag), returning "1" or "0".
     */
    public static String isCustomVideoReady(String flagArg, String jsonString) {
        int flag;
        if (!TextUtils.isEmpty(jsonString)) {
            // int
            flag = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            flag = JsonArgParser.parseInt(flagArg, 0);
        }

        LogUtils.log("DalraNexHelper", "action = 3026, function = isCustomVideoReadyStatic, flag = " + flag);
        return AdsManagerHelper.getInstance().isVideoReady(flag) ? "1" : "0";
    }

    /**
     * Handler for action 3080. It restores video ads through AdsManagerHelper and is the
     * counterpart of setRemoveVideoAds (3079).
     */
    public static void setRestoreVideoAds() {
        LogUtils.log("DalraNexHelper", "action = 3080, function = setRestoreVideoAdsStatic");
        AdsManagerHelper.getInstance().setRestoreVideoAds();
    }

    /**
     * Handler for action 3062, whose only input is a JSON array of downPackageName,
     * videoMaterialId and url, in that order. Each missing element, or all three when the JSON
     * string is empty, becomes "".
     */
    public static void callAdsGameAdsApi(String jsonString) {
        // string$string$string
        String downPackageName;
        String videoMaterialId;
        String url;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            downPackageName = jsonArray.optString(0);
            videoMaterialId = jsonArray.optString(1);
            url = jsonArray.optString(2);
        } else {
            downPackageName = "";
            url = "";
            videoMaterialId = "";
        }

        LogUtils.log("DalraNexHelper", "action = 3062, function = adsGameAdsApiStatic, downPackageName = " + downPackageName + ", videoMaterialId = " + videoMaterialId + ", url = " + url);
        AdsManagerHelper.getInstance().adsGameAdsApiStatic(downPackageName, videoMaterialId, url);
    }

    /**
     * Handler for action 3013. It is like showInterstitialResultWithName but with an empty
     * interName and type "0", and it returns "1" or "0".
     */
    public static String showInterstitialResultForGame(String game, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            // string
            game = JsonArgParser.parseArray(jsonString).optString(0);
        }

        LogUtils.log("DalraNexHelper", "action = 3013, function = showInterstitialResult, game = " + game);
        return AdsManagerHelper.getInstance().showInterstitialResult(game, "", "0") ? "1" : "0";
    }

    /**
     * Handler for action 3030. The flag is parsed as in requestVideo, and the game name passed
     * with it is always "".
     */
    public static void showVideo(String flagArg, String jsonString) {
        int flag;
        if (!TextUtils.isEmpty(jsonString)) {
            // int
            flag = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            flag = JsonArgParser.parseInt(flagArg, 0);
        }

        LogUtils.log("DalraNexHelper", "action = 3030, function = showVideoStatic, flag = " + flag);
        AdsManagerHelper.getInstance().showVideo(flag, "");
    }

    /**
     * Handler for action 3053. It encodes isRealTimeBigAdsNeeded as "1" or "0", the same rule that
     * can force delayShowBigAds.
     */
    public static String isRealTimeShowBigAds() {
        LogUtils.log("DalraNexHelper", "action = 3053, function = realTimeShowBigAds");
        return isRealTimeBigAdsNeeded() ? "1" : "0";
    }

    /**
     * Handler for action 3081. It returns the stored remove-video-ads value in its string form.
     */
    public static String getRemoveVideoAdsState() {
        LogUtils.log("DalraNexHelper", "action = 3081, function = getRemoveVideoAdsState");
        return String.valueOf(AdsManagerHelper.getInstance().getRemoveVideoAds());
    }

    /**
     * Handler for action 3055, which undoes loadAndShowNewIconAndStreamerAds. JSON gives [adKey,
     * index], for example ["k",1]. On the separate-argument path a null key becomes "" and the
     * index falls back to 0.
     */
    public static void removeNewIconAndStreamerAds(String adKeyArg, String indexArg, String jsonString) {
        // string$int
        String adKey;
        int index;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            adKey = jsonArray.optString(0);
            index = jsonArray.optInt(1, 0);
        } else {
            adKey = adKeyArg == null ? "" : adKeyArg;
            index = JsonArgParser.parseInt(indexArg, 0);
        }

        UserApp.LogD("DalraNexHelper", "removeNewIconAndStreamerAdsStatic,移除广告 adKey:" + adKey + " index：" + index);
        LogUtils.log("DalraNexHelper", "action = 3055, function = removeNewIconAndStreamerAdsStatic, adKey = " + adKey + ", index = " + index);
        GameInfoProvider.getInstance().removeAds(adKey, index);
    }

    /**
     * Handler for action 3007. It forwards one destination Y value, from JSON element 0 or the
     * first argument, with fallback 0.
     */
    public static void setBannerDstY(String dstYArg, String jsonString) {
        int dstY;
        if (!TextUtils.isEmpty(jsonString)) {
            // int
            dstY = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            dstY = JsonArgParser.parseInt(dstYArg, 0);
        }

        UserApp.LogD("DalraNexHelper", "setBannerDstYStatic dstY = " + dstY);
        LogUtils.log("DalraNexHelper", "action = 3007, function = setBannerDstYStatic, dstY = " + dstY);
        AdsManagerHelper.getInstance().setBannerDstY(dstY);
    }

    /**
     * Handler for action 3039 when the app type is not JS_GAME_APP. It reads the index like
     * removeAdsWidget but calls C2dxAdsViewHelper.removeAdsWidgetStatic.
     */
    public static void removeAdsWidgetStatic(String indexArg, String jsonString) {
        int index;
        if (!TextUtils.isEmpty(jsonString)) {
            // int
            index = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            index = JsonArgParser.parseInt(indexArg, 0);
        }

        LogUtils.log("DalraNexHelper", "action = 3039, function = removeAdsWidgetStatic, index = " + index);
        C2dxAdsViewHelper.removeAdsWidgetStatic(index);
    }

    /**
     * Handler for action 3015. On the JSON path an empty or missing type becomes "0". On the
     * separate-argument path the type is passed exactly as given, even when empty or null, so only
     * JSON callers get the "0" default.
     */
    public static String isInterstitialReadyWithType(String game, String type, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // string$string
            game = jsonArray.optString(0);
            String jsonType = jsonArray.optString(1);
            type = TextUtils.isEmpty(jsonType) ? "0" : jsonType;
        }

        UserApp.LogD("DalraNexHelper", "isInterstitialReadyStatic---game:" + game + ",type:" + type);
        LogUtils.log("DalraNexHelper", "action = 3015, function = isInterstitialReadyStatic, game = " + game + ", type = " + type);
        return AdsManagerHelper.getInstance().interstitialIsReady(game, type) ? "1" : "0";
    }

    /**
     * Handler for action 3072. It returns the draw-video button status from AdsManagerHelper in
     * its string form.
     */
    public static String getDrawVideoButtonStatus() {
        LogUtils.log("DalraNexHelper", "action = 3072, function = getDrawVideoButtonStatusStatic");
        return String.valueOf(AdsManagerHelper.getInstance().getDrawVideoButtonStatus());
    }

    /**
     * Handler for action 3045, whose only input is a JSON array of index, name, left, top,
     * maxWidth and maxHeight, for example [1,"feed",0,100,320,240]. An empty JSON string sends
     * index 0, an empty name and a zero rectangle.
     */
    public static void setAdsWidgetRectNew(String jsonString) {
        // int$string$int$int$int$int
        int index;
        String name;
        int left;
        int top;
        int maxWidth;
        int maxHeight;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            index = jsonArray.optInt(0, 0);
            name = jsonArray.optString(1);
            left = jsonArray.optInt(2, 0);
            top = jsonArray.optInt(3, 0);
            maxWidth = jsonArray.optInt(4, 0);
            maxHeight = jsonArray.optInt(5, 0);
        } else {
            index = 0;
            left = 0;
            top = 0;
            maxWidth = 0;
            maxHeight = 0;
            name = "";
        }

        UserApp.LogD("DalraNexHelper", "setAdsWidgetRectNew index = " + index);
        LogUtils.log("DalraNexHelper", "action = 3045, function = setAdsWidgetRectNew, index = " + index + ", name = " + name + ", left = " + left + ", top = " + top + ", maxWidth = " + maxWidth + ", maxHeight = " + maxHeight);
        C2dxAdsViewHelper.setAdsWidgetRectNew(index, name, left, top, maxWidth, maxHeight);
    }

    /**
     * Handler for action 3043. It parses its arguments exactly like setAdsVisible (3044) but
     * forwards to C2dxAdsViewHelper.setAdsVisibleStatic.
     */
    public static void setAdsVisibleStatic(String indexArg, String visibleArg, String jsonString) {
        int index;
        boolean visible;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // int$boolean
            index = jsonArray.optInt(0, 0);
            visible = jsonArray.optBoolean(1, false);
        } else {
            index = JsonArgParser.parseInt(indexArg, 0);
            visible = JsonArgParser.parseBoolean(visibleArg, false);
        }

        LogUtils.log("DalraNexHelper", "action = 3043, function = setAdsVisibleStatic, index = " + index + ", visible = " + visible);
        C2dxAdsViewHelper.setAdsVisibleStatic(index, visible);
    }

    /**
     * Handler for action 3047. It forwards to AdsManagerHelper.showIconAds with no arguments.
     */
    public static void showIconAds() {
        LogUtils.log("DalraNexHelper", "action = 3047, function = showIconAds");
        AdsManagerHelper.getInstance().showIconAds();
    }

    /**
     * Handler for action 3033. It only logs that no such method is available.
     */
    public static void trackVideoWithName() {
        LogUtils.log("DalraNexHelper", "暂无此方法，action = 3033，function = trackVideoWithNameStatic");
    }

    /**
     * Handler for action 3083, which is decided only by local AppConfig switches. When
     * ShowAdsBuyItems is on but all four of ShowBannerAd, ShowInterstitialAd, ShowSplashAd and
     * ShowVideoAd are off, it returns "0". When ShowAdsBuyItems is on and at least one of them is
     * on, it returns "1". For example, ShowAdsBuyItems and ShowVideoAd on with the rest off gives
     * "1".
     */
    public static String isShowAdsBuyItems() {
        LogUtils.log("DalraNexHelper", "isShowAdsBuyItems");
        boolean showAdsBuyItems = AppConfig.getBoolean("ShowAdsBuyItems", false);
        if (showAdsBuyItems) {
            boolean showBannerAd = AppConfig.getBoolean("ShowBannerAd", false);
            boolean showInterstitialAd = AppConfig.getBoolean("ShowInterstitialAd", false);
            boolean showSplashAd = AppConfig.getBoolean("ShowSplashAd", false);
            boolean showVideoAd = AppConfig.getBoolean("ShowVideoAd", false);
            if (!showBannerAd && !showInterstitialAd && !showSplashAd && !showVideoAd) {
                return "0";
            }
        }
        return showAdsBuyItems ? "1" : "";
    }

    /**
     * Handler for action 3071. It forwards to FeedAdsGameHelper with no arguments.
     */
    public static void initGameOverBigAds() {
        LogUtils.log("DalraNexHelper", "action = 3071, function = initGameOverBigAdsStatic");
        FeedAdsGameHelper.initGameOverBigAdsStatic();
    }

    /**
     * Handler for action 3079. It forwards to AdsManagerHelper.setRemoveVideoAds.
     */
    public static void setRemoveVideoAds() {
        LogUtils.log("DalraNexHelper", "action = 3079, function = setRemoveVideoAdsStatic");
        AdsManagerHelper.getInstance().setRemoveVideoAds();
    }

    /**
     * Handler for action 3078. It encodes AdsManagerHelper.isOpenRemoveAds as "1" or "0".
     */
    public static String isOpenRemoveAds() {
        LogUtils.log("DalraNexHelper", "action = 3078, function = isOpenRemoveAds");
        return AdsManagerHelper.getInstance().isOpenRemoveAds() ? "1" : "0";
    }

    /**
     * Handler for action 3068. It encodes AdsManagerHelper.isAdAZTestStatic as "1" or "0".
     */
    public static String isAdAZTest() {
        LogUtils.log("DalraNexHelper", "action = 3068, function = isAdAZTestStatic");
        return AdsManagerHelper.getInstance().isAdAZTestStatic() ? "1" : "0";
    }

    /**
     * Handler for action 3066. It encodes AdsManagerHelper.isShowGameAdsBtn as "1" or "0".
     */
    public static String isShowGameAdsBtn() {
        LogUtils.log("DalraNexHelper", "action = 3066, function = isShowGameAdsBtnStatic");
        return AdsManagerHelper.getInstance().isShowGameAdsBtn() ? "1" : "0";
    }

    /**
     * Copies a JSON array into an int array of the same length, used only by showAdsStatic. A null
     * input gives null rather than an empty array. An element that is not a number becomes 0
     * through optInt, and a fractional number is cut to its integer part, so [1,"x",3.7] gives
     * {1,0,3}.
     */
    private static int[] toIntArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        int[] values = new int[jsonArray.length()];
        for (int index = 0; index < jsonArray.length(); ++index) {
            values[index] = jsonArray.optInt(index);
        }
        return values;
    }

    /**
     * Handler for action 3005. It forwards to AdsManagerHelper.hideBanner with no arguments.
     */
    public static void hideBanner() {
        LogUtils.log("DalraNexHelper", "action = 3005, function = hideBannerStatic");
        AdsManagerHelper.getInstance().hideBanner();
    }

    /**
     * Handler for action 3074. It returns AdsManagerHelper's reward-status string directly,
     * without the "1"/"0" encoding the other queries use.
     */
    public static String getRewardAd() {
        LogUtils.log("DalraNexHelper", "action = 3074, function = getRewardAd");
        return AdsManagerHelper.getInstance().getVideoRewardStatus();
    }

    /**
     * Handler for action 3082. It encodes the remove-video-ads switch as "1" or "0".
     */
    public static String isOpenRemoveVideoAds() {
        LogUtils.log("DalraNexHelper", "action = 3082, function = isOpenRemoveVideoAds");
        return AdsManagerHelper.getInstance().isOpenRemoveVideosAds() ? "1" : "0";
    }

    /**
     * Returns true only when both the UserAppHelper config gate and the local RealTimeShowBigAds
     * switch are on, with the switch defaulting to false. It is shared by delayShowBigAds (3050)
     * and isRealTimeShowBigAds (3053).
     */
    private static boolean isRealTimeBigAdsNeeded() {
        boolean realTimeAbled = isRealTimeRequestAllowed();
        boolean confNeedRequest = AppConfig.getBoolean("RealTimeShowBigAds", false);

        if (realTimeAbled && confNeedRequest) {
            UserApp.LogD("DalraNexHelper", "规则判断，当前信息流大图需要：实时请求，实时展示");
            return true;
        }
        return false;
    }

    /**
     * Handler for action 3057. It hides the native game ad opened by showNatGameAd (3056).
     */
    public static void hideNatGameAd() {
        LogUtils.log("DalraNexHelper", "游戏调用 action = 3057, function = hideNatGameAd");
        AdsManagerHelper.getInstance().hideNatGameAd();
    }

    /**
     * Handler for action 3042, whose only input is a JSON array of index, scene and javascene, for
     * example [0,2,5]. An empty JSON string sends all three as 0. loadAdsNew (3041) reads the same
     * layout.
     */
    public static void showAds(String jsonString) {
        // int$int$int
        int index = 0;
        int scene;
        int javascene;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            index = jsonArray.optInt(0, 0);
            scene = jsonArray.optInt(1, 0);
            javascene = jsonArray.optInt(2, 0);
        } else {
            javascene = 0;
            scene = 0;
        }

        UserApp.LogD("DalraNexHelper", "showAds index = " + index + ", scene = " + scene + "" + javascene);
        LogUtils.log("DalraNexHelper", "action = 3042, function = showAds, index = " + index + ", scene = " + scene + "" + javascene);
        C2dxAdsViewHelper.showAds(index, scene, javascene);
    }

    /**
     * Handler for action 3041. It reads its JSON like showAds but returns C2dxAdsViewHelper's load
     * result in its string form.
     */
    public static String loadAdsNew(String jsonString) {
        // int$int$int
        int index = 0;
        int scene;
        int javascene;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            index = jsonArray.optInt(0, 0);
            scene = jsonArray.optInt(1, 0);
            javascene = jsonArray.optInt(2, 0);
        } else {
            javascene = 0;
            scene = 0;
        }

        UserApp.LogD("DalraNexHelper", "loadAdsNew index = " + index + ", scene = " + scene + "" + javascene);
        LogUtils.log("DalraNexHelper", "action = 3041, function = loadAdsNew, index = " + index + ", scene = " + scene + "" + javascene);
        return String.valueOf(C2dxAdsViewHelper.loadAdsNew(index, scene, javascene));
    }

    /**
     * Handler for action 3009. It shows an interstitial with no game, no placement name and type
     * "0".
     */
    public static void showInterstitial() {
        LogUtils.log("DalraNexHelper", "action = 3009, function = showInterstitialStatic");
        AdsManagerHelper.getInstance().showInterstitial("", "", "0");
    }

    /**
     * Handler for action 3060. It only logs and makes no further call.
     */
    public static void goToWallpaperSetting() {
        LogUtils.log("DalraNexHelper", "action = 3060, function = goToWallpaperSettingStatic");
    }

    /**
     * Handler for action 3036. It returns the local VideoFillInfo integer, or 0 when it is not
     * configured, with no call to the ad manager.
     */
    public static String getVideoFillInfo() {
        LogUtils.log("DalraNexHelper", "action = 3036, function = getVideoFillInfoStatic");
        return String.valueOf(AppConfig.getInt("VideoFillInfo", 0));
    }

    /**
     * Handler shared by actions 3008, 3010 and 3011, which differ only in which separate arguments
     * handleAction passes. With JSON, elements 0 and 1 replace game and interName, and a non-empty
     * third element replaces the default type "0". For example ["g","end","2"] shows with type
     * "2".
     */
    public static void showInterstitialForGame(String game, String interName, String jsonString) {
        String type = "0";
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // string$string$string
            game = jsonArray.optString(0);
            interName = jsonArray.optString(1);
            String jsonType = jsonArray.optString(2);
            if (!TextUtils.isEmpty(jsonType)) {
                type = jsonType;
            }
        }

        LogUtils.log("DalraNexHelper", "action = 3008,3010,3011, function = showInterstitialStatic, game = " + game + ", interName = " + interName + ", type = " + type);
        AdsManagerHelper.getInstance().showInterstitial(game, interName, type);
    }

    /**
     * Handler for action 3069. It forwards to FeedAdsGameHelper with no arguments.
     */
    public static void requestGameOverBigAds() {
        LogUtils.log("DalraNexHelper", "action = 3069, function = requestGameOverBigAdsStatic");
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    // Dispatches a game bridge action code to its handler and returns the handler's result, or "" if none
    public static String handleAction(int action, String firstArg, String secondArg, String jsonString) {
        // Handlers that return nothing, and codes with no case, leave this as "", so the game
        // receives an empty string for them.
        String result = "";
        switch (action) {
            // Cases 3001 to 3003 call the same handler with fewer separate arguments each time,
            // and a non-empty JSON string still overrides them in all three.
            case 3001:
                showBanner(firstArg, secondArg, jsonString);
                break;
            case 3002:
                showBanner(firstArg, "", jsonString);
                break;
            case 3003:
                showBanner("", "", jsonString);
                break;
            case 3004:
                showBannerWithDownSpace();
                break;
            case 3005:
                hideBanner();
                break;
            case 3006:
                result = getBannerSizeScale(firstArg, jsonString);
                break;
            case 3007:
                setBannerDstY(firstArg, jsonString);
                break;
            // Cases 3008, 3010 and 3011 likewise share showInterstitialForGame and differ only in
            // the game and name arguments passed on.
            case 3008:
                showInterstitialForGame(firstArg, "", jsonString);
                break;
            case 3009:
                showInterstitial();
                break;
            case 3010:
                showInterstitialForGame(firstArg, secondArg, jsonString);
                break;
            case 3011:
                showInterstitialForGame("", "", jsonString);
                break;
            case 3012:
                result = showInterstitialResult(jsonString);
                break;
            case 3013:
                result = showInterstitialResultForGame(firstArg, jsonString);
                break;
            case 3014:
                result = showInterstitialResultWithName(firstArg, secondArg, jsonString);
                break;
            case 3015:
                result = isInterstitialReadyWithType(firstArg, secondArg, jsonString);
                break;
            case 3016:
                result = isInterstitialReady(firstArg, jsonString);
                break;
            case 3017:
                showInterstitialExc(firstArg, jsonString);
                break;
            case 3018:
                closeInterstitial();
                break;
            case 3019:
                result = isSupportOfferWallAds();
                break;
            case 3020:
                requestOfferWallAds(firstArg, jsonString);
                break;
            case 3021:
                showOfferWallAdsPage(firstArg, jsonString);
                break;
            case 3022:
                trackOfferWallAds(firstArg, secondArg, jsonString);
                break;
            case 3023:
                result = offWallAdsIsReady(firstArg, jsonString);
                break;
            case 3024:
                result = isShowVideo();
                break;
            case 3025:
                result = isVideoReady();
                break;
            case 3026:
                result = isCustomVideoReady(firstArg, jsonString);
                break;
            case 3027:
                requestVideo(firstArg, jsonString);
                break;
            case 3028:
                result = getVideoStatus();
                break;
            case 3029:
                setVideoButtonStatus();
                break;
            case 3030:
                showVideo(firstArg, jsonString);
                break;
            case 3031:
                showVideoWithName();
                break;
            case 3032:
                trackVideoByType(firstArg, jsonString);
                break;
            case 3033:
                trackVideoWithName();
                break;
            case 3034:
                trackVideoByTypeGame(firstArg, secondArg, jsonString);
                break;
            case 3035:
                // isVideoDefaultShow returns nothing, so this code, though worded as a query,
                // answers "".
                isVideoDefaultShow();
                break;
            case 3036:
                result = getVideoFillInfo();
                break;
            case 3037:
                result = getAdsStatus(firstArg, secondArg, jsonString);
                break;
            case 3038:
                result = showAdsStatic(jsonString);
                break;
            case 3039:
                // JS game apps remove widgets through removeAdsWidget and other app types through
                // removeAdsWidgetStatic. The inner break stops the second call from also running
                // for JS apps.
                if (AppType.JS_GAME_APP.equals(UserApp.getAppType())) {
                    removeAdsWidget(firstArg, jsonString);
                    break;
                }
                removeAdsWidgetStatic(firstArg, jsonString);
                break;
            case 3040:
                result = createAdsWidget();
                break;
            case 3041:
                result = loadAdsNew(jsonString);
                break;
            case 3042:
                showAds(jsonString);
                break;
            case 3043:
                setAdsVisibleStatic(firstArg, secondArg, jsonString);
                break;
            case 3044:
                setAdsVisible(firstArg, secondArg, jsonString);
                break;
            case 3045:
                setAdsWidgetRectNew(jsonString);
                break;
            case 3046:
                setBigAdsViewColor(jsonString);
                break;
            case 3047:
                showIconAds();
                break;
            case 3048:
                result = getOfflineAdsStatus();
                break;
            case 3049:
                result = getGameOverBigAdsStatus();
                break;
            case 3050:
                result = delayShowBigAds();
                break;
            case 3051:
                result = shouldShowYinliuBigAds();
                break;
            case 3052:
                result = isControlInterstitialAndBidAds();
                break;
            case 3053:
                result = isRealTimeShowBigAds();
                break;
            case 3054:
                result = loadAndShowNewIconAndStreamerAds(jsonString);
                break;
            case 3055:
                removeNewIconAndStreamerAds(firstArg, secondArg, jsonString);
                break;
            case 3056:
                showNatGameAd(jsonString);
                break;
            case 3057:
                hideNatGameAd();
                break;
            case 3058:
                removeFeedAd();
                break;
            case 3059:
                result = isShowWallPaper();
                break;
            case 3060:
                goToWallpaperSetting();
                break;
            case 3061:
                reportAdsGameAdStatus(jsonString);
                break;
            case 3062:
                callAdsGameAdsApi(jsonString);
                break;
            case 3063:
                result = playVideo(firstArg, secondArg, jsonString);
                break;
            case 3064:
                requestVideoAds();
                break;
            case 3065:
                result = getBannerHeight();
                break;
            case 3066:
                result = isShowGameAdsBtn();
                break;
            case 3067:
                result = isInterstitialReadyDefault();
                break;
            case 3068:
                result = isAdAZTest();
                break;
            case 3069:
                requestGameOverBigAds();
                break;
            case 3070:
                initFeedAds(firstArg, secondArg, jsonString);
                break;
            case 3071:
                initGameOverBigAds();
                break;
            case 3072:
                result = getDrawVideoButtonStatus();
                break;
            case 3073:
                showDrawVideo();
                break;
            case 3074:
                result = getRewardAd();
                break;
            case 3075:
                setRemoveAds();
                break;
            case 3076:
                result = getRemoveAdsState();
                break;
            case 3077:
                setRestoreAds();
                break;
            case 3078:
                result = isOpenRemoveAds();
                break;
            case 3079:
                setRemoveVideoAds();
                break;
            case 3080:
                setRestoreVideoAds();
                break;
            case 3081:
                result = getRemoveVideoAdsState();
                break;
            case 3082:
                result = isOpenRemoveVideoAds();
                break;
            case 3083:
                result = isShowAdsBuyItems();
                break;
            // Unknown action codes are ignored and produce "".
            default:
                break;
        }
        return result;
    }

    /**
     * Handler for action 3040. It asks C2dxAdsViewHelper to create a widget and returns its result
     * in string form, which other C2dxAdsViewHelper handlers take as an index.
     */
    public static String createAdsWidget() {
        LogUtils.log("DalraNexHelper", "action = 3040, function = createAdsWidget");
        return String.valueOf(C2dxAdsViewHelper.createAdsWidget());
    }

    /**
     * Handler for action 3035. It only logs that no such method is available.
     */
    public static void isVideoDefaultShow() {
        LogUtils.log("DalraNexHelper", "暂无此方法，action = 3035，function = isVideoDefaultShowStatic");
    }

    /**
     * Handler for action 3064. It forwards to AdsManagerHelper.requestVideoAds, unlike
     * requestVideo (3027), which passes a flag.
     */
    public static void requestVideoAds() {
        LogUtils.log("DalraNexHelper", "action = 3064, function = requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideoAds();
    }

    /**
     * Handler for action 3048. It returns the local showOfflineAds integer, or 0 when it is not
     * configured.
     */
    public static String getOfflineAdsStatus() {
        LogUtils.log("DalraNexHelper", "action = 3048, function = showOfflineAdsStatic");
        return String.valueOf(AppConfig.getInt("showOfflineAds", 0));
    }

    /**
     * Handler for action 3022. JSON gives [adsCode, type], for example ["wall",1]. On the
     * separate-argument path a null code becomes "" and the type falls back to 0.
     */
    public static void trackOfferWallAds(String adsCodeArg, String typeArg, String jsonString) {
        String adsCode;
        int type;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // string$int
            adsCode = jsonArray.optString(0);
            type = jsonArray.optInt(1, 0);
        } else {
            adsCode = adsCodeArg == null ? "" : adsCodeArg;
            type = JsonArgParser.parseInt(typeArg, 0);
        }

        UserApp.LogD("DalraNexHelper", "trackOfferWallAdsStatic adsCode = " + adsCode + ",type = " + type);
        LogUtils.log("DalraNexHelper", "action = 3022, function = trackOfferWallAdsStatic, adsCode = " + adsCode + ", type = " + type);
        AdsManagerHelper.getInstance().trackOfferWallAds(adsCode, type);
    }

    /**
     * Handler for action 3031. It only logs that no such method is available.
     */
    public static void showVideoWithName() {
        LogUtils.log("DalraNexHelper", "暂无此方法，action = 3031，function = showVideoWithNameStatic");
    }

    /**
     * Handler for action 3058. It only logs and removes nothing.
     */
    public static void removeFeedAd() {
        LogUtils.log("DalraNexHelper", "action = 3058, function = removeFeedAd");
    }

    /**
     * Handler for action 3056, whose only input is a JSON array of x, y, width and height. Each
     * value is read as a double with fallback 0.0 and narrowed to float, so [10.5,20,300,150]
     * gives 10.5F, 20F, 300F and 150F. An empty JSON string sends a zero rectangle.
     */
    public static void showNatGameAd(String jsonString) {
        // float$float$float$float
        float x;
        float y;
        float width;
        float height;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            x = (float) jsonArray.optDouble(0, 0.0);
            y = (float) jsonArray.optDouble(1, 0.0);
            width = (float) jsonArray.optDouble(2, 0.0);
            height = (float) jsonArray.optDouble(3, 0.0);
        } else {
            x = 0.0F;
            height = 0.0F;
            y = 0.0F;
            width = 0.0F;
        }

        LogUtils.log("DalraNexHelper", "action = 3056, function = showNatGameAd, topX = " + x + ", topY = " + y + ", maxWidth = " + width + ", maxHeight = " + height);
        AdsManagerHelper.getInstance().showNatGameAd(x, y, width, height);
    }

    /**
     * Handler for action 3049. The big ad is wanted by default. Only when isControlGameOverBigAds
     * holds, and an interstitial is either ready or already showing, does the answer switch to not
     * wanted. For example, control on with an interstitial ready gives no big ad, while control
     * off always keeps it.
     */
    public static String getGameOverBigAdsStatus() {
        LogUtils.log("DalraNexHelper", "action = 3049, function = ShowGameOverBigAdsStatic");
        boolean isNeedShow = true;

        if (isControlGameOverBigAds()) {
            boolean isReady = AdsManagerHelper.getInstance().interstitialIsReady("", "0");
            boolean isShow = AdsManagerHelper.getInstance().interstitialIsShow();
            if (isReady || isShow) {
                isNeedShow = false;
            }
            UserApp.LogD("DalraNexHelper", "" + isReady + ", isShow:" + isShow + "}");
        }
        UserApp.LogD("DalraNexHelper", "游戏调用，判断是否要展示结束界面信息流大图广告, return:" + isNeedShow);
        return isNeedShow ? "1" : "";
    }

    /**
     * Handler for action 3039 when the app type is JS_GAME_APP. The index comes from JSON element
     * 0 or the first argument, with fallback 0, and goes to C2dxAdsViewHelper.removeAdsWidget.
     */
    public static void removeAdsWidget(String indexArg, String jsonString) {
        int index;
        if (!TextUtils.isEmpty(jsonString)) {
            // int
            index = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            index = JsonArgParser.parseInt(indexArg, 0);
        }

        LogUtils.log("DalraNexHelper", "action = 3039, function = removeAdsWidget, index = " + index);
        C2dxAdsViewHelper.removeAdsWidget(index);
    }

    /**
     * Handler for action 3029. It only logs that no such method is available.
     */
    public static void setVideoButtonStatus() {
        LogUtils.log("DalraNexHelper", "暂无此方法，action = 3029，function = setVideoButtonStatus");
    }

    /**
     * Handler for action 3017. It shows an interstitial for the given game with an empty name and
     * type "0". JSON element 0 replaces the game when a JSON string is given.
     */
    public static void showInterstitialExc(String game, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            // string
            game = JsonArgParser.parseArray(jsonString).optString(0);
        }

        LogUtils.log("DalraNexHelper", "action = 3017, function = showInterstitialExc, game = " + game);
        AdsManagerHelper.getInstance().showInterstitial(game, "", "0");
    }

    /**
     * Handler for action 3038, whose only input is a JSON array with scene and javascene first,
     * then six nested arrays: rootRect, pictureRect, footerRect, titleColor, actionBackgroundColor
     * and actionColor. Each nested array is converted by toIntArray. An element that is not an
     * array therefore reaches C2dxAdsViewHelper as null, while an empty JSON string sends six
     * empty arrays.
     */
    public static String showAdsStatic(String jsonString) {
        int[] rootRect = new int[] {};
        int[] pictureRect = new int[] {};
        int[] footerRect = new int[] {};
        int[] titleColor = new int[] {};
        int[] actionBackgroundColor = new int[] {};
        int[] actionColor = new int[] {};
        int javascene;
        int scene;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // int$int$array$array$array$array$array$array
            scene = jsonArray.optInt(0, 0);
            javascene = jsonArray.optInt(1, 0);
            rootRect = toIntArray(jsonArray.optJSONArray(2));
            pictureRect = toIntArray(jsonArray.optJSONArray(3));
            footerRect = toIntArray(jsonArray.optJSONArray(4));
            titleColor = toIntArray(jsonArray.optJSONArray(5));
            actionBackgroundColor = toIntArray(jsonArray.optJSONArray(6));
            actionColor = toIntArray(jsonArray.optJSONArray(7));
        } else {
            scene = 0;
            javascene = 0;
        }

        // Arrays.toString prints a null array as "null", so this log line still works when a
        // nested element was not an array.
        LogUtils.log("DalraNexHelper", "action = 3038, function = showAdsStatic, scene = " + scene + "" + javascene + ", rootRect = " + Arrays.toString(rootRect)
                + ", pictureRect = " + Arrays.toString(pictureRect) + ", footerRect = " + Arrays.toString(footerRect) + ", titleColor = " + Arrays.toString(titleColor)
                + ", actionBackgroundColor = " + Arrays.toString(actionBackgroundColor) + ", actionColor = " + Arrays.toString(actionColor));
        return String.valueOf(C2dxAdsViewHelper.showAdsStatic(scene, javascene, rootRect, pictureRect, footerRect, titleColor, actionBackgroundColor, actionColor));
    }

    /**
     * Handler for action 3059. It answers "0" without consulting any config or helper.
     */
    public static String isShowWallPaper() {
        LogUtils.log("DalraNexHelper", "action = 3059, function = isShowWallPaperStatic");
        return "0";
    }

    /**
     * Handler for action 3032. It tracks a video by type alone, passing "" as the game, and
     * trackVideoByTypeGame (3034) is the variant that passes one.
     */
    public static void trackVideoByType(String typeArg, String jsonString) {
        int type;
        if (!TextUtils.isEmpty(jsonString)) {
            // int
            type = JsonArgParser.parseArray(jsonString).optInt(0, 0);
        } else {
            type = JsonArgParser.parseInt(typeArg, 0);
        }

        LogUtils.log("DalraNexHelper", "action = 3032, function = trackVideoStaticByType, type = " + type);
        AdsManagerHelper.getInstance().trackVideo(type, "");
    }

    /**
     * Handler for action 3034. JSON gives [type, game], for example [2,"level1"]. Without JSON the
     * type is parsed with fallback 0, and the game argument is passed on unchanged, even when
     * null.
     */
    public static void trackVideoByTypeGame(String typeArg, String gameArg, String jsonString) {
        int type;
        String game;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JsonArgParser.parseArray(jsonString);
            // int$string
            type = jsonArray.optInt(0, 0);
            game = jsonArray.optString(1);
        } else {
            type = JsonArgParser.parseInt(typeArg, 0);
            game = gameArg;
        }

        LogUtils.log("DalraNexHelper", "action = 3034, function = trackVideoStaticByTypeGame, type = " + type + ", game = " + game);
        AdsManagerHelper.getInstance().trackVideo(type, game);
    }

    /**
     * Handler for action 3023. It uses the same adsCode rules as the other offer-wall handlers,
     * where null becomes "" on the argument path, and returns "1" or "0" from the readiness check.
     */
    public static String offWallAdsIsReady(String adsCode, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            // string
            adsCode = JsonArgParser.parseArray(jsonString).optString(0);
        } else if (adsCode == null) {
            adsCode = "";
        }

        UserApp.LogD("DalraNexHelper", "offWallAdsIsReadyStatic adsCode = " + adsCode);
        LogUtils.log("DalraNexHelper", "action = 3023, function = offWallAdsIsReadyStatic, adsCode = " + adsCode);
        return AdsManagerHelper.getInstance().offWallAdsIsReady(adsCode) ? "1" : "0";
    }
}
