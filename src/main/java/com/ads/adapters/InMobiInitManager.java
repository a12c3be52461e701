/*
 * Keeps the one InMobi initializer that InMobiAdapter starts with the account id. The GDPR consent
 * goes in at init as in the sibling managers: outside the stable GDPR check, or outside the EEA,
 * consent is given; inside, it is the user's consent. updatePrivacyStates passes the age
 * restriction on.
 */
package com.ads.adapters;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONException;
import org.json.JSONObject;

import adutils.AgeRestrictionUtil;
import gdpr.ConsentManager;

public class InMobiInitManager extends AdInitCallbacks {
    private static volatile InMobiInitManager instance;

    private InMobiInitManager() {
        TAG = "InMobiInitManager ";
    }

    public static InMobiInitManager getInstance() {
        if (instance == null) {
            synchronized (InMobiInitManager.class) {
                if (instance == null) {
                    instance = new InMobiInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        boolean gdprApplies = isExecuteStableGDPR(ctx) && ConsentManager.getInstance().isLocationInEur(ctx);
        JSONObject consent = new JSONObject();
        try {
            consent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, !gdprApplies || ConsentManager.getInstance().isUserConsent(ctx));
            consent.put(InMobiSdk.IM_GDPR_CONSENT_GDPR_APPLIES, gdprApplies ? "1" : "0");
        } catch (JSONException e) {
            log("consent " + e);
        }
        InMobiSdk.init(ctx, FIRSTID, consent, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (error == null) {
                    OnInitSuccess("");
                } else {
                    OnInitFaile(error.getMessage());
                }
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        InMobiSdk.setIsAgeRestricted(AgeRestrictionUtil.isAgeRestrictedUser());
    }
}
