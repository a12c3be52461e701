/*
 * The advertising id, as GaidProvider reads it.
 */
package app.channel;

public class RandomUtil {

    public static String getAdvertisingId() {
        return GaidProvider.getInstance().getGaid();
    }
}
