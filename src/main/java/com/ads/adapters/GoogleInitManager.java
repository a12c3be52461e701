package com.ads.adapters;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Starts the Google Mobile Ads SDK for the AdMob adapters (AdmobBanner, AdmobRewardedVideo,
 * NativeBannerAdapter) and AdsSdkAdapter. The SDK needs no app id here (it reads it from the
 * manifest) and takes consent from the UMP flow itself.
 */
public class GoogleInitManager extends AdInitCallbacks {
    private static GoogleInitManager instance;

    public static synchronized GoogleInitManager getInstance() {
        if (instance == null) {
            instance = new GoogleInitManager();
        }
        return instance;
    }

    private GoogleInitManager() {
        TAG = "GoogleInitManager ";
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                OnInitSuccess(initializationStatus);
            }
        });
    }
}
