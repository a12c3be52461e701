package com.synovan.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Starts the mediation SDK (AppLovin MAX) once for the ad manager and the MAX adapters (also what
 * MaxInitManager names).
 */
public class MediationAdapterManager {
    private static MediationAdapterManager instance;

    private String mediationProvider;
    private boolean isInit;

    public static synchronized MediationAdapterManager getInstance() {
        if (instance == null) {
            instance = new MediationAdapterManager();
        }
        return instance;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    /**
     * appId is unused: MAX reads its SDK key from the app's manifest. The AppLovin stand-in serves
     * loads without a start call, so init ends at once with the provider as its result.
     */
    public synchronized void initSDK(Context ctx, String appId, BaseSdkInitManager.SdkInitListener listener) {
        AppLovinSdk.getInstance(ctx);
        isInit = true;
        if (listener != null) {
            listener.onInitSucceed(mediationProvider);
        }
    }

    public boolean isInit() {
        return isInit;
    }

    /** Nothing in the tree holds MAX back until a request, so requests may init and load. */
    public boolean InitAtRequest() {
        return true;
    }

    /** Nothing in the tree holds MAX back at start either. */
    public boolean initAtStart() {
        return true;
    }
}
