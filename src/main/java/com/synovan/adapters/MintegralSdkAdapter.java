/*
 * Connects the Mintegral SDK to the shared SDK adapter flow: it lists the platform ids it serves,
 * starts init unless a delay flag defers it, and forwards privacy updates only after init.
 */
package com.synovan.adapters;

import android.app.Application;

public class MintegralSdkAdapter extends BaseAdsSdkAdapter{
    public static final int[] PLAT_IDS = new int[]{661,804,789,821,136,240,241,326,327};

    private static final String MTG_DELAY_INIT_KEY = "mtg_initsdk_delay";

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }


    @Override
    public void initAdsSdk(Application application,String adId) {
        // When specialDelayInit returns true for this key, init is skipped here.
        if (specialDelayInit(MTG_DELAY_INIT_KEY)){
            return;
        }

        MintegralSdkManager.getInstance().initSDK(application, adId, null);
    }


    @Override
    public void updatePrivacyStates() {
        if (MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().updatePrivacyStates();
        }
    }
}
