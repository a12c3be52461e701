/*
 * Stand-in for AppLovin MAX's MaxAd (the ad an ad object has loaded). Here it only holds what the
 * stand-in network gave it when it loaded: unit id, network name, revenue and creative id.
 */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String networkName;
    private final double revenue;
    private final String revenuePrecision;
    private final String creativeId;

    public MaxAd(String adUnitId, String networkName, double revenue, String revenuePrecision, String creativeId) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.revenue = revenue;
        this.revenuePrecision = revenuePrecision;
        this.creativeId = creativeId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getRevenuePrecision() {
        return revenuePrecision;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd{" + adUnitId + ", " + networkName + ", revenue=" + revenue + ", creative=" + creativeId + "}";
    }
}
