/*
 * The UATT (user attribution) config for the game: the one that UattManager fetched and keeps,
 * "" before it has arrived.
 */
package uatt;

import app.ellevel.UattApi;

public class UattProvider {

    public static String getUatt() {
        return UattApi.getConfig();
    }
}
