/*
 * Stand-in for Google Mobile Ads' AdLoader: loads a native ad for one ad unit from the stand-in
 * network (see StandInNetwork). A served ad goes to the native-ad listener, then onAdLoaded to
 * the AdListener; no fill goes to the AdListener's onAdFailedToLoad. The AdListener also hears
 * the ad's impression and clicks (see nativead.NativeAdView).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        StandInNetwork.post(() -> {
            if (!StandInNetwork.serves(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(StandInNetwork.noFill(adUnitId));
                }
                return;
            }
            NativeAd ad = new NativeAd(context, adUnitId, StandInNetwork.newResponse(adUnitId), adListener);
            if (nativeListener != null) {
                nativeListener.onNativeAdLoaded(ad);
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;
        private NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
