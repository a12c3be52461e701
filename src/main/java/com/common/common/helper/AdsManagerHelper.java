/*
 * The game side of the ads manager: the game's ad calls (banner, interstitials, rewarded and draw
 * videos, native game ads, ad removal) go through the ad core's manager, and the ads' show, click,
 * reward and close reach the game as GameCallbackHelper's ad commands. The statistics SDK tells it
 * the game's events, the game being entered and the mode level reached; the bridge tells it when the
 * game's first scene is loaded, which starts the ad requests.
 */
package com.common.common.helper;

import android.app.Activity;
import android.content.Context;

import com.adv.core.AdapterAdsManager;
import com.adv.core.AdsManager;
import com.ads.manager.BaseAdsManager;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.sdk.GameParamProvider;
import com.jh.sdk.SdkConfigManager;
import com.jh.view.NativeAdContainer;

import java.util.HashMap;

import app.callback2.GameCallbackHelper;
import x1.AdEventCallbacks;
import x1.BannerListener2;

/**
 * Routes the game's ad calls to the ad core's managers, looked up by slot code ("BANNER",
 * "INTERSTITAL", "INTERSTITAL5", "VIDEO", "VIDEO3"), and turns the core's reports back into
 * GameCallbackHelper callbacks. One shared instance is handed to the core as event callback,
 * try-show callback and banner listener when the first scene has loaded. showVideo and
 * showDrawVideo record a flag and clear the reward mark, and onCloseAd or onTryShowFailed later
 * report them to the game. The ad-removal switches live in SharedPreferencesUtil and are read on
 * every call, so they hold across starts.
 */
public class AdsManagerHelper implements AdEventCallbacks, AdEventCallbacks.TryShowCallback, BannerListener2 {
    private static final String TAG = "COM-AdsManagerHelper";
    private static final String KEY_REMOVE_ADS = "remove_ads";
    private static final String KEY_REMOVE_VIDEO_ADS = "remove_video_ads";
    private static final String NAT_GAME_AD_KEY = "nat_game_ad";
    /**
     * Created eagerly; every caller shares the video and interstitial state below.
     */
    private static final AdsManagerHelper instance = new AdsManagerHelper();

    /**
     * The flag given to showVideo, returned unchanged in onVideoPlayResult when that video closes
     * or fails; draw videos set it to 0.
     */
    private int videoFlag;
    /**
     * Cleared before each show, set by onVideoRewarded, and read when the video closes.
     */
    private boolean videoRewarded;
    /**
     * Starts as "0" and is rewritten on each video close or failed show.
     */
    private String videoRewardStatus = "0";
    /**
     * True from onShowAd to onCloseAd for any slot code that does not start with "VIDEO".
     */
    private boolean interstitialShowing;
    /**
     * Vertical position passed with every showBanner; 0 until setBannerDstY is called.
     */
    private int bannerDstY;

    public static AdsManagerHelper getInstance() {
        return instance;
    }

    public void onNewEvent(String event) {
        LogUtils.d(TAG, "event " + event);
    }

    public void onEnterGame(String game) {
        LogUtils.d(TAG, "enter game " + game);
    }

    public void modeLevel(String event, String level) {
        LogUtils.d(TAG, event + " level " + level);
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        LogUtils.d(TAG, "first scene loaded");
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        AdsManager.getInstance().startRequestAds((Activity) context, this, this);
    }

    /**
     * Can return null when the core has no manager for the code, so callers check before each use.
     */
    private static BaseAdsManager manager(String adzCode) {
        return AdsManager.getInstance().getManager(adzCode);
    }

    /**
     * Any type but "0" counts as gameplay, null included; so type "1" picks "INTERSTITAL5" and
     * type "0" picks "INTERSTITAL".
     */
    private static boolean isGamePlay(String type) {
        return !"0".equals(type);
    }

    private static String interCode(String type) {
        return isGamePlay(type) ? "INTERSTITAL5" : "INTERSTITAL";
    }

    // Banner

    public void showBanner(int pos, boolean filterHighMemorySDK) {
        // The banner is shown only while the removal state is 0.
        if (manager("BANNER") != null && getRemoveAdsState() == 0) {
            manager("BANNER").showBanner(pos, filterHighMemorySDK, bannerDstY);
        }
    }

