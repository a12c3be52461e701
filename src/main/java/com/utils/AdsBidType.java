/*
 * How a network takes part in an ad slot's auction, as the platform config's "bidding" value
 * (v1.AdzConfig2.bidding) states it and the adapters' getBiddingType() returns it.
 */
package com.utils;

public class AdsBidType {
    /** Waterfall: the network is asked in its turn at its configured price. */
    public static final int WTF = 0;
    /** Client-side bid: the network's SDK answers with a price on the device. */
    public static final int C2S = 1;
    /** Server-side bid: the price comes from the bid server. */
    public static final int S2S = 2;
}
