package com.synovan.adapters;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.AppCommonApi;

/**
 * An ad network's SDK as the ads core starts it: the platform ids it serves, its init with the
 * network's app id, and privacy updates passed on once it is up.
 */
public abstract class BaseAdsSdkAdapter {

    public abstract int[] getPLAT_IDS();

    public abstract void initAdsSdk(Application application, String appId);

    public void updatePrivacyStates() {
    }

    /** True when this SDK should be started before a splash is shown. */
    public boolean splashInitAdvance() {
        return false;
    }

    /**
     * True when the online parameter key holds a delay (set and not "0"): the SDK is then not
     * started at launch but by its first request, as the MAX manager reads max_initsdk_delay.
     */
    protected boolean specialDelayInit(String key) {
        String delay = AppCommonApi.getOnlineConfigParams(key);
        return !TextUtils.isEmpty(delay) && !"0".equals(delay);
    }
}