    public void hideBanner() {
        if (manager("BANNER") != null) {
            manager("BANNER").hiddenBanner();
        }
    }

    public void setBannerDstY(int dstY) {
        bannerDstY = dstY;
    }

    public int getBannerHeight() {
        return manager("BANNER") != null ? manager("BANNER").getBannerHeight() : 0;
    }

    /** The banner's share of the screen's height. */
    public float getBannerSizeScale(int pos) {
        // Math.max keeps a zero screen height from dividing by zero; a 150-pixel banner on a
        // 1920-pixel screen gives about 0.078.
        return (float) getBannerHeight() / Math.max(1, UserAppHelper.getApplication().getResources().getDisplayMetrics().heightPixels);
    }

    // Interstitials

    public boolean interstitialIsReady(String game, String type) {
        BaseAdsManager manager = manager(interCode(type));
        if (manager == null || getRemoveAdsState() == 1) {
            return false;
        }
        return isGamePlay(type) ? manager.isGamePlayInterstitialReady() : manager.isInterstitialReady();
    }

    public boolean interstitialIsShow() {
        return interstitialShowing;
    }

    public void showInterstitial(String game, String name, String type) {
        // When no show starts, the game gets onInterstitialAdShown(0) at once; a started show
        // sends 1 later through onShowAd.
        if (!showInterstitialResult(game, name, type)) {
            GameCallbackHelper.getInstance().onInterstitialAdShown(0);
        }
    }

    /** True when the interstitial is ready and its show starts; the show and close reach the game later. */
    public boolean showInterstitialResult(String game, String name, String type) {
        if (!interstitialIsReady(game, type)) {
            return false;
        }
        SdkConfigManager.getInstance().mInterName = name;
        if (isGamePlay(type)) {
            // Passing this as try-show callback means a show the core cannot make reaches the game
            // as onInterstitialAdShown(0) through onTryShowFailed.
            manager(interCode(type)).showGamePlayInterstitial(this);
        } else {
            manager(interCode(type)).showInterstitial(this);
        }
        return true;
    }

    /** MAX's full-screen ads are closed by the player. */
    public void closeInterstitial() {
        LogUtils.d(TAG, "closeInterstitial: the player closes the ad");
    }

    // Offer wall: no ads manager of the core serves one.

    public boolean isSupportOfferWallAds() {
        // No offer wall is served: readiness is always false and the other offer wall calls only
        // log.
        return false;
    }

    public boolean offWallAdsIsReady(String adsCode) {
        return false;
    }

    public void requestOfferWallAds(String adsCode) {
        LogUtils.d(TAG, "no offer wall for " + adsCode);
    }

    public void showOfferWallAdsPage(String adsCode) {
        LogUtils.d(TAG, "no offer wall for " + adsCode);
    }

    public void trackOfferWallAds(String adsCode, int type) {
        LogUtils.d(TAG, "offer wall " + adsCode + " track " + type);
    }

    // Rewarded video

    /** A rewarded video slot is configured. */
    public boolean isShowVideo() {
        return manager("VIDEO") != null;
    }

    public boolean isAllowShowVideo() {
        // Needs a video slot and the video-ad removal switch off.
        return isShowVideo() && getRemoveVideoAds() == 0;
    }

    public boolean isVideoReady() {
        // The short circuit makes sure manager("VIDEO") is not null before its readiness is asked.
        return isAllowShowVideo() && manager("VIDEO").isVideoReady();
    }

    public boolean isVideoReady(int flag) {
        return isVideoReady();
    }

    public void requestVideo(int flag) {
        requestVideoAds();
    }

    public void requestVideoAds() {
        // Loads only when no video is ready yet, so a loaded video is not requested again.
        if (isAllowShowVideo() && !manager("VIDEO").isVideoReady()) {
            manager("VIDEO").loadVideo();
        }
    }

