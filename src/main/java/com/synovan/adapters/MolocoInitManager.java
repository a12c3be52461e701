/*
 * Lazily created singleton that starts the Moloco SDK using the inherited FIRSTID and a
 * MediationInfo. It reports the outcome through the inherited OnInitSuccess and OnInitFaile
 * callbacks. On success it also requests a bid token; the result is only logged. A MediationInfo
 * given through setMediationInfo takes effect only if it is set before initPlatforSDK runs.
 * Otherwise a default is created and kept.
 */
package com.synovan.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.moloco.sdk.publisher.Initialization;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoBidTokenListener;
import com.moloco.sdk.publisher.MolocoInitStatus;
import com.moloco.sdk.publisher.MolocoInitializationListener;
import com.moloco.sdk.publisher.init.MolocoInitParams;

public class MolocoInitManager extends AdapterCallbacks {
    public static final String MOLOCO_TOKEN_WAIT_TIME = "moloco_token_wait_time";


    private static volatile MolocoInitManager instance;
    {
        // The instance initializer overrides the inherited TAG so log lines from this manager are
        // labelled.
        TAG = "MolocoInitManager ";
    }

    //需要无视的一个平台
    private int[] PROHIBITED_ADZ_PLAT_ID = new int[]{
            168
    };

    @Override
    public int[] getProhibitedAdzPlatId() {
        return PROHIBITED_ADZ_PLAT_ID;
    }

    private MediationInfo mediationInfo;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the null check
     * is repeated inside it so only one instance is built.
     */
    public static MolocoInitManager getInstance() {
        if (instance == null) {
            synchronized (MolocoInitManager.class) {
                if (instance == null) {
                    instance = new MolocoInitManager();
                }
            }
        }
        return instance;
    }

    private MolocoInitManager() {

    }


    @Override
    public void initPlatforSDK(Context context) {
        // Created only when nothing was set, so a value supplied earlier through setMediationInfo
        // is kept across repeated init calls.
        if (mediationInfo == null) {
            mediationInfo = new MediationInfo("");
        }
        Moloco.initialize(
                new MolocoInitParams(context, FIRSTID, mediationInfo),
                new MolocoInitializationListener() {
                    @Override
                    public void onMolocoInitializationStatus(@NonNull MolocoInitStatus status) {
                        // Any status other than SUCCESS is treated as failure, with the SDK's
                        // description passed on as the reason.
                        if (status.getInitialization() == Initialization.SUCCESS) {
                            OnInitSuccess(status);
                            // Runs only after success is reported. Neither the token nor the error
                            // type is used beyond the log line.
                            Moloco.getBidToken(new MediationInfo("Adv"), context, new MolocoBidTokenListener() {
                                @Override
                                public void onBidTokenResult(@NonNull String s, @Nullable MolocoAdError.ErrorType errorType) {
                                   log("onBidTokenResult ");
                                }
                            });

                        } else {
                            OnInitFaile(status.getDescription());
                        }
                    }
                }
        );
    }


    /**
     * Moloco mediationInfo  回调设置
     */
    public void setMediationInfo(MediationInfo mediationInfo) {
        // Has no effect on an SDK that is already initialized; it only changes what the next
        // initPlatforSDK call passes.
        this.mediationInfo = mediationInfo;
    }
}
