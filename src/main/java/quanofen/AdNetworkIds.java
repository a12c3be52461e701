/*
 * Static lookup table from ad network names to network id strings, filled once when the class is
 * first loaded.
 */
package quanofen;

import java.util.HashMap;

public class AdNetworkIds {
    // 广告平台映射名称
    public static HashMap<String, String> networkIds = new HashMap<>();

    /**
     * Keys are lowercase and some contain spaces, and HashMap lookups are case-sensitive, so
     * callers must match this exact form. Several aliases share one id; for example "vungle" and
     * "liftoff" both give "7". Unknown names give null. The map is public and mutable after
     * loading.
     */
    static
    {
        networkIds.put("admob", "4");
        networkIds.put("ad manager", "4");
        networkIds.put("amazon", "59");
        networkIds.put("applovin", "8");
        networkIds.put("bidmachine", "69");
        networkIds.put("bigo", "524");
        networkIds.put("chartboost", "29");
        networkIds.put("fyber", "19");
        networkIds.put("inneractive", "19");
        networkIds.put("dt exchange", "19");
        networkIds.put("inmobi", "80");
        networkIds.put("ironsource", "18");
        networkIds.put("vungle", "7");
        networkIds.put("liftoff", "7");
        networkIds.put("line", "522");
        networkIds.put("facebook", "17");
        networkIds.put("meta", "17");
        networkIds.put("mbridge", "15");
        networkIds.put("mintegral", "15");
        networkIds.put("moloco", "549");
        networkIds.put("mytarget", "33");
        networkIds.put("pangle", "81");
        networkIds.put("pubmatic", "513");
        networkIds.put("reklamup", "70");
        networkIds.put("tradplus", "58");
        networkIds.put("unity", "6");
        networkIds.put("verve", "50");
        networkIds.put("hybid", "50");
        networkIds.put("yandex", "63");
        networkIds.put("zmaticoo", "542");
    }
}