    /** The result reaches the game as callback 67 with this flag: 1 rewarded, 0 not. */
    public void showVideo(int flag, String game) {
        // The flag and reward mark are set before the readiness check, so the failure path reports
        // this call's flag with result 0.
        videoFlag = flag;
        videoRewarded = false;
        if (!isVideoReady()) {
            onTryShowFailed("VIDEO", "video not ready");
            return;
        }
        manager("VIDEO").showVideo(this);
    }

    public void trackVideo(int type, String game) {
        LogUtils.d(TAG, "video track " + type + " " + game);
    }

    /** The video if one is ready, else the interstitial when the game allows it. */
    public boolean playVideoStatic(boolean showInterstitial, String game) {
        // A ready video is shown with flag 0; otherwise a non-gameplay interstitial with an empty
        // name is tried, and false comes back when neither starts.
        if (isVideoReady()) {
            showVideo(0, game);
            return true;
        }
        return showInterstitial && showInterstitialResult(game, "", "0");
    }

    // Draw video: the custom video slot

    public int getDrawVideoButtonStatus() {
        // 1 only when the slot exists, video ads are not removed and the custom video is loaded.
        return manager("VIDEO3") != null && getRemoveVideoAds() == 0 && manager("VIDEO3").isCustomVideoReady() ? 1 : 0;
    }

    public void showDrawVideo() {
        videoFlag = 0;
        videoRewarded = false;
        if (getDrawVideoButtonStatus() == 1) {
            manager("VIDEO3").showCustomVideo(this);
        } else {
            // "VIDEO3" starts with "VIDEO", so onTryShowFailed treats it as a video and reports
            // onVideoPlayResult with flag 0 and result 0.
            onTryShowFailed("VIDEO3", "draw video not ready");
        }
    }

    /** "1" when the last video's player was rewarded. */
    public String getVideoRewardStatus() {
        return videoRewardStatus;
    }

    // Native ads: the native slot's ad, shown for one owner at a time (the native game ad or a
    // native widget); icon and game ads

    public void showIconAds() {
        LogUtils.d(TAG, "icon ads are shown through loadAndShowAds");
    }

    private static AdapterAdsManager nativeManager() {
        return AdsManager.getInstance().getNativeManager();
    }

    public boolean isNativeReady() {
        // The native manager may be null, and is then treated as not ready.
        return nativeManager() != null && nativeManager().isNativeReady();
    }

    /** The loaded native ad at the owner's place and size; false when none is loaded. */
    public boolean showNative(Object owner, int x, int y, int width, int height) {
        // The owner key ties a shown ad to its holder; hideNative must be given the same owner.
        return nativeManager() != null && nativeManager().showNative(owner, new NativeAdContainer.NativeAdShowParams(x, y, width, height));
    }

    public void hideNative(Object owner) {
        if (nativeManager() != null) {
            nativeManager().hideNative(owner);
        }
    }

    public void showNatGameAd(float x, float y, float width, float height) {
        // The float values are cast to int, which cuts off the fraction, so 10.9 becomes 10.
        showNative(NAT_GAME_AD_KEY, (int) x, (int) y, (int) width, (int) height);
    }

    public void hideNatGameAd() {
        hideNative(NAT_GAME_AD_KEY);
    }

    public boolean isShowGameAdsBtn() {
        return false;
    }

    public boolean isAdAZTestStatic() {
        return false;
    }

