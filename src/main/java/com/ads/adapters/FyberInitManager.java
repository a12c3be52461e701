/*
 * Handles initialization of the Fyber marketplace SDK and applies GDPR consent and child-directed
 * settings to it. initPlatforSDK starts the SDK with FIRSTID. Once the SDK reports back, it sets
 * consent from ConsentManager and then signals success through the base class's OnInitSuccess.
 */
package com.ads.adapters;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

import adutils.AgeRestrictionUtil;
import gdpr.ConsentManager;

public class FyberInitManager extends AdInitCallbacks {
    /**
     * Created once by the double-checked locking in getInstance.
     */
    public static volatile FyberInitManager instance;

    public static FyberInitManager getInstance() {
        if (instance == null) {
            synchronized (FyberInitManager.class) {
                if (instance == null) {
                    instance = new FyberInitManager();
                }
            }
        }
        return instance;
    }

    private FyberInitManager() {
        TAG = "FyberInitManager ";
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        InneractiveAdManager.initialize(ctx, FIRSTID, new OnFyberMarketplaceInitializedListener() {
            @Override
            public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                boolean isCon = true;
                // When this check applies, consent is granted only to an EEA user who allows
                // personal ads. An EEA user without that permission gets false, and a non-EEA user
                // gets no consent call at all. Otherwise consent is always set to true.
                if (isExecuteStableGDPR(ctx)) {
                    boolean isEea = ConsentManager.getInstance().isLocationEea(ctx);
                    boolean isPre = ConsentManager.getInstance().isAllowPersonalAds(ctx);
                    if (isEea) {
                        if (isPre) {
                            InneractiveAdManager.setGdprConsent(true);
                        } else {
                            InneractiveAdManager.setGdprConsent(false);
                            isCon = false;
                        }
                    } else {
                        // isCon feeds only the log line below.
                        isCon = false;
                    }
                } else {
                    InneractiveAdManager.setGdprConsent(true);
                }

                log(" UmpDialogUtil setHasUserConsent " + isCon + " getGDPRCustom " + ConsentManager.getInstance().getGDPRCustom() + " isLocationEea " + ConsentManager.getInstance().isLocationEea(ctx));

                // Success is signaled whatever the consent outcome.
                OnInitSuccess(fyberInitStatus);
            }
        });
    }

    public void setChildDirected(boolean value) {
        // Only true reaches the SDK; false makes no call.
        if (value) {
            InneractiveAdManager.currentAudienceAppliesToCoppa();
        }
    }

    @Override
    public void updatePrivacyStates() {
        boolean isAgeRestrictedUser = AgeRestrictionUtil.isAgeRestrictedUser();
        setChildDirected(isAgeRestrictedUser);
    }
}
