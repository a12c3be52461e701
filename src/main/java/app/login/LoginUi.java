/*
 * Declares the login screens and dialogs that a UI implementation, registered as a service, must
 * show or hide. The callback arguments carry the user's outcome back to the login flow.
 */
package app.login;

import callback.LoginCallback;
import callback.LoginStateCallback;

import service.BaseService;

public interface LoginUi extends BaseService {

    void dismissLoginDialog();

    void showLoginSelect(LoginCallback callback);

    void hideLoginState();

    void showOfflineDialog(LoginCallback callback);

    void showAccountExistsDialog(LoginCallback loginCallback);

    void showUserCenterDialog(LoginCallback loginCallback);

    void showLoading(boolean isShowBack);

    void showLoginState(String from, LoginStateCallback callback);

    void showLoginRequired();
}
