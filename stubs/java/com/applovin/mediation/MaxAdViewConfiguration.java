/*
 * Stand-in for AppLovin MAX's MaxAdViewConfiguration: how a banner view sizes itself (adaptive
 * type and width), built through its Builder.
 */
package com.applovin.mediation;

public class MaxAdViewConfiguration {
    public enum AdaptiveType {
        ANCHORED
    }

    private final AdaptiveType adaptiveType;
    private final int adaptiveWidth;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType, int adaptiveWidth) {
        this.adaptiveType = adaptiveType;
        this.adaptiveWidth = adaptiveWidth;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AdaptiveType adaptiveType;
        private int adaptiveWidth = -1;

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            this.adaptiveType = adaptiveType;
            return this;
        }

        public Builder setAdaptiveWidth(int widthDp) {
            this.adaptiveWidth = widthDp;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(adaptiveType, adaptiveWidth);
        }
    }

    @Override
    public String toString() {
        return "MaxAdViewConfiguration{" + adaptiveType + ", width=" + adaptiveWidth + "}";
    }
}
