package com.synovan.adapters;

/**
 * The common root of the ad-network adapters: what the ads manager asks an adapter for.
 */
public abstract class AdapterBase {
    /** The adzPlat of the network whose price this adapter's ad won with, 0 before one is known. */
    protected int priceAdzPlat;

    public int getPriceAdzPlat() {
        return priceAdzPlat;
    }
}
