/*
 * Starts this platform's SDK from the Application with the given app ID, with no init listener
 * attached.
 */
package com.ads.adapters;

import android.app.Application;

import com.synovan.adapters.MolocoInitManager;

public class SdkAdsAdapter extends SdkAdapterBase {
    public static final int[] PLAT_IDS = {283};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appID) {
        MolocoInitManager.getInstance().initSDK(application, appID.split(",")[0], null);
    }
}
