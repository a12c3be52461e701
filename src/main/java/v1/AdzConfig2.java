package v1;

/**
 * One ad network (platform) of an ad slot, as the slot config lists it for the adapters.
 */
public class AdzConfig2 {
    /** The network's platform id (e.g. 760 MAX, 859 MAX client-side bid). */
    public int platId;
    /** The network's ids, comma-separated; the layout is the adapter's (e.g. "appId,unitId"). */
    public String adIdVals;
    /** The network's floor / configured price in this slot (USD eCPM); 0 for none. */
    public double floorPrice;
    /** 0 waterfall, 1 client-side bid (C2S), 2 server-side bid (S2S). */
    public int bidding;
    /** 1 when the slot turns off the mediation's automatic retries for this network. */
    public int closeAutoRetry;
}
