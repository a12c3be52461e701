/*
 * Handles the choices on the dialog shown when an account to bind already exists. Continuing shows
 * the loading view and has the provider's login processor send its result tip. Switching account
 * or dismissing restarts the login flow with the same result callback.
 */
package login.provider;

import callback.AccountExistListener;
import callback.CallbackDefaults;
import app.listener.LoginResultCallback;

class AccountExistCallback implements AccountExistListener
{
    final LoginViewProviderImpl provider;
    final LoginResultCallback callback;
    AccountExistCallback(final LoginViewProviderImpl provider, final LoginResultCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onContinue() {
        this.provider.showLoading(true);
        this.provider.loginProcessor.sendLoginResultTip();
    }

    @Override
    public void onSwitchAccount() {
        // The notice flag is set before the restart here; dismissing restarts without setting it.
        this.callback.setShownNotice(true);
        this.provider.startLogin(this.callback);
    }

    @Override
    public void onDisMiss() {
        this.provider.startLogin(this.callback);
    }

    @Override
    public void onNoUiMiss() {
        CallbackDefaults.handleNoUi(this);
    }
}
