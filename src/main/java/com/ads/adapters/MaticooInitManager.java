/*
 * Keeps one shared Maticoo SDK initializer that builds an InitConfiguration from the inherited
 * FIRSTID and any stored local extras, picks an Activity, sets GDPR consent, then calls
 * MaticooAds.init. The outcome goes back through the inherited OnInitSuccess and OnInitFaile
 * hooks, so listeners of AdInitCallbacks see it. setLocalParam must run before initPlatforSDK for
 * its map to reach the configuration.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.maticoo.sdk.InitConfiguration;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.core.InitCallback;
import com.maticoo.sdk.core.MaticooAds;
import com.maticoo.sdk.utils.error.InternalError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import base.ActivityTracker;
import gdpr.ConsentManager;

public class MaticooInitManager extends AdInitCallbacks{
    private static volatile MaticooInitManager instance;
    /**
     * Optional extras, added to the builder only when non-null at the time initPlatforSDK runs.
     */
    private Map<String, Object> localParams;

    private MaticooInitManager() {
        TAG = "ZMaticooInitManager ";
    }

    public static MaticooInitManager getInstance() {
        if (instance == null) {
            synchronized (MaticooInitManager.class) {
                if (instance == null) {
                    instance = new MaticooInitManager();
                }
            }
        }
        return instance;
    }

    public List<NativeAdOptions.AdElement> getElementList(){
        // A new list is built on each call, in the order title, call to action, description.
        List<NativeAdOptions.AdElement> elements = new ArrayList<>();
        elements.add(NativeAdOptions.AdElement.TITLE);
        elements.add(NativeAdOptions.AdElement.CALL_TO_ACTION);
        elements.add(NativeAdOptions.AdElement.DESCRIBE);
        return elements;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        InitConfiguration.Builder builder = new InitConfiguration.Builder()
                .appKey(FIRSTID)
                .logEnable(false);
        if (localParams != null) {
            builder.localExtra(localParams);
        }
        InitConfiguration initConfiguration = builder.build();
        // Prefers the passed context when it is an Activity, otherwise falls back to the tracked
        // current activity.
        Activity activity = null;
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        } else {
            activity = (Activity) ActivityTracker.getCurrentActivityHolder().getActivity();
        }
        // With no live Activity the init is reported failed with an empty message and
        // MaticooAds.init is never called.
        if (activity == null || activity.isFinishing()) {
            OnInitFaile("");
            return;
        }

        // When the stable GDPR check applies, consent is true only inside the EEA with personal
        // ads allowed; outside the EEA setGDPRConsent is not called and hasUserConsent stays
        // false. When the check does not apply, consent is forced true.
        boolean hasUserConsent = false;
        if(isExecuteStableGDPR(ctx)){
            boolean isLocationEea = ConsentManager.getInstance().isLocationEea(ctx);
            boolean isAllowPersonalAds = ConsentManager.getInstance().isAllowPersonalAds(ctx);
            if(isLocationEea){
                if(isAllowPersonalAds){
                    MaticooAds.setGDPRConsent(true);
                    hasUserConsent = true;
                }else{
                    MaticooAds.setGDPRConsent(false);
                }
            }
        }else{
            MaticooAds.setGDPRConsent(true);
            hasUserConsent = true;
        }

        log(" UmpDialogUtil setHasUserConsent "+ hasUserConsent
                + " getGDPRCustom " + ConsentManager.getInstance().getGDPRCustom()
                + " isLocationEea " + ConsentManager.getInstance().isLocationEea(ctx));

        // Both SDK results are relayed to the inherited hooks, success with an empty message and
        // failure with the SDK's InternalError.
        MaticooAds.init(activity, initConfiguration, new InitCallback() {
            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onError(InternalError code) {
                OnInitFaile(code);
            }
        });
    }

    public void setLocalParam(Map<String, Object> localExtra){
        this.localParams = localExtra;
    }
}
