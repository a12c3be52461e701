/*
 * Stand-in for InMobi's InMobiSdk (no InMobi class): init succeeds for any non-empty account id,
 * after the call, on the main thread; it keeps the consent object and the age restriction it is
 * given. The tree has no InMobi ad adapter, so no ad is loaded from it.
 */
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
    public static final String IM_GDPR_CONSENT_GDPR_APPLIES = "gdpr";

    private static JSONObject consent;
    private static boolean ageRestricted;

    public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
        consent = consentObject;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(
                TextUtils.isEmpty(accountId) ? new Error("account id is empty") : null));
    }

    public static void setIsAgeRestricted(boolean isAgeRestricted) {
        ageRestricted = isAgeRestricted;
    }
}
