/*
 * The LevelPlay ads that a timed-out request left loading (LevelPlayAdCache), by their adsKey.
 */
package com.synovan.adapters;

import java.util.HashMap;
import java.util.Map;

public class IronSourceAdsCache {
    // LevelPlayAdCache entries
    private static final Map<String, Object> ads = new HashMap<>();

    public static synchronized void removeIronSourceAds(String key) {
        ads.remove(key);
    }
}
