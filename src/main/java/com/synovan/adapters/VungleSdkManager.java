/*
 * Singleton that starts the Vungle SDK with the app id FIRSTID and reports the outcome through the
 * inherited OnInitSuccess and OnInitFaile. The privacy choices (GDPR consent inside the EEA, the
 * COPPA age restriction) are passed on once init has succeeded and again on updatePrivacyStates.
 */
package com.synovan.adapters;

import android.content.Context;

import com.common.common.UserApp;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

import adutils.AgeRestrictionUtil;
import gdpr.ConsentManager;

public class VungleSdkManager extends BaseSdkInitManager {
    private static volatile VungleSdkManager instance;

    public static VungleSdkManager getInstance() {
        if (instance == null) {
            synchronized (VungleSdkManager.class) {
                if (instance == null) {
                    instance = new VungleSdkManager();
                }
            }
        }
        return instance;
    }

    private VungleSdkManager() {
        TAG = "VungleSdkManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        VungleAds.init(context, FIRSTID, new InitializationListener() {
            @Override
            public void onSuccess() {
                updatePrivacyStates();
                OnInitSuccess("");
            }

            @Override
            public void onError(VungleError vungleError) {
                OnInitFaile(vungleError.getErrorMessage());
            }
        });
    }

    public void updatePrivacyStates() {
        Context context = UserApp.curApp();
        if (ConsentManager.getInstance().isLocationInEur(context)) {
            VunglePrivacySettings.setGDPRStatus(ConsentManager.getInstance().isUserConsent(context), "");
        }
        VunglePrivacySettings.setCOPPAStatus(AgeRestrictionUtil.isAgeRestrictedUser());
    }
}
