/*
 * Stand-in for zMaticoo's NativeAdOptions: the media size and elements a native ad must have, and
 * the listener its load reports to.
 */
package com.maticoo.sdk.ad.nativead;

import com.maticoo.sdk.ad.utils.AdSize;

import java.util.List;

public class NativeAdOptions {
    public enum AdElement {
        TITLE, CALL_TO_ACTION, DESCRIBE
    }

    final AdSize adSize;
    final List<AdElement> requiredElements;
    final NativeAdListener loadListener;

    private NativeAdOptions(Builder builder) {
        adSize = builder.adSize;
        requiredElements = builder.requiredElements;
        loadListener = builder.loadListener;
    }

    public static class Builder {
        private AdSize adSize;
        private List<AdElement> requiredElements;
        private NativeAdListener loadListener;

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder setRequiredElements(List<AdElement> requiredElements) {
            this.requiredElements = requiredElements;
            return this;
        }

        public Builder setLoadListener(NativeAdListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
