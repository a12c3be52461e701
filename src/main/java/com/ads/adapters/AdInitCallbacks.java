package com.ads.adapters;

import android.content.Context;

import com.synovan.adapters.BaseSdkInitManager;

import gdpr.ConsentManager;

/**
 * Base of this generation's SDK init managers: the init itself (initSDK, isInit, OnInitSuccess,
 * OnInitFaile, FIRSTID, TAG, log) is BaseSdkInitManager's; this adds the privacy update and the
 * GDPR question the managers ask before they pass consent to their SDK.
 */
public abstract class AdInitCallbacks extends BaseSdkInitManager {

    public interface InitListener extends SdkInitListener {
    }

    /** Passes a changed privacy (consent) state on to the SDK; nothing to pass by default. */
    public void updatePrivacyStates() {
    }

    /**
     * True when GDPR applies to this user, i.e. the consent flow has placed the device in the EEA:
     * the SDK then gets the user's consent answer. Otherwise it is told that consent is given.
     */
    protected boolean isExecuteStableGDPR(Context ctx) {
        return ConsentManager.getInstance().isLocationInEur(ctx);
    }
}
