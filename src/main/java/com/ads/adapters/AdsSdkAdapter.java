/*
 * Ties the platform ids in PLAT_IDS to Google initialization, passing SDK start and privacy
 * updates to GoogleInitManager.
 */
package com.ads.adapters;

import android.app.Application;

public class AdsSdkAdapter extends SdkAdapterBase {

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }
    public static final int PLAT_IDS[] =  {108, 807, 881, 144};

    @Override
    public void initAdsSdk(Application application, String appID) {
        GoogleInitManager.getInstance().initSDK(application, appID, null);
    }
    @Override
    public void updatePrivacyStates() {
        // Privacy states are pushed only after init, so earlier calls are skipped.
        if(GoogleInitManager.getInstance().isInit()){
            GoogleInitManager.getInstance().updatePrivacyStates();
        }
    }
}
