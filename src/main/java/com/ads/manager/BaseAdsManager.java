/*
 * Gives the ad core one type to drive an ads manager through. Subclasses implement the abstract
 * SDK start, lifecycle, slot set-up, load, ready, show, banner placement, price and report calls.
 * The base class supplies only two concrete pieces: the pixel height of a standard banner and the
 * swap of the slot configuration that SdkConfigManager holds.
 */
package com.ads.manager;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.common.common.UserApp;
import com.jh.sdk.SdkConfigManager;
import com.synovan.adapters.AdapterBase;

import java.util.HashMap;
import java.util.Map;

import v1.AdzConfig;
import v1.BannerAdConfig;
import v1.InterstitialConfig;
import v1.SplashConfig;
import v1.VideoAdConfig;
import x1.AdEventCallbacks;
import x1.BannerListener2;
import x1.SplashListener;

/**
 * What the ad core drives an ads manager through: SDK start, slot set-up, load, ready checks,
 * shows, banner placement, price queries and the game's own ad reports.
 */
public abstract class BaseAdsManager {
    /** Height of a standard banner, in dp. */
    private static final int BANNER_HEIGHT_DP = 50;

    public BaseAdsManager() {
    }

    /** Height in pixels of a standard banner on this screen. */
    public int getBannerHeight() {
        // Converts 50 dp to pixels with the screen density and rounds to the nearest pixel,
        // because the cast truncates after 0.5 is added: at density 2.625 it gives 131.25 + 0.5 =
        // 131.75, which casts to 131, and at density 3 it gives exactly 150.
        return (int) (BANNER_HEIGHT_DP * UserApp.curApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Takes a new slot configuration; the slot lookups of SdkConfigManager read it from then on. */
    public void reSetConfig(Map<String, AdzConfig> configMap) {
        // The map reference itself is stored, not a copy, so later changes made to configMap are
        // seen by every lookup that goes through SdkConfigManager.
        SdkConfigManager.getInstance().adzConfigs = configMap;
    }

    public abstract void initAdsSdk(Application application);

    public abstract void startRquestAds(Context context);

    public abstract void loadAdsFirstinit();

    public abstract void pause(Context context);

    public abstract void resume(Context context);

    public abstract void stop(Context context);

    public abstract void onDestroy();

    public abstract void openTestMode();

    public abstract void initInterstitial(InterstitialConfig config, Context context, AdEventCallbacks listener);

    public abstract void initGamePlayInterstitial(InterstitialConfig config, Context context, AdEventCallbacks listener);

    public abstract void initVideo(VideoAdConfig config, Context context, AdEventCallbacks listener);

    public abstract void initCustomVideo(VideoAdConfig config, Context context, AdEventCallbacks listener);

    public abstract void initBanner(BannerAdConfig config, Context context, BannerListener2 listener, ViewGroup viewGroup);

    public abstract void initAndLoadHotSplash(ViewGroup viewGroup, SplashConfig config, Context context, SplashListener listener);

    public abstract void loadInterstitial();

    public abstract void loadGamePlayInterstitial();

    public abstract void loadVideo();

    public abstract void loadCustomVideo();

    public abstract void loadBanner();

    public abstract boolean isInterstitialReady();

    public abstract boolean isGamePlayInterstitialReady();

    public abstract boolean isVideoReady();

    public abstract boolean isCustomVideoReady();

    public abstract boolean isHotSplashShow();

    /**
     * The outcome of a show attempt reaches the caller through the callback's success or failure
     * method, not through a return value.
     */
    public abstract void showInterstitial(AdEventCallbacks.TryShowCallback callback);

    public abstract void showGamePlayInterstitial(AdEventCallbacks.TryShowCallback callback);

    public abstract void showVideo(AdEventCallbacks.TryShowCallback callback);

    public abstract void showCustomVideo(AdEventCallbacks.TryShowCallback callback);

    /**
     * Unlike the other show calls, the hot splash reports its outcome as a return value.
     */
    public abstract boolean showHotSplash();

    /**
     * adPos picks a screen position and bannerTopY an explicit top; how the two combine is up to
     * each subclass.
     */
    public abstract void showBanner(int adPos, boolean isHighMemorySDK, int bannerTopY);

    public abstract void hiddenBanner();

    public abstract double getCacheBestPrice(String adzCode);

    public abstract HashMap<String, Double> getIntVideoSecondPrice(AdapterBase adapter, String adzCode);

    public abstract int getRequestAdsCount(String adzCode);

    public abstract void reportGameAdsRequest(String adzCode);

    public abstract void reportGameAdsBack(String adzCode);

    public abstract void reportVideoClick();

    public abstract void reportCustomVideoClick();
}
