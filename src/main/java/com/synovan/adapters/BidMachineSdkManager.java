/*
 * Singleton that starts the BidMachine SDK with the source id FIRSTID (the first entry of the
 * adapter's adIdVals) and reports success through the inherited OnInitSuccess.
 */
package com.synovan.adapters;

import android.content.Context;

import io.bidmachine.BidMachine;
import io.bidmachine.InitializationCallback;

public class BidMachineSdkManager extends BaseSdkInitManager {
    private static volatile BidMachineSdkManager instance;

    public static BidMachineSdkManager getInstance() {
        if (instance == null) {
            synchronized (BidMachineSdkManager.class) {
                if (instance == null) {
                    instance = new BidMachineSdkManager();
                }
            }
        }
        return instance;
    }

    private BidMachineSdkManager() {
        TAG = "BidMachineSdkManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        BidMachine.initialize(context, FIRSTID, new InitializationCallback() {
            @Override
            public void onInitialized() {
                OnInitSuccess("");
            }
        });
    }
}
