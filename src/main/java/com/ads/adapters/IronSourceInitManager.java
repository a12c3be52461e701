/*
 * Keeps the one IronSource demand-only initializer (app key = first value of the adapter's
 * adIdVals) and routes IronSource's interstitial callbacks, which carry the instance id, to the
 * listener that loadInterstitial registered for that instance.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.act.v2.ActivityStack;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class IronSourceInitManager extends AdInitCallbacks {
    private static volatile IronSourceInitManager instance;
    private final Map<String, IronSourceListener> listeners = new HashMap<>();

    /** An adapter's listener: IronSource's interstitial events for its instance, and the load and show failures met here. */
    public interface IronSourceListener extends ISDemandOnlyInterstitialListener {
        void onAdFailedToLoad(int error, String errorMsg);

        void onAdFailedToShow(int error, String errorMsg);
    }

    private IronSourceInitManager() {
        TAG = "IronSourceInitManager ";
    }

    public static IronSourceInitManager getInstance() {
        if (instance == null) {
            synchronized (IronSourceInitManager.class) {
                if (instance == null) {
                    instance = new IronSourceInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Whether IronSource runs as a mediation, where demand-only loads are not allowed. This manager
     * starts it in demand-only mode only.
     */
    public boolean isMediationMode() {
        return false;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        IronSource.setISDemandOnlyInterstitialListener(new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String instanceId) {
                IronSourceListener listener = listeners.get(instanceId);
                if (listener != null) listener.onInterstitialAdReady(instanceId);
            }

            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
                IronSourceListener listener = listeners.get(instanceId);
                if (listener != null) listener.onInterstitialAdLoadFailed(instanceId, error);
            }

            @Override
            public void onInterstitialAdOpened(String instanceId) {
                IronSourceListener listener = listeners.get(instanceId);
                if (listener != null) listener.onInterstitialAdOpened(instanceId);
            }

            @Override
            public void onInterstitialAdClosed(String instanceId) {
                IronSourceListener listener = listeners.get(instanceId);
                if (listener != null) listener.onInterstitialAdClosed(instanceId);
            }

            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
                IronSourceListener listener = listeners.get(instanceId);
                if (listener != null) listener.onInterstitialAdShowFailed(instanceId, error);
            }

            @Override
            public void onInterstitialAdClicked(String instanceId) {
                IronSourceListener listener = listeners.get(instanceId);
                if (listener != null) listener.onInterstitialAdClicked(instanceId);
            }
        });
        IronSource.initISDemandOnly(ctx, FIRSTID, IronSource.AD_UNIT.INTERSTITIAL);
        OnInitSuccess("");
    }

    /** Loads the instance's interstitial on the top Activity; its events go to the listener. */
    public void loadInterstitial(String instanceId, IronSourceListener listener) {
        listeners.put(instanceId, listener);
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            listener.onAdFailedToLoad(-1, "no activity");
            return;
        }
        IronSource.loadISDemandOnlyInterstitial(activity, instanceId);
    }
}
