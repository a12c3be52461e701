/*
 * Stand-in for zMaticoo's MaticooAds: init (succeeds for any non-empty app key, after the call, on
 * the main thread), the GDPR consent flag and the S2S bidding token. The Activity given to init is
 * where full-screen ads show.
 */
package com.maticoo.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.maticoo.sdk.InitConfiguration;
import com.maticoo.sdk.StandInNetwork;
import com.maticoo.sdk.utils.error.InternalError;

import java.lang.ref.WeakReference;

public class MaticooAds {
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static boolean gdprConsent;

    public static void init(Activity activity, InitConfiguration configuration, InitCallback callback) {
        MaticooAds.activity = new WeakReference<>(activity);
        StandInNetwork.post(() -> {
            if (TextUtils.isEmpty(configuration.getAppKey())) {
                callback.onError(new InternalError(1001, "app key is empty"));
            } else {
                callback.onSuccess();
            }
        });
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static String getBiddingToken(String placementId, long timestamp) {
        return placementId + ":" + timestamp;
    }
}
