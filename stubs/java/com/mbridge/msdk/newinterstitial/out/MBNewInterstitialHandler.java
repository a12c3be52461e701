/*
 * Stand-in for Mintegral's MBNewInterstitialHandler: a new-style interstitial. Only its request id is
 * read; nothing in the program loads one, so it has none ("").
 */
package com.mbridge.msdk.newinterstitial.out;

public class MBNewInterstitialHandler {
    private String requestId = "";

    public String getRequestId() {
        return requestId;
    }
}
