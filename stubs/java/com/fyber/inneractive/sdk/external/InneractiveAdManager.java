/*
 * Stand-in for Fyber Marketplace's InneractiveAdManager (no Fyber class): initialize succeeds for
 * any non-empty app id, after the call, on the main thread; it keeps the consent and COPPA flags it
 * is given. The tree has no Fyber ad adapter, so no ad is loaded from it.
 */
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InneractiveAdManager {
    private static Boolean gdprConsent;
    private static boolean coppa;

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFyberMarketplaceInitialized(TextUtils.isEmpty(appId)
                ? OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED
                : OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY));
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void currentAudienceAppliesToCoppa() {
        coppa = true;
    }
}
