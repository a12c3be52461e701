/*
 * Static entry points that forward every call to the UattManager singleton, so callers never hold
 * an instance; setSupportUatt must be called before start's 15-second delay ends to take effect.
 */
package app.ellevel;

public class UattApi {
    public static String getConfig() {
        return UattManager.getInstance().getConfig();
    }

    public static void setSupportUatt(boolean support) {
        UattManager.getInstance().setSupportUatt(support);
    }

    public static void start() {
        UattManager.getInstance().start();
    }

    public static void registerCallback(ResultCallback resultCallback) {
        UattManager.getInstance().registerCallback(resultCallback);
    }
}
