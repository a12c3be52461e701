/* Stand-in for Google Mobile Ads' RequestConfiguration: the audience tags of ad requests, set on its Builder. */
package com.google.android.gms.ads;

/**
 * Unlike the SDK, build keeps the Builder itself, so later setter calls change an already built
 * configuration.
 */
public class RequestConfiguration {
    private final Builder tags;

    private RequestConfiguration(Builder tags) {
        this.tags = tags;
    }

    public static class Builder {
        private int childDirected = -1;
        private int underAge = -1;
        private String maxAdContentRating = "";

        public Builder setTagForChildDirectedTreatment(int tag) {
            childDirected = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            underAge = tag;
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
