/*
 * Lists the platform ids served by InMobi. It initializes the InMobi SDK through InMobiInitManager
 * unless specialDelayInit says to postpone it. Privacy state changes are passed on only after that
 * init has completed.
 */
package com.ads.adapters;

import android.app.Application;

public class InMobiAdapter extends SdkAdapterBase {

    public static String AD_NAME = "inmobi";
    private static final String INMOBI_DELAY_INIT_KEY = "inmobi_initsdk_delay";
    public static final int[] PLAT_IDS = {
            106,
            850,
            107,
            867,
            331,
            332
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appid) {
        //SDK initialization
        if (specialDelayInit(INMOBI_DELAY_INIT_KEY)) return;
        // No callback is passed, so this call does not report the init result.
        InMobiInitManager.getInstance().initSDK(application, appid, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (!InMobiInitManager.getInstance().isInit()) {
            return;
        }
        InMobiInitManager.getInstance().updatePrivacyStates();
    }
}
