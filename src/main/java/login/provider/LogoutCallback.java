/*
 * Handles the logout confirmation dialog. Confirming shows loading and asks the login processor to
 * log out, with a result listener that hides loading and, on success, closes the dialog and the
 * user center. Cancelling goes back to the user center.
 */
package login.provider;

import callback.CallbackDefaults;
import callback.ConfirmCallback;
import app.listener.LoginResultCallback;

class LogoutCallback implements ConfirmCallback
{
    final LoginViewProviderImpl provider;
    final LoginResultCallback callback;
    LogoutCallback(final LoginViewProviderImpl provider, final LoginResultCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }


    @Override
    public void onConfirm() {
        this.provider.logStep("onConfirm");
        this.provider.showLoading(true);
        // The listener is added before logout starts, so the result is not missed.
        this.callback.addListener(this::handleLogoutResult);
        this.provider.loginProcessor.logout(this.callback);
    }

    private void handleLogoutResult(final boolean success) {
        this.provider.showLoading(false);
        if (success) {
            this.provider.uiController.dismiss("login_out_tag", "user_security_tag");
        }
    }

    @Override
    public void onDisMiss() {
        this.provider.logStep("onCancel");
        this.provider.openUserCenter(this.callback);
    }

    @Override
    public void onNoUiMiss() {
        CallbackDefaults.handleNoUi(this);
    }
}
