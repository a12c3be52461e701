/*
 * Stand-in for the Vungle SDK's BaseAd: one ad for one placement. load asks the stand-in network
 * (see VungleAds) on the main thread, after the call; the ad markup of a bid is taken as is.
 */
package com.vungle.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseAd {
    private static final AtomicInteger creativeCount = new AtomicInteger();

    final Context context;
    final String placementId;
    BaseAdListener adListener;
    private String creativeId;
    private boolean loaded;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void load(String adMarkup) {
        VungleAds.post(() -> {
            if (!VungleAds.isInitialized()) {
                fail(new VungleError(VungleError.SDK_NOT_INITIALIZED, "SDK not initialized"));
            } else if (!VungleAds.serves(placementId)) {
                fail(new VungleError(VungleError.NO_SERVE, "No ad for placement " + placementId));
            } else {
                creativeId = placementId + "-" + creativeCount.incrementAndGet();
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(this);
                }
            }
        });
    }

    private void fail(VungleError error) {
        loaded = false;
        if (adListener != null) {
            adListener.onAdFailedToLoad(this, error);
        }
    }

    public boolean canPlayAd() {
        return loaded;
    }

    /** Marks the ad as used; false when there was none to play, after telling the listener. */
    boolean startPlay() {
        if (!loaded) {
            if (adListener != null) {
                adListener.onAdFailedToPlay(this, new VungleError(VungleError.AD_NOT_LOADED, "No loaded ad for " + placementId));
            }
            return false;
        }
        loaded = false;
        return true;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
