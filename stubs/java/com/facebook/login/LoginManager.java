/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in SDK, not rebuilt). A login signs in the
 * Facebook account that the system property signin.facebook.account names and answers the
 * registered callback at once; with no account named it answers as if the user closed the dialog.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private AccessToken currentToken;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        if (activity == null) {
            callback.onError(new FacebookException("no activity to sign in from"));
            return;
        }
        String account = System.getProperty("signin.facebook.account", "");
        if (account.isEmpty()) {
            callback.onCancel();
            return;
        }
        currentToken = new AccessToken(account);
        callback.onSuccess(new LoginResult(currentToken));
    }

    public void logOut() {
        currentToken = null;
    }
}
