/*
 * Singleton that starts the Bigo Ads SDK with the app id FIRSTID (the app key of the adapters'
 * adIdVals "appKey,slotId") and reports success through the inherited OnInitSuccess.
 */
package com.synovan.adapters;

import android.content.Context;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

public class BigoSdkManager extends BaseSdkInitManager {
    private static volatile BigoSdkManager instance;

    public static BigoSdkManager getInstance() {
        if (instance == null) {
            synchronized (BigoSdkManager.class) {
                if (instance == null) {
                    instance = new BigoSdkManager();
                }
            }
        }
        return instance;
    }

    private BigoSdkManager() {
        TAG = "BigoSdkManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        BigoAdSdk.initialize(context, new AdConfig.Builder().setAppId(FIRSTID).build(), new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                OnInitSuccess("");
            }
        });
    }
}
