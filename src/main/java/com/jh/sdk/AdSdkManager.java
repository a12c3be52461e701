package com.jh.sdk;

/**
 * Which slot code is on show for a requested slot code. Nothing in
 * the tree swaps one slot for another, so each code shows under its own name.
 */
public class AdSdkManager {
    private static AdSdkManager instance;

    public static synchronized AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    public String getCurrentShowAdsCode(String adzCode) {
        return adzCode;
    }

    /** A video slot whose ad is shown as an interstitial. */
    public boolean isVideoToInt(String adzCode) {
        return adzCode != null && adzCode.startsWith("VIDEO") && getCurrentShowAdsCode(adzCode).startsWith("INTERSTITAL");
    }

    /** An interstitial slot whose ad is shown as a video. */
    public boolean isIntToVideo(String adzCode) {
        return adzCode != null && adzCode.startsWith("INTERSTITAL") && getCurrentShowAdsCode(adzCode).startsWith("VIDEO");
    }
}
