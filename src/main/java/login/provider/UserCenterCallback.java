/*
 * Maps user center actions onto the provider. Cancellation and logout open their confirmation
 * pages, and switching account marks the notice as shown and restarts login. Closing the center
 * calls clearSdk on the callback.
 */
package login.provider;

import callback.CallbackDefaults;
import app.listener.LoginResultCallback;
import callback.UserCenterListener;

class UserCenterCallback implements UserCenterListener
{
    final LoginViewProviderImpl provider;
    final LoginResultCallback callback;
    UserCenterCallback(final LoginViewProviderImpl provider, final LoginResultCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }
    @Override
    public void onCancellationClick() {
        this.provider.logStep(" 点击注销页面");
        this.provider.showCancellationPage(this.callback);
    }

    @Override
    public void onLogoutClick() {
        this.provider.logStep(" 点击退出登录");
        this.provider.showExitDialog(this.callback);
    }
    @Override
    public void onSwitchAccount() {
        // Same order as in AccountExistCallback: the flag is set first, then login restarts on the
        // main thread.
        this.callback.setShownNotice(true);
        this.provider.startLogin(this.callback);
    }
    @Override
    public void onDisMiss() {
        this.provider.logStep(" 关闭用户中心");
        this.callback.clearSdk();
    }
    @Override
    public void onNoUiMiss() {
        CallbackDefaults.handleNoUi(this);
    }
}
