package v1;

/**
 * A network behind the mediation, as the bidding report resolves it from a unit id.
 * The same bean stands for config.NetworkPlatConfig.
 */
public class NetworkPlatConfig {
    public int platformId;
    public int adzPlat;
    /** 1 when the network bids. */
    public int bidding;
    /** The network's own ad id values. */
    public String virId;
    /** The parent platform id. */
    public int pPlatId;
}
