/*
 * The MAX interstitial and rewarded ads that a timed-out request left loading (MaxCachedAd), by
 * their key (unit id + "_" + the adapter's plat/adz key), so a later request can take them over.
 */
package com.synovan.adapters;

import java.util.HashMap;
import java.util.Map;

public class MaxAdCache {
    private static final Map<String, MaxCachedAd> ads = new HashMap<>();

    public static synchronized MaxCachedAd getMaxAds(String key) {
        return ads.get(key);
    }

    public static synchronized void putMaxAds(String key, MaxCachedAd maxCachedAd) {
        ads.put(key, maxCachedAd);
    }

    public static synchronized void removeMaxAds(String key) {
        ads.remove(key);
    }
}
