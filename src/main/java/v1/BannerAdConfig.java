package v1;

/**
 * A banner slot. The same bean stands for config.BannerAdConfig and adconfig.BannerAdConfig.
 */
public class BannerAdConfig extends AdzConfig {
    /** Seconds; caps the retry delay after a failed banner request. */
    public int bidAdvanceTime;
    /** Seconds between banner refreshes. */
    public double banRefreshTime;
    /** Seconds a banner request may take before it times out. */
    public double skipOutTime;
    /** How a native ad is laid out as a banner (passed to NativeBannerView's builder). */
    public int bannerType;
}
