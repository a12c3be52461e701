/*
 * Holds the price facts of one loaded ad, passed once to the constructor and then only read
 * through getters. No setters exist, so a bean never changes after it is built.
 */
package com.jh.bean;

import java.util.HashMap;
import java.util.List;

/** The price facts of one loaded MAX ad: the winning platform(s) and the second bid prices. */
public class MaxPriceBean {
    /**
     * The list passed in is stored as is, so later changes the caller makes to it are seen through
     * the getter.
     */
    private final List<HashMap<String, Object>> maxPriceSuccessPlat;
    private final double secondBidPrice;
    private final double secondBidPriceBackUp;
    /**
     * An int passed through unchanged; nothing in this class reads or checks it.
     */
    private final int priceAdzPlat;

    public MaxPriceBean(List<HashMap<String, Object>> maxPriceSuccessPlat, double secondBidPrice, double secondBidPriceBackUp, int priceAdzPlat) {
        this.maxPriceSuccessPlat = maxPriceSuccessPlat;
        this.secondBidPrice = secondBidPrice;
        this.secondBidPriceBackUp = secondBidPriceBackUp;
        this.priceAdzPlat = priceAdzPlat;
    }

    public List<HashMap<String, Object>> getMaxPriceSuccessPlat() {
        return maxPriceSuccessPlat;
    }

    public double getSecondBidPrice() {
        return secondBidPrice;
    }

    public double getSecondBidPriceBackUp() {
        return secondBidPriceBackUp;
    }

    public int getPriceAdzPlat() {
        return priceAdzPlat;
    }
}
