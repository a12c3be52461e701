/*
 * Singleton that starts the Mintegral SDK. FIRSTID is the platform's adIdVals "appId,appKey,..."
 * (the adapters pass the whole string); the first two entries go to the SDK's configuration map.
 * The outcome is reported through the inherited OnInitSuccess and OnInitFaile. The GDPR consent
 * (inside the EEA) is passed on before init and again on updatePrivacyStates.
 */
package com.synovan.adapters;

import android.content.Context;

import com.common.common.UserApp;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import gdpr.ConsentManager;

public class MintegralSdkManager extends BaseSdkInitManager {
    private static volatile MintegralSdkManager instance;

    public static MintegralSdkManager getInstance() {
        if (instance == null) {
            synchronized (MintegralSdkManager.class) {
                if (instance == null) {
                    instance = new MintegralSdkManager();
                }
            }
        }
        return instance;
    }

    private MintegralSdkManager() {
        TAG = "MintegralSdkManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        String[] ids = FIRSTID.split(",");
        if (ids.length < 2) {
            OnInitFaile("adIdVals needs appId,appKey: " + FIRSTID);
            return;
        }
        updatePrivacyStates();
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.init(sdk.getMBConfigurationMap(ids[0], ids[1]), context, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFail(String message) {
                OnInitFaile(message);
            }
        });
    }

    public void updatePrivacyStates() {
        Context context = UserApp.curApp();
        if (ConsentManager.getInstance().isLocationInEur(context)) {
            MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context,
                    ConsentManager.getInstance().isUserConsent(context) ? MBridgeConstans.IS_SWITCH_ON : MBridgeConstans.IS_SWITCH_OFF);
        }
    }
}
