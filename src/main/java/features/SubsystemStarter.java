/*
 * Starts, once the game's first scene has loaded, the subsystems that run while the game is
 * played: the UATT (user attribution) config, which UattManager then fetches from the
 * attribution server and hands to the game.
 */
package features;

import android.content.Context;

import app.ellevel.UattApi;

public class SubsystemStarter {

    public static void start(Context context) {
        UattApi.start();
    }
}
