/*
 * Singleton that starts the Moloco SDK with the app id FIRSTID held by AdInitCallbacks and a
 * MediationInfo. It turns Moloco's init status into the base OnInitSuccess or OnInitFaile calls. A
 * MediationInfo given through setMediationInfo before initPlatforSDK is used. Otherwise a default
 * one is created on first init and then kept.
 */
package com.ads.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.moloco.sdk.publisher.Initialization;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoInitStatus;
import com.moloco.sdk.publisher.MolocoInitializationListener;
import com.moloco.sdk.publisher.init.MolocoInitParams;

/**
 * Moloco初始化
 */
public class MolocoInitManager extends AdInitCallbacks {
    private static volatile MolocoInitManager instance;

    /**
     * Created lazily once; the lock is taken only while instance is still null.
     */
    public static MolocoInitManager getInstance() {
        if (null == instance) {
            synchronized (MolocoInitManager.class) {
                if (null == instance) {
                    instance = new MolocoInitManager();
                }
            }
        }
        return instance;
    }

    private MediationInfo mediationInfo;

    private MolocoInitManager() {
        // Sets the TAG inherited from AdInitCallbacks for this manager.
        TAG = "MolocoInitManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        if (mediationInfo == null) {
            mediationInfo = new MediationInfo("");
        }
        MolocoInitParams initParams = new MolocoInitParams(context, FIRSTID, mediationInfo);
        Moloco.initialize(
                initParams,
                new MolocoInitializationListener() {
                    @Override
                    public void onMolocoInitializationStatus(@NonNull MolocoInitStatus status) {
                        // Only Initialization.SUCCESS counts as success; any other status is
                        // reported as a failure with its description.
                        if (status.getInitialization() == Initialization.SUCCESS) {
                            OnInitSuccess(status);
                        } else {
                            OnInitFaile(status.getDescription());
                        }
                    }
                });
    }

    public void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }
}
