/*
 * The login provider's view of app.login.LoginWindowManager: windows shown, dismissed and
 * refreshed by their tags. The provider dismisses, refreshes and opens windows from the result
 * listeners of login-server requests, whose answers may come on a network thread, so those calls
 * go to the UI thread.
 */
package com.common.account.view;

import com.common.account.utils.AccountUtils;

import app.login.LoginView;
import app.login.LoginWindowManager;

import callback.LoginStateCallback;

public class UiController {
    private static final UiController instance = new UiController();
    private final LoginWindowManager windowManager = LoginWindowManager.getInstance();

    public static UiController getInstance() {
        return instance;
    }

    public void show(String tag, String text, LoginStateCallback callback) {
        windowManager.showWindowWithCallback(tag, text, callback);
    }

    public void dismiss(String... tags) {
        AccountUtils.runOnMainThread(() -> windowManager.removeWindows(tags));
    }

    /**
     * Goes through LoginWindowManager.hideWindows, which calls hide on the window: the user centre
     * reads its account again there.
     */
    public void refresh(String tag) {
        AccountUtils.runOnMainThread(() -> windowManager.hideWindows(tag));
    }

    /**
     * For the phone and email login windows, which are LoginViews as well.
     */
    public LoginView showLoginView(String tag, String text) {
        return (LoginView) windowManager.showWindowWithText(tag, text);
    }

    public void showPage(String tag) {
        AccountUtils.runOnMainThread(() -> windowManager.showWindowByTag(tag));
    }
}
