/*
 * Stand-in for the Moloco SDK's AdLoad: what every ad object loads through; the bid response may
 * be empty for a waterfall load. The Listener hears how the load ended.
 */
package com.moloco.sdk.publisher;

public interface AdLoad {
    void load(String bidResponseJson, Listener listener);

    boolean isLoaded();

    interface Listener {
        void onAdLoadSuccess(MolocoAd molocoAd);

        void onAdLoadFailed(MolocoAdError molocoAdError);
    }
}
