package com.adv.core;

import android.app.Activity;
import android.app.Application;

import com.ads.manager.BaseAdsManager;
import com.ads.manager.MaxAdsManager;
import com.common.common.utils.LogUtils;
import com.jh.sdk.SdkConfigManager;

import app.callback2.GameCallbackHelper;
import v1.AdzConfig;
import v1.BannerAdConfig;
import v1.InterstitialConfig;
import v1.SplashConfig;
import v1.VideoAdConfig;
import x1.AdEventCallbacks;
import x1.BannerListener2;
import x1.SplashListener;

/**
 * The ad core. It picks the ads manager of each slot config (MaxAdsManager for the slots that
 * AppLovin MAX mediates, adzUnionType 3; AdapterAdsManager, over the ad networks' adapters, for the
 * others), starts their SDKs with the app, sets up and loads the slots
 * once the game's first scene is loaded, shows the hot splash when the app comes back to the
 * foreground, and hands the eCPM of each paid ad to the game.
 */
public class AdsManager {
    private static final String TAG = "COM-AdsManager";
    private static AdsManager instance;

    private Application application;
    private BaseAdsManager maxManager;
    private AdapterAdsManager adapterManager;
    private boolean requestStarted;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * The manager of the slot: MaxAdsManager for a slot that MAX mediates, the adapters' manager for
     * the others; null while the slot is not configured.
     */
    public BaseAdsManager getManager(String adzCode) {
        AdzConfig config = SdkConfigManager.getInstance().getAdsConfig(adzCode);
        if (config == null) {
            return null;
        }
        return config.adzUnionType == 3 ? maxManager : adapterManager;
    }

    /** The adapters' manager, which serves the native slot; null while no slot runs through it. */
    public AdapterAdsManager getNativeManager() {
        return adapterManager;
    }

    /** At the app's start. */
    public void initAdsSdk(Application application) {
        this.application = application;
        pickManagers();
    }

    private void pickManagers() {
        for (AdzConfig config : SdkConfigManager.getInstance().adzConfigs.values()) {
            if (config.adzUnionType == 3 && maxManager == null) {
                maxManager = MaxAdsManager.getInstance();
                maxManager.initAdsSdk(application);
            } else if (config.adzUnionType != 3 && adapterManager == null) {
                adapterManager = new AdapterAdsManager();
                adapterManager.initAdsSdk(application);
            }
        }
    }

    /**
     * When the game's first scene is loaded: the slot configs are read again (the online parameters
     * may have arrived after the start), and each configured slot is set up on its manager and
     * loaded, once.
     */
    public void startRequestAds(final Activity activity, AdEventCallbacks adListener, BannerListener2 bannerListener) {
        if (requestStarted) {
            return;
        }
        SdkConfigManager configs = SdkConfigManager.getInstance();
        configs.loadConfigs();
        pickManagers();
        requestStarted = true;
        for (BaseAdsManager manager : new BaseAdsManager[]{maxManager, adapterManager}) {
            if (manager != null) {
                manager.startRquestAds(activity);
            }
        }
        InterstitialConfig inter = configs.getIntersConfig(1, 0);
        if (inter != null) {
            getManager(inter.adzCode).initInterstitial(inter, activity, adListener);
        }
        InterstitialConfig gamePlayInter = configs.getIntersConfig(1, 3);
        if (gamePlayInter != null) {
            getManager(gamePlayInter.adzCode).initGamePlayInterstitial(gamePlayInter, activity, adListener);
        }
        VideoAdConfig video = configs.getVideoConfig(4, 0);
        if (video != null) {
            getManager(video.adzCode).initVideo(video, activity, adListener);
        }
        VideoAdConfig customVideo = configs.getVideoConfig(4, 2);
        if (customVideo != null) {
            getManager(customVideo.adzCode).initCustomVideo(customVideo, activity, adListener);
        }
        AdzConfig banner = configs.getBannerConfig(0, 0);
        if (banner instanceof BannerAdConfig) {
            getManager(banner.adzCode).initBanner((BannerAdConfig) banner, activity, bannerListener, null);
        }
        AdzConfig nativeAd = configs.getNativeConfig();
        if (nativeAd != null && getManager(nativeAd.adzCode) == adapterManager) {
            adapterManager.initNative(nativeAd, activity);
        }
        for (BaseAdsManager manager : new BaseAdsManager[]{maxManager, adapterManager}) {
            if (manager != null) {
                manager.loadAdsFirstinit();
                manager.loadInterstitial();
                manager.loadGamePlayInterstitial();
                manager.loadVideo();
                manager.loadCustomVideo();
                manager.loadBanner();
            }
        }
        AdzConfig splash = configs.getAdsConfig("SPLASH2");
        if (splash instanceof SplashConfig && ((SplashConfig) splash).hotsplash == 1) {
            final SplashConfig splashConfig = (SplashConfig) splash;
            final BaseAdsManager manager = getManager(splash.adzCode);
            manager.initAndLoadHotSplash(null, splashConfig, activity, new SplashListener() {
                @Override
                public void onReceiveAdSuccess() {
                    LogUtils.d(TAG, "hot splash loaded");
                }

                @Override
                public void onReceiveAdFailed(String msg) {
                    LogUtils.d(TAG, "hot splash failed " + msg);
                }

                @Override
                public void onShowAd() {
                    LogUtils.d(TAG, "hot splash shown");
                }

                @Override
                public void onClickAd() {
                    GameCallbackHelper.getInstance().onAdsClick(splashConfig.adzType);
                }

                /** The next foreground gets a new splash. */
                @Override
                public void onCloseAd() {
                    manager.initAndLoadHotSplash(null, splashConfig, activity, this);
                }
            });
        }
    }

    /** The app came back to the foreground: the hot splash shows if one is loaded. */
    public void onAppForeground() {
        BaseAdsManager manager = getManager("SPLASH2");
        if (requestStarted && manager != null && !manager.isHotSplashShow()) {
            manager.showHotSplash();
        }
    }

    /** revenue is per impression; the game gets the eCPM (per thousand) for the slot's adzType. */
    public void ecpmCallBack(int adzType, double revenue) {
        GameCallbackHelper.getInstance().reportAdEcpm(adzType, revenue * 1000);
    }
}
