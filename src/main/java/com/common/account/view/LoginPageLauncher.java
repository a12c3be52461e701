/*
 * Opens the login screens for velraLin.LoginProcessor: the login-type choice, and the offsite-login
 * window after the server answered -99; the login adapters close the login windows once a login
 * has succeeded. Every callback in the login flow is a game-side LoginResultCallback
 * (GameLoginManager's LoginCallback, or LegacyLoginCallback).
 */
package com.common.account.view;

import app.listener.LoginResultCallback;
import callback.GameLoginCallback;

public class LoginPageLauncher {

    public static void show(GameLoginCallback callback) {
        RegionHelper.getProvider().startLogin((LoginResultCallback) callback);
    }

    public static void showAfterOffline(GameLoginCallback callback) {
        RegionHelper.getProvider().showTokenExpired((LoginResultCallback) callback);
    }

    public static void closeAfterLogin() {
        LoginViewProvider provider = RegionHelper.getProvider();
        provider.clearPhoneLoginTags();
        provider.clearEmailLoginTags();
        provider.clearLoadingTags();
    }
}
