/*
 * Stand-in for zMaticoo's native AdLoader: loads one native ad for a placement (see
 * StandInNetwork) and reports it to the options' load listener.
 */
package com.maticoo.sdk.ad.nativead;

import android.content.Context;

import com.maticoo.sdk.StandInNetwork;
import com.maticoo.sdk.ad.video.VideoOptions;

public class AdLoader {
    private final String placementId;
    private final NativeAdOptions options;

    private AdLoader(Builder builder) {
        placementId = builder.placementId;
        options = builder.options;
    }

    public void loadAd() {
        StandInNetwork.post(() -> {
            NativeAdListener listener = options.loadListener;
            if (listener == null) {
                return;
            }
            if (StandInNetwork.serves(placementId)) {
                listener.onAdLoadSuccess(placementId, new NativeAd(placementId, listener));
            } else {
                listener.onAdLoadFailed(placementId, StandInNetwork.noFill(placementId));
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String placementId;
        private NativeAdOptions options;
        /**
         * This stub stores the video options but never applies them, unlike zMaticoo, where they
         * set how a loaded native ad's video plays.
         */
        private VideoOptions videoOptions;

        public Builder(Context context, String placementId) {
            this.context = context;
            this.placementId = placementId;
        }

        public Builder setNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
