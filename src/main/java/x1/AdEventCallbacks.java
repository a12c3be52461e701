package x1;

/**
 * Events of a full-screen ad slot, keyed by the slot's adz code. The same interface stands for
 * listener.AdEventCallbacks.
 */
public interface AdEventCallbacks {
    void onAdLoad(String adzCode);

    void onAdLoadFailed(String adzCode, String msg);

    void onShowAd(String adzCode);

    void onClickAd(String adzCode);

    void onCloseAd(String adzCode);

    void onVideoCompleted(String adzCode);

    void onVideoRewarded(String adzCode, String rewardName);

    /** Result of a show attempt. */
    interface TryShowCallback {
        void onTryShowSuccess(String adzCode, double cpm, int platformId, String loadName);

        void onTryShowFailed(String adzCode, String msg);
    }
}
