/*
 * Stand-in for the Moloco SDK's InterstitialAd: loads from the stand-in network (see
 * StandInNetwork) and shows as a solid blue screen over the Activity in front. A tap on the word
 * "Moloco" is a click; a tap elsewhere closes it.
 */
package com.moloco.sdk.publisher;

public class InterstitialAd implements AdLoad {
    private final String adUnitId;
    private MolocoAd loadedAd;
    private boolean destroyed;

    InterstitialAd(String adUnitId) {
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

    public void show(InterstitialAdShowListener listener) {
        final MolocoAd ad = loadedAd;
        StandInNetwork.post(() -> {
            if (ad == null || destroyed || !StandInNetwork.showFullScreen(0xFF1565C0,
                    () -> listener.onAdClicked(ad), () -> listener.onAdHidden(ad))) {
                listener.onAdShowFailed(StandInNetwork.notReady(adUnitId));
                return;
            }
            loadedAd = null;
            listener.onAdShowSuccess(ad);
        });
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
    }
}
