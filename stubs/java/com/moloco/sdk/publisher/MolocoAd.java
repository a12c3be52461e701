/*
 * Stand-in for the Moloco SDK's MolocoAd: the ad an event is about.
 */
package com.moloco.sdk.publisher;

public class MolocoAd {
    private final String adUnitId;

    MolocoAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "MolocoAd{" + adUnitId + "}";
    }
}
