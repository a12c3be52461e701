/*
 * The game tells the SDK that its account was logged off; the SDK then forgets the stored login.
 */
package serverlogin;

import app.callback.GameLoginManager;

public class LoginOffNotifier {

    public static void onLoginOffSuccess() {
        GameLoginManager.getInstance().logoutGame();
    }
}
