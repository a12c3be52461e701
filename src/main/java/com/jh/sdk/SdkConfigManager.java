package com.jh.sdk;

import android.text.TextUtils;

import com.common.common.AppCommonApi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import v1.AdzConfig;
import v1.BannerAdConfig;
import v1.InterstitialConfig;
import v1.SplashConfig;
import v1.VideoAdConfig;

/**
 * Holds the ad slot configs, keyed by adzCode. They come from the online parameter "adz_configs",
 * a JSON array of slot configs (the public fields of v1.AdzConfig and its subclasses).
 */
public class SdkConfigManager {
    public static final String ONLINE_KEY = "adz_configs";
    private static SdkConfigManager instance;

    public String mInterName;
    public Map<String, AdzConfig> adzConfigs = new HashMap<>();

    public static synchronized SdkConfigManager getInstance() {
        if (instance == null) {
            instance = new SdkConfigManager();
        }
        return instance;
    }

    private SdkConfigManager() {
        loadConfigs();
    }

    /** Reads the slot configs again from the online parameters (none when the parameter is empty). */
    public void loadConfigs() {
        Map<String, AdzConfig> configs = new HashMap<>();
        String json = AppCommonApi.getOnlineConfigParams(ONLINE_KEY);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                AdzConfig config = gson.fromJson(element, AdzConfig.class);
                if (config.adzType == 0) {
                    config = gson.fromJson(element, BannerAdConfig.class);
                } else if (config.adzType == 1) {
                    config = gson.fromJson(element, InterstitialConfig.class);
                } else if (config.adzType == 4) {
                    config = gson.fromJson(element, VideoAdConfig.class);
                } else if (config.adzCode != null && config.adzCode.startsWith("SPLASH")) {
                    config = gson.fromJson(element, SplashConfig.class);
                }
                configs.put(config.adzCode, config);
            }
        }
        adzConfigs = configs;
    }

    public AdzConfig getAdsConfig(String adzCode) {
        return adzConfigs.get(adzCode);
    }

    /** The config of the slot code that the ad manager uses for this type and sub-type. */
    private AdzConfig getConfig(int adzType, int subType) {
        String code;
        if (adzType == 0) {
            code = "BANNER";
        } else if (adzType == 1) {
            code = subType == 3 ? "INTERSTITAL5" : "INTERSTITAL";
        } else {
            code = subType == 2 ? "VIDEO3" : "VIDEO";
        }
        AdzConfig config = adzConfigs.get(code);
        return config != null && config.adzType == adzType ? config : null;
    }

    public AdzConfig getBannerConfig(int adzType, int subType) {
        return getConfig(adzType, subType);
    }

    public InterstitialConfig getIntersConfig(int adzType, int subType) {
        return (InterstitialConfig) getConfig(adzType, subType);
    }

    public VideoAdConfig getVideoConfig(int adzType, int subType) {
        return (VideoAdConfig) getConfig(adzType, subType);
    }

    /** The native slot: the config of adzType 5, or null. */
    public AdzConfig getNativeConfig() {
        for (AdzConfig config : adzConfigs.values()) {
            if (config.adzType == 5) {
                return config;
            }
        }
        return null;
    }

    public boolean isRequestAds(String adzCode) {
        return adzConfigs.containsKey(adzCode);
    }
}
