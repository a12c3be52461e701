/*
 * The app's login type for the game's login entry (setting "LOGIN_TYPE" in the manifest
 * meta-data): a login type of com.common.account.utils.LoginFormat logs in with that type at once,
 * 2 logs in directly, and any other value (0 when unset) opens the login page.
 */
package com.common.common.login;

import android.content.Context;

import com.common.common.AppConfig;

public class LoginTypeHelper {

    public static int getLoginType(Context context) {
        return AppConfig.getInt("LOGIN_TYPE", 0);
    }
}
