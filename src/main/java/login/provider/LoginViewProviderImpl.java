/*
 * Drives the account screens through the shared UI controller, where each screen is named by a
 * string tag and given a listener object that calls back into this provider. Most public entry
 * points post their work to the main thread through AccountUtils. The caller's LoginResultCallback
 * is handed to each listener, so the same callback follows the user from page to page. Boolean
 * results arrive at listeners added to that callback, which close or refresh tags when an
 * operation succeeds. The login processor and UI controller are singletons fetched once in the
 * constructor and shared with the listener classes through package access.
 */
package login.provider;

import velraLin.AccountProcessor;
import velraLin.LoginProcessor;

import app.crypto.XorDecoder;
import app.login.LoginView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginEventReporter;
import com.common.account.utils.LoginFormat;
import com.common.account.view.LoginViewProvider;
import com.common.account.view.UiController;

import callback.CallbackDefaults;
import callback.ConfirmCallback;
import app.listener.LoginResultCallback;
import callback.LoginStateCallback;

public class LoginViewProviderImpl implements LoginViewProvider
{
    /**
     * Package-visible so the listener classes in this package can dismiss tags and start processor
     * calls directly.
     */
    final UiController uiController;
    final LoginProcessor loginProcessor;

    public LoginViewProviderImpl() {
        this.uiController = UiController.getInstance();
        this.loginProcessor = LoginProcessor.getInstance();
    }

    @Override
    public void clearLoadingTags() {
        // The dismissal is posted to the main thread. Each of the three clear methods also drops
        // the inner loading and status tags, so they can be called from any thread.
        clearTagsAsync("loading_main_tag", "loading_login_tag", "login_status_tag");
    }

    @Override
    public void clearEmailLoginTags() {
        clearTagsAsync("email_login_tag", "loading_login_tag", "login_status_tag");
    }

    @Override
    public void clearPhoneLoginTags() {
        clearTagsAsync("phone_login_tag", "loading_login_tag", "login_status_tag");
    }

    /**
     * Runs on the calling thread. It is only reached through clearTagsAsync.
     */
    private void clearTags(final String... tags) {
        this.uiController.dismiss(tags);
    }

    private void clearTagsAsync(final String... tags) {
        AccountUtils.runOnMainThread(() -> clearTags(tags));
    }

    @Override
    public void showTokenExpired(final LoginResultCallback callback) {
        logStep(" 显示Token过期弹框");
        AccountUtils.runOnMainThread(() -> showOffsiteLogin(callback));
    }

    private void showOffsiteLogin(final LoginResultCallback callback) {
        this.uiController.show("login_offsite_tag", "", new OffsiteLoginCallback(this, callback));
    }

    @Override
    public void openUserCenter(final LoginResultCallback callback) {
        // The user center is only shown to a logged-in user
        if (AccountProcessor.getInstance().getLoginState() == 1) {
            AccountUtils.runOnMainThread(() -> showUserCenter(callback));
            return;
        }
        // For any other login state this only logs a step and never touches the callback.
        logStep(" 显示用户中心，用户未登录！");
    }
    @Override
    public void startLogin(final LoginResultCallback callback) {
        AccountUtils.runOnMainThread(() -> startLoginFlow(callback));
    }

    @Override
    public void showBindExistDialog(final LoginResultCallback callback) {
        this.logStep(" 显示绑定账号已存在弹框");
        // The user center is closed on the calling thread before the dialog is posted to the main
        // thread.
        this.uiController.dismiss("user_security_tag");
        AccountUtils.runOnMainThread(() -> showAccountExistDialog(callback));
    }
    @Override
    public void showLoginState(final String state, final LoginStateCallback callback) {
        AccountUtils.runOnMainThread(() -> showLoginStatusPage(state, callback));
    }
    @Override
    public void showLoading(final boolean isLoading) {
        AccountUtils.runOnMainThread(() -> this.setLoadingLogin(isLoading));
    }
    /**
     * Prefixes every step with the class name, so debug lines from the listener classes are
     * grouped under this provider.
     */
    final void logStep(final String step) {
        AccountUtils.logDebug("LoginViewProviderImpl" + step);
    }

    private void showUserCenter(final LoginResultCallback callback) {
        // A listener is registered on every opening. A true result refreshes the page, and a false
        // result is ignored.
        callback.addListener(z -> refreshUserSecurity(z));
        this.uiController.show("user_security_tag", "", new UserCenterCallback(this,callback));
    }

