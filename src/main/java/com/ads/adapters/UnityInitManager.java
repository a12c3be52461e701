/*
 * Keeps the one Unity Ads initializer that UnityBannerAdapter starts with the game id (the first
 * value of its adIdVals). The SDK's outcome goes back through the inherited OnInitSuccess and
 * OnInitFaile hooks.
 */
package com.ads.adapters;

import android.content.Context;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public class UnityInitManager extends AdInitCallbacks {
    private static volatile UnityInitManager instance;

    private UnityInitManager() {
        TAG = "UnityInitManager ";
    }

    public static UnityInitManager getInstance() {
        if (instance == null) {
            synchronized (UnityInitManager.class) {
                if (instance == null) {
                    instance = new UnityInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        UnityAds.initialize(ctx, FIRSTID, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                OnInitFaile(error + " " + message);
            }
        });
    }
}
