/*
 * Switches of the store channel: subscriptions are queried through the pay server's v3 API.
 */
package settings;

public class ChannelFlags {
    public static boolean useV3Query = true;
}
