/*
 * The Google advertising id. It comes from Google Play services, which this build does not carry,
 * so there is none: the id is "".
 */
package app.channel;

public class GaidProvider {
    private static final GaidProvider instance = new GaidProvider();

    public static GaidProvider getInstance() {
        return instance;
    }

    public String getGaid() {
        return "";
    }
}
