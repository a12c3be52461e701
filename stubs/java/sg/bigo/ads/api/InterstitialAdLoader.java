/* Stand-in for Bigo Ads' InterstitialAdLoader: loads an interstitial for a served slot (bigo.units). */
package sg.bigo.ads.api;

import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialAdLoader {
    private static final AtomicInteger creativeCount = new AtomicInteger();
    private final AdLoadListener<InterstitialAd> listener;

    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    public void loadAd(final InterstitialAdRequest request) {
        StandInBigo.post(() -> {
            if (!StandInBigo.serves(request.slotId)) {
                listener.onError(new AdError(StandInBigo.NO_FILL, "No fill for slot " + request.slotId));
                return;
            }
            listener.onAdLoaded(new InterstitialAd(request.slotId + "-" + creativeCount.incrementAndGet(),
                    new AdBid(StandInBigo.price())));
        });
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
