/*
 * Stand-in for the Vungle SDK's VunglePrivacySettings: the privacy choices the app passes on. The
 * stand-in serves no personalised ads, so it only keeps them.
 */
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static Boolean gdprOptIn;
    private static String gdprMessageVersion;
    private static boolean coppa;

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        gdprOptIn = optIn;
        gdprMessageVersion = consentMessageVersion;
    }

    public static void setCOPPAStatus(boolean isUserCoppa) {
        coppa = isUserCoppa;
    }

    @Override
    public String toString() {
        return "VunglePrivacySettings{gdpr=" + gdprOptIn + " (" + gdprMessageVersion + "), coppa=" + coppa + "}";
    }
}
