/*
 * Stand-in for AppLovin MAX's MaxNativeAdLoader: only the extra parameters that the SDK's helpers
 * set on it (no native ad is loaded by the stand-in).
 */
package com.applovin.mediation.nativeAds;

import java.util.HashMap;
import java.util.Map;

public class MaxNativeAdLoader {
    private final Map<String, String> extraParameters = new HashMap<>();

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
