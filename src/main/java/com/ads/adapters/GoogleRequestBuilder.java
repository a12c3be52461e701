/*
 * Builds the AdRequest that the AdMob adapters (AdmobBanner, AdmobRewardedVideo,
 * NativeBannerAdapter) load with. The unit id goes to the SDK call itself, so the request carries
 * no more than the SDK's defaults; consent reaches the SDK through the UMP flow.
 */
package com.ads.adapters;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.jh.utils.LogUtil;

public class GoogleRequestBuilder {
    private static GoogleRequestBuilder instance;

    public static synchronized GoogleRequestBuilder getInstance() {
        if (instance == null) {
            instance = new GoogleRequestBuilder();
        }
        return instance;
    }

    public AdRequest getRequest(Context ctx, Bundle extras, String pid) {
        LogUtil.LogDByDebug("GoogleRequestBuilder getRequest pid : " + pid);
        return new AdRequest.Builder().build();
    }
}
