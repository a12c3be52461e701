package login.provider;

import callback.CallbackDefaults;
import app.listener.LoginResultCallback;
import callback.OffsiteLoginListener;

class OffsiteLoginCallback implements OffsiteLoginListener
{
    final LoginViewProviderImpl provider;
    final LoginResultCallback callback;
    OffsiteLoginCallback(final LoginViewProviderImpl this$0, final LoginResultCallback val$callback) {
        this.provider = this$0;
        this.callback = val$callback;
    }

    @Override
    public void onRelogin() {
        this.provider.logStep("");
        this.provider.accountManager.loginFromMainPage(this.callback);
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
