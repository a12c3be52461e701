package com.jh.utils;

import com.applovin.mediation.MaxAd;
import com.jh.bean.MaxPriceBean;
import com.jh.sdk.AdSdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mediation.networks.NetworkIdMap;
import v1.AdzConfig;

/** Price helpers of the MAX path: platform ids by network name, the price filter and price beans. */
public class PriceUtils {
    private static PriceUtils instance;

    public static synchronized PriceUtils getInstance() {
        if (instance == null) {
            instance = new PriceUtils();
        }
        return instance;
    }

    /** False when the slot sets a ceiling for this platform and the revenue is above it. */
    public static boolean canReportPurchase(double revenue, int adzPlat, HashMap<Integer, Double> priceFilterMap) {
        Double ceiling = priceFilterMap == null ? null : priceFilterMap.get(adzPlat);
        return ceiling == null || revenue <= ceiling;
    }

    /** The platform id of a MAX network name (matched by the names in NetworkIdMap), 0 if unknown. */
    public static int getAdzPlatByName(String networkName) {
        if (networkName == null) {
            return 0;
        }
        String name = networkName.toLowerCase();
        for (Map.Entry<String, String> entry : NetworkIdMap.networkIds.entrySet()) {
            if (name.contains(entry.getKey())) {
                return Integer.parseInt(entry.getValue());
            }
        }
        return 0;
    }

    /** The code gives no extra margin value for AdMob banners, so none is added. */
    public static int getAdmobBannerBottomMargin() {
        return 0;
    }

    /** The loaded ad as the winning platform; MAX hands no second bid prices to this path, so they are 0. */
    public MaxPriceBean getMaxPriceBean(MaxAd maxAd, AdzConfig adzConfig, boolean isBidding, int platId, int adzPlat, double revenue) {
        List<HashMap<String, Object>> successPlat = new ArrayList<>();
        HashMap<String, Object> plat = new HashMap<>();
        plat.put("platformId", platId);
        plat.put("adzPlat", adzPlat);
        plat.put("networkName", maxAd.getNetworkName());
        plat.put("price", revenue);
        plat.put("isBidding", isBidding);
        successPlat.add(plat);
        return new MaxPriceBean(successPlat, 0, 0, adzPlat);
    }

    /** showOutTime is in seconds; without one the show timeout is 2000 ms, as the ad manager's own default. */
    public int getShowOutTime(int showOutTime) {
        return showOutTime > 0 ? showOutTime * 1000 : 2000;
    }

    /** Adds the slot code that is on show for adzCode to a report of the given upType. */
    public void updateSceneAdzCode(HashMap<String, Object> map, int upType, String adzCode) {
        map.put("jhAdzCode", AdSdkManager.getInstance().getCurrentShowAdsCode(adzCode));
    }
}
