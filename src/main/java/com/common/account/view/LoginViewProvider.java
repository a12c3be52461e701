/*
 * The login screens as the login flow asks for them. The UI module implements it
 * (login.provider.LoginViewProviderImpl, listed in META-INF/services); RegionHelper and
 * LoginPageLauncher find it through serviceloader.ServiceManager. Each callback is the game-side
 * callback of the login that the screen belongs to.
 */
package com.common.account.view;

import app.listener.LoginResultCallback;

import callback.LoginStateCallback;

public interface LoginViewProvider {

    void clearLoadingTags();

    void clearEmailLoginTags();

    void clearPhoneLoginTags();

    void showTokenExpired(LoginResultCallback callback);

    void openUserCenter(LoginResultCallback callback);

    void startLogin(LoginResultCallback callback);

    void showBindExistDialog(LoginResultCallback callback);

    void showLoginState(String state, LoginStateCallback callback);

    void showLoading(boolean isLoading);
}
