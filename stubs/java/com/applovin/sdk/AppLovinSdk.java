/*
 * Stand-in for AppLovin's AppLovinSdk: one instance per process with its settings. There is no
 * mediation to debug here: showMediationDebugger logs the ad units that the stand-in network
 * serves (system property max.units) and the revenue it reports (max.revenue).
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger: units=" + System.getProperty("max.units", "")
                + " revenue=" + System.getProperty("max.revenue", "0")
                + " verbose=" + settings.isVerboseLoggingEnabled());
    }
}