    /**
     * The three values go to the event server as one map.
     */
    public void adsGameAdStatusCallBack(String upType, String pid, String revenue) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("upType", upType);
        map.put("pid", pid);
        map.put("revenue", revenue);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    public void adsGameAdsApiStatic(String downPackageName, String videoMaterialId, String url) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pkg", downPackageName);
        map.put("materialId", videoMaterialId);
        map.put("url", url);
        GameParamProvider.getInstance().reportEventSever(map);
    }

    // Ad removal, kept across starts

    public void setRemoveAds() {
        // Setting removal also hides the banner now on screen; restoring it does not show the
        // banner again.
        SharedPreferencesUtil.getInstance().setInt(KEY_REMOVE_ADS, 1);
        hideBanner();
    }

    public void setRestoreAds() {
        SharedPreferencesUtil.getInstance().setInt(KEY_REMOVE_ADS, 0);
    }

    public int getRemoveAdsState() {
        // 0 when the switch was never stored.
        return SharedPreferencesUtil.getInstance().getInt(KEY_REMOVE_ADS, 0);
    }

    public boolean isOpenRemoveAds() {
        return getRemoveAdsState() == 1;
    }

    public void setRemoveVideoAds() {
        SharedPreferencesUtil.getInstance().setInt(KEY_REMOVE_VIDEO_ADS, 1);
    }

    public void setRestoreVideoAds() {
        SharedPreferencesUtil.getInstance().setInt(KEY_REMOVE_VIDEO_ADS, 0);
    }

    public int getRemoveVideoAds() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_REMOVE_VIDEO_ADS, 0);
    }

    public boolean isOpenRemoveVideosAds() {
        return getRemoveVideoAds() == 1;
    }

    // What the ads manager reports

    private static boolean isVideo(String adzCode) {
        // Null-safe; "VIDEO" and "VIDEO3" match, the interstitial and banner codes do not.
        return adzCode != null && adzCode.startsWith("VIDEO");
    }

    @Override
    public void onAdLoad(String adzCode) {
        LogUtils.d(TAG, adzCode + " loaded");
    }

    @Override
    public void onAdLoadFailed(String adzCode, String msg) {
        LogUtils.d(TAG, adzCode + " failed " + msg);
    }

    @Override
    public void onShowAd(String adzCode) {
        // Only non-video shows mark an interstitial as showing and report 1; video shows send
        // nothing here.
        if (!isVideo(adzCode)) {
            interstitialShowing = true;
            GameCallbackHelper.getInstance().onInterstitialAdShown(1);
        }
    }

    @Override
    public void onClickAd(String adzCode) {
        // The click code is 4 for a video and 1 for the other slots; banner clicks reach the game
        // as 0 through the listener below.
        GameCallbackHelper.getInstance().onAdsClick(isVideo(adzCode) ? 4 : 1);
    }

    @Override
    public void onCloseAd(String adzCode) {
        if (isVideo(adzCode)) {
            // The result comes from the reward mark at close: showVideo(3, ...) rewarded and then
            // closed reports onVideoPlayResult(3, 1, now) and sets the status to "1".
            videoRewardStatus = videoRewarded ? "1" : "0";
            GameCallbackHelper.getInstance().onVideoPlayResult(videoFlag, videoRewarded ? 1 : 0, System.currentTimeMillis());
        } else {
            // Clears the showing mark before the game hears of the close.
            interstitialShowing = false;
            GameCallbackHelper.getInstance().onInterstitialClose();
        }
    }

    @Override
    public void onVideoCompleted(String adzCode) {
        LogUtils.d(TAG, adzCode + " completed");
    }

    @Override
    public void onVideoRewarded(String adzCode, String reward) {
        // Only records the reward; the game hears of it when the video closes.
        videoRewarded = true;
    }

    @Override
    public void onTryShowSuccess(String adzCode, double cpm, int platformId, String loadName) {
        LogUtils.d(TAG, adzCode + " shows from " + loadName);
    }

    @Override
    public void onTryShowFailed(String adzCode, String msg) {
        LogUtils.d(TAG, adzCode + " not shown: " + msg);
        // A failed video reports its flag with result 0 and sets the status to "0"; any other slot
        // reports onInterstitialAdShown(0).
        if (isVideo(adzCode)) {
            videoRewardStatus = "0";
            GameCallbackHelper.getInstance().onVideoPlayResult(videoFlag, 0, System.currentTimeMillis());
        } else {
            GameCallbackHelper.getInstance().onInterstitialAdShown(0);
        }
    }

    /**
     * The banner listener's methods carry no slot code; of these, only a click reaches the game.
     */
    @Override
    public void onReceiveAdSuccess() {
        LogUtils.d(TAG, "banner loaded");
    }

    @Override
    public void onShowAd() {
        LogUtils.d(TAG, "banner shown");
    }

    @Override
    public void onClickAd() {
        GameCallbackHelper.getInstance().onAdsClick(0);
    }

    @Override
    public void onReceiveAdFailed(String msg) {
        LogUtils.d(TAG, "banner failed " + msg);
    }
}
