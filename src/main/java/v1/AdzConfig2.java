package v1;

/**
 * One ad network (platform) of an ad slot, as the slot config lists it for the adapters.
 */
public class AdzConfig2 {
    /** 1 when the slot turns off the mediation's automatic retries for this network. */
    public int closeAutoRetry;
}
