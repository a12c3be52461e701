/*
 * Listener for the dialog shown when the token has expired. Choosing to log in again hands the
 * stored result callback to the login processor's main-page login, while dismissing only logs a
 * step.
 */
package login.provider;

import callback.CallbackDefaults;
import app.listener.LoginResultCallback;
import callback.OffsiteLoginListener;

class OffsiteLoginCallback implements OffsiteLoginListener
{
    final LoginViewProviderImpl provider;
    final LoginResultCallback callback;
    OffsiteLoginCallback(final LoginViewProviderImpl provider, final LoginResultCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onRelogin() {
        this.provider.logStep("");
        this.provider.loginProcessor.loginFromMainPage(this.callback);
    }

    @Override
    public void onDisMiss() {
        this.provider.logStep("");
    }

    @Override
    public void onNoUiMiss() {
        CallbackDefaults.handleNoUi(this);
    }
}
