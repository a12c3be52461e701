/*
 * Reports the platform ids this Vungle-backed adapter covers, starts VungleSdkManager
 * initialisation, and forwards privacy updates only once that initialisation has finished.
 */
package com.synovan.adapters;

import android.app.Application;

public class AdsSdkAdapter extends BaseAdsSdkAdapter {

    public static final int[] PLAT_IDS = new int[]{111,790, 195, 196};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appIdValues) {
        VungleSdkManager.getInstance().initSDK(application, appIdValues.split(",")[0], null);
    }


    @Override
    public void updatePrivacyStates() {
        if (VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public boolean splashInitAdvance() {
        return true;
    }
}
