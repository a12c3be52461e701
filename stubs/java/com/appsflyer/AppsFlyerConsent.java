/*
 * Stand-in for the AppsFlyer SDK's consent holder. It only keeps the consent flags it was made
 * with so that AppsFlyerLib can print them.
 */
package com.appsflyer;

public class AppsFlyerConsent {
    private final boolean gdprUser;
    private final Boolean dataUsage;
    private final Boolean adsPersonalization;

    private AppsFlyerConsent(boolean gdprUser, Boolean dataUsage, Boolean adsPersonalization) {
        this.gdprUser = gdprUser;
        this.dataUsage = dataUsage;
        this.adsPersonalization = adsPersonalization;
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage,
                                               boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent(true, hasConsentForDataUsage, hasConsentForAdsPersonalization);
    }

    public static AppsFlyerConsent forNonGDPRUser() {
        return new AppsFlyerConsent(false, null, null);
    }

    @Override
    public String toString() {
        if (!gdprUser) {
            return "AppsFlyerConsent{gdprUser=false}";
        }
        return "AppsFlyerConsent{gdprUser=true, dataUsage=" + dataUsage
                + ", adsPersonalization=" + adsPersonalization + "}";
    }
}
