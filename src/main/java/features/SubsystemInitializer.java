/*
 * Sets up, once the game's first scene has loaded, the subsystems that the game reads from:
 * Firebase Remote Config is fetched, for the values that the game asks for (action 4032).
 */
package features;

import android.content.Context;

import analytics.FirebaseHelper;

public class SubsystemInitializer {

    public static void init(Context context) {
        FirebaseHelper.initFireConfig();
    }
}
