package com.jh.utils;

/**
 * Tells from a MAX network name (MaxAd.getNetworkName()) whether the ad came from AppLovin
 * itself or from the AppLovin exchange: the two that count as MAX's main network.
 */
public class MaxNetworkUtils {
    private static final String APPLOVIN = "AppLovin";
    private static final String APPLOVIN_EXCHANGE = "APPLOVIN_EXCHANGE";

    public static boolean isMaxApplovin(String networkName) {
        return APPLOVIN.equalsIgnoreCase(networkName);
    }

    public static boolean isMaxApplovinExchange(String networkName) {
        return APPLOVIN_EXCHANGE.equalsIgnoreCase(networkName);
    }

    public static boolean isMaxMainNetWorkName(String networkName) {
        return isMaxApplovin(networkName) || isMaxApplovinExchange(networkName);
    }
}
