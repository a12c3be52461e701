/*
 * Stand-in for the Moloco SDK's RewardedInterstitialAd: like InterstitialAd, on a solid green
 * screen; the video counts as watched, and the reward is given, when the screen is closed.
 */
package com.moloco.sdk.publisher;

public class RewardedInterstitialAd implements AdLoad {
    private final String adUnitId;
    private MolocoAd loadedAd;
    private boolean destroyed;

    RewardedInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(String bidResponseJson, AdLoad.Listener listener) {
        loadedAd = null;
        StandInNetwork.load(adUnitId, () -> !destroyed, ad -> loadedAd = ad, listener);
    }

    @Override
    public boolean isLoaded() {
        return loadedAd != null;
    }

    public void show(RewardedInterstitialAdShowListener listener) {
        final MolocoAd ad = loadedAd;
        StandInNetwork.post(() -> {
            if (ad == null || destroyed || !StandInNetwork.showFullScreen(0xFF2E7D32,
                    () -> listener.onAdClicked(ad), () -> {
                        // Completion and the reward fire on any close, even an instant tap,
                        // whereas the real SDK gives them only once the video has played through.
                        listener.onRewardedVideoCompleted(ad);
                        listener.onUserRewarded(ad);
                        listener.onAdHidden(ad);
                    })) {
                listener.onAdShowFailed(StandInNetwork.notReady(adUnitId));
                return;
            }
            loadedAd = null;
            listener.onAdShowSuccess(ad);
            listener.onRewardedVideoStarted(ad);
        });
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
    }
}