    private void refreshUserSecurity(final boolean success) {
        if (success) {
            logStep(" 更新用户中心数据");
            this.uiController.refresh("user_security_tag");
        }
    }

    private void startLoginFlow(final LoginResultCallback callback) {
        // Marks the callback as a visitor and adds a listener that closes the main and inner
        // loading tags once login succeeds, then shows the type picker.
        callback.setVisitor(true);
        callback.addListener(this::switchLoadingTag);
        this.uiController.show("loading_main_tag", null, new LoginTypeCallback(this,callback));
        logStep("");
        LoginEventReporter.reportLogout(XorDecoder.decodeXor(new byte[]{}, new byte[]{}));
    }
    private void switchLoadingTag(final boolean success) {
        if (success) {
            this.uiController.dismiss("loading_main_tag", "loading_login_tag");
        }
    }

    private void showLoginStatusPage(final String state, final LoginStateCallback callback) {
        this.uiController.show("login_status_tag", state, callback);
    }

    /**
     * Showing opens only the inner loading tag, but hiding also closes the status page, so a false
     * call clears both.
     */
    private void setLoadingLogin(final boolean isLoading) {
        if (isLoading) {
            this.uiController.show("loading_login_tag", "", null);
        } else {
            this.uiController.dismiss("loading_login_tag", "login_status_tag");
        }
    }

    // Hides the loading view whatever the result is
    private void hideLoadingOnResult(final boolean result) {
        showLoading(false);
    }

    final void showPhoneLogin(final LoginResultCallback callback) {
        this.logStep(" 显示手机号登录页面");
        // The view is shown under its tag first. Then the adapter for that login type gets the
        // result callback before it is attached to the view.
        final LoginView loginView = this.uiController.showLoginView("phone_login_tag", "0");
        final AbstractLoginAdapter loginAdapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.PHONE.getLoginType());
        loginAdapter.setGameCallback(callback);
        loginView.setLoginAdapter(loginAdapter);
    }

    final void showEmailLogin(final LoginResultCallback callback) {
        this.logStep(" 显示邮箱登录页面");
        // Built the same way as showPhoneLogin, but with the email tag and adapter.
        final LoginView loginView = this.uiController.showLoginView("email_login_tag", "0");
        final AbstractLoginAdapter loginAdapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.EMAIL.getLoginType());
        loginAdapter.setGameCallback(callback);
        loginView.setLoginAdapter(loginAdapter);
    }

    final void showExitDialog(final LoginResultCallback callback) {
        this.logStep(" 显示退出弹框");
        AccountUtils.runOnMainThread(() -> LoginViewProviderImpl.this.showLogoutDialog(callback));
    }

    private void showLogoutDialog(final LoginResultCallback callback) {
        this.uiController.show("login_out_tag", "", new LogoutCallback(this,callback));
    }

    private void showAccountExistDialog(final LoginResultCallback callback) {
        this.uiController.show("bind_fail_exist_account", "", new AccountExistCallback(this,callback));
    }

    final void showCancellationPage(final LoginResultCallback callback) {
        this.logStep(" 显示注销页面");
        // This listener hides loading on any result. handleConfirmResult, added on confirm, hides
        // it again and, on success, closes the check, confirmation and user center tags and shows
        // the success page.
        callback.addListener(this::hideLoadingOnResult);
        this.uiController.show("Cancellation_out_tag", "", new ConfirmCallback()
        {
            @Override
            public void onConfirm() {
                LoginViewProviderImpl.this.logStep(" 用户确认注销");
                LoginViewProviderImpl.this.showLoading(true);
                callback.addListener(z -> handleConfirmResult(z));

                // The listener is added before unregister, so the result of this call reaches it.
                LoginViewProviderImpl.this.loginProcessor.unregister(callback);
            }

            private void handleConfirmResult(final boolean success) {
                LoginViewProviderImpl.this.showLoading(false);
                if (success) {
                    LoginViewProviderImpl.this.uiController.dismiss("Cancellation_Check_tag", "Cancellation_out_tag", "user_security_tag");
                    LoginViewProviderImpl.this.uiController.showPage("cancellation_success_tag");
                }
            }
            @Override
            public void onDisMiss() {
                LoginViewProviderImpl.this.logStep(" 用户取消注销");
                LoginViewProviderImpl.this.uiController.dismiss("Cancellation_out_tag");
                // Cancelling returns to the user center, which opens again only while the login
                // state is still 1.
                LoginViewProviderImpl.this.openUserCenter(callback);
            }
            @Override
            public void onNoUiMiss() {
                CallbackDefaults.handleNoUi(this);
            }
        });
    }
}
