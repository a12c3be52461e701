/*
 * The game's way to the login screens: whether the UI module (a LoginViewProvider listed in
 * META-INF/services) is there, and the user centre.
 */
package com.common.account.view;

import app.listener.LoginResultCallback;
import serviceloader.ServiceManager;

public class RegionHelper {

    static LoginViewProvider getProvider() {
        return ServiceManager.getInstance().getServices(LoginViewProvider.class).get(0);
    }

    /**
     * True when the login screens can be shown, so results go to the game's UI login channel.
     */
    public static boolean isGameUi() {
        return !ServiceManager.getInstance().getServices(LoginViewProvider.class).isEmpty();
    }

    public static void showUserCenter(LoginResultCallback callback) {
        getProvider().openUserCenter(callback);
    }
}
