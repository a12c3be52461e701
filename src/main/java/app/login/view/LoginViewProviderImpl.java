/*
 * Implements LoginUi by opening and removing windows, addressed by string tags, in the shared
 * LoginWindowManager, and hands account work (login, logout, deregistration, cancelling a login)
 * to the LoginProcessor singleton. The public methods mostly defer their work through
 * DebugLog.post. The private show methods then open a tagged window with an anonymous callback
 * that sends each user choice to another window or to a processor call. Before a processor call,
 * callBack.onResult registers a listener that hides the loading window and closes the related
 * windows once a result arrives. The static helpers let the anonymous callbacks reach private
 * members through an explicit instance.
 */
package app.login.view;

import callback.AdRequestBuilder;
import callback.ConfirmCallback;
import callback.ExistAccountCallback;
import callback.LoginCallback;
import callback.LoginStateCallback;
import callback.LoginTypeCallback;
import callback.OffsiteCallback;
import callback.UserCenterCallback;

import window.LoginWindow;

import app.account.login.AccountProcessor;
import app.account.login.LoginProcessor;
import app.login.LoginUi;
import app.login.LoginWindowManager;

import android.content.Context;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.LoginFormat;

import login.DebugLog;
import login.LoginTracker;

import codec.StringDecoder;

/**
 * 封装 LoginWindowManager 的登录窗口管理逻辑
 */
public class LoginViewProviderImpl implements LoginUi {

    /**
     * Every window this class opens, hides or removes goes through this one manager, named by the
     * tag strings used below.
     */
    private final LoginWindowManager authManager = LoginWindowManager.getInstance();

    /**
     * Performs loginWithUi, loginWithType, logout, deregister and cancelLogin for the window
     * callbacks, which reach it through getViewHelper.
     */
    private final LoginProcessor viewHelper = LoginProcessor.getInstance();

    /**
     * 显示登录选择窗口
     */
    @Override
    public void showLoginSelect(LoginCallback callback) {
        // Work is deferred through DebugLog.post rather than run inline; the chooser also turns
        // loading on and registers onLoadingFinished before its window opens.
        DebugLog.post(() -> showLoginChooser(callback));
    }

    /**
     * 显示退出确认窗口
     */
    private void showExitDialog(LoginCallback callback) {
        logMessage(" 显示退出弹框");
        // Reached from the user center's exit action through requestExit; the confirmation it
        // opens either logs out or returns to the user center.
        DebugLog.post(() -> showLogoutConfirm(callback));
    }

    /**
     * 隐藏登录界面
     */
    @Override
    public void dismissLoginDialog() {
        // Removes the phone page with the loading and status windows but leaves the email page;
        // hideLoginState removes the email page instead of the phone page.
        hideViewsByTags(
                "phone_login_tag",
                "loading_login_tag",
                "login_status_tag"
        );
    }

    /**
     * 隐藏登录状态
     */
    @Override
    public void hideLoginState() {
        hideViewsByTags(
                "email_login_tag",
                "loading_login_tag",
                "login_status_tag"
        );
    }

    /**
     * 用户信息过期弹框
     */
    @Override
    public void showOfflineDialog(LoginCallback callback) {
        logMessage(" 显示Token过期弹框");
        DebugLog.post(() -> showTokenExpired(callback));
    }

    /**
     * 显示绑定账号已存在弹框
     */
    @Override
    public void showAccountExistsDialog(LoginCallback callback) {
        logMessage(" 显示绑定账号已存在弹框");
        // The user center window is removed at once, before the bind-exists window is posted, so
        // the two are not shown together.
        authManager.removeWindows("user_security_tag");
        DebugLog.post(() -> showBindExistAccount(callback));
    }

    /**
     * 显示用户中心，用户未登录时不显示
     */
    @Override
    public void showUserCenterDialog(LoginCallback callback) {
        // Only a login status equal to 1 counts as logged in; any other value logs and returns
        // without posting anything.
        boolean isLogin = AccountProcessor.getInstance().getLoginStatus() == 1;
        if (!isLogin) {
            logMessage(" 显示用户中心，用户未登录！");
            return;
        }
        DebugLog.post(() -> showUserCenterPage(callback));
    }

    /**
     * 显示加载状态，此方法不会自动隐藏
     */
    @Override
    public void showLoading(boolean show) {
        // The loading window stays until showLoading(false) or a removal of its tag; passing false
        // also removes the login status window.
        DebugLog.post(() -> setLoadingLogin(show));
    }
    /**
     * 显示登录状态页面
     */
    @Override
    public void showLoginState(String text, LoginStateCallback callBack) {
        // The text becomes the status window's text, and callBack is handed to the manager as that
        // window's callback.
        DebugLog.post(() -> setLoginStatusTag(text, callBack));
    }

    /**
     * Also removes the main loading screen that the login chooser opened.
     */
    @Override
    public void showLoginRequired() {
        hideViewsByTags(
                "loading_main_tag",
                "loading_login_tag",
                "login_status_tag"
        );
    }

    /**********************************--具体实现--****************************************************/

    private void hideViewsByTags(String... tags) {
        // The varargs array is captured by the lambda, so the removal happens only when the posted
        // runnable runs.
        DebugLog.post(() -> dispatchHideTags(tags));
    }

    private void dispatchHideTags(String[] tags) {
        authManager.removeWindows(tags);
    }

    private void showLoginChooser(LoginCallback callBack) {
        // 一进来直接显示加载界面
        callBack.setLoadingEnabled(true);
        // Registered before the window opens, so a successful login result closes both loading
        // windows, while a failure leaves them up.
        callBack.onResult(this::onLoadingFinished);
        // The main loading window drives the choice of login type through this callback.
        authManager.showWindowWithCallback("loading_main_tag", null, new LoginTypeCallback() {
            @Override
            public void onDisMiss() {
                logTo(LoginViewProviderImpl.this, "");
                getAuthManager(LoginViewProviderImpl.this).removeWindows("loading_main_tag");
                LoginTracker.reportSimpleEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Closing the chooser removes its window and tells the caller through dismiss.
                callBack.dismiss();
            }

            @Override
            public void onLoginType(Context context, String loginType) {
                logTo(LoginViewProviderImpl.this, "" + loginType);
                // Phone and email open their own pages; any other type string, including null,
                // since equals is called on the constant, goes straight to loginWithType with the
                // same callback.
                if (LoginFormat.PHONE.getLoginType().equals(loginType)) {
                    showPhoneLoginPage(LoginViewProviderImpl.this, callBack);
                } else if (LoginFormat.EMAIL.getLoginType().equals(loginType)) {
                    showEmailLoginPage(LoginViewProviderImpl.this, callBack);
                } else {
                    LoginProcessor.getInstance().loginWithType(loginType, callBack);
                }
            }

            @Override
            public void onNoUiMiss() {
                // A dismissal without UI is handed to AdRequestBuilder together with this
                // callback.
                AdRequestBuilder.handleNoUiMiss(this);
            }
        });
        logMessage("");
        LoginTracker.reportSimpleEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Static so the anonymous callbacks can log through an explicit instance.
     */
    public static void logTo(LoginViewProviderImpl viewProvider, String log) {
        viewProvider.logMessage(log);
    }

    private void onLoadingFinished(boolean success) {
        if (success) {
            authManager.removeWindows("loading_main_tag", "loading_login_tag");
        }
    }

    private void showEmailLoginView(LoginCallback callBack) {
        logMessage(" 显示邮箱登录页面");
        // The page opens with text "0"; the EMAIL adapter gets the caller's callback and is then
        // attached to the window, so the page's login reports back to callBack.
        LoginWindow window = authManager.showWindowWithText("email_login_tag", "0");
        AbstractLoginAdapter loginAdapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.EMAIL.getLoginType());
        loginAdapter.setGameCallback(callBack);
        window.setLoginAdapter(loginAdapter);
    }

    public static void showEmailLoginPage(LoginViewProviderImpl viewProvider, LoginCallback callBack) {
        viewProvider.showEmailLoginView(callBack);
    }

    private void showPhoneLoginView(LoginCallback callBack) {
        logMessage(" 显示手机号登录页面");
        // Same steps as the email page, but with the phone tag and the PHONE adapter.
        LoginWindow window = authManager.showWindowWithText("phone_login_tag", "0");
        AbstractLoginAdapter loginAdapter = LoginAdapterManager.getInstance().getAdapter(LoginFormat.PHONE.getLoginType());
        loginAdapter.setGameCallback(callBack);
        window.setLoginAdapter(loginAdapter);
    }

    public static void showPhoneLoginPage(LoginViewProviderImpl viewProvider, LoginCallback callBack) {
        viewProvider.showPhoneLoginView(callBack);
    }

    /**
     * true opens the login loading window with no callback; false removes it together with the
     * status window.
     */
    private void setLoadingLogin(boolean isShow) {
        if (isShow) {
            authManager.showWindowWithCallback("loading_login_tag", "", null);
        } else {
            authManager.removeWindows("loading_login_tag", "login_status_tag");
        }
    }

    private void setLoginStatusTag(String text, LoginStateCallback callBack) {
        authManager.showWindowWithCallback("login_status_tag", text, callBack);
    }

    private void showTokenExpired(LoginCallback callBack) {
        authManager.showWindowWithCallback("login_offsite_tag", "", new OffsiteCallback() {
            @Override
            public void onConfirm() {
                logTo(LoginViewProviderImpl.this, "");
                // Confirming the token-expired dialog restarts the login UI with the original
                // callback; dismissing it only logs.
                getViewHelper(LoginViewProviderImpl.this).loginWithUi(callBack);
            }

            @Override
            public void onDisMiss() {
                logTo(LoginViewProviderImpl.this, "");
            }

            @Override
            public void onNoUiMiss() {
                AdRequestBuilder.handleNoUiMiss(this);
            }
        });
    }

    private void showBindExistAccount(LoginCallback callBack) {
        authManager.showWindowWithCallback("bind_fail_exist_account", "", new ExistAccountCallback() {
            @Override
            public void onRetry() {
                // Retry shows loading and cancels the current login through the processor; it does
                // not close the bind-exists window itself.
                showLoading(true);
                getViewHelper(LoginViewProviderImpl.this).cancelLogin();
            }

            @Override
            public void onDisMiss() {
                // Dismissing goes back to the chooser; cancelling does the same but first sets
                // allowed to true.
                showLoginSelect(callBack);
            }

            @Override
            public void onCancelled() {
                callBack.setAllowed(true);
                showLoginSelect(callBack);
            }
            @Override
            public void onNoUiMiss() {
                AdRequestBuilder.handleNoUiMiss(this);
            }
        });
    }

    private void showLogoutConfirm(LoginCallback callBack) {
        authManager.showWindowWithCallback("login_out_tag", "", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                logTo(LoginViewProviderImpl.this, "onConfirm");
                // Loading is shown and the result listener is registered before logout is called,
                // so its result can hide loading; only a true result closes the confirmation and
                // the user center, and false leaves both open.
                showLoading(true);
                callBack.onResult(exit -> {
                    showLoading(false);
                    if (exit) {
                        getAuthManager(LoginViewProviderImpl.this).removeWindows("login_out_tag", "user_security_tag");
                    }
                });
                getViewHelper(LoginViewProviderImpl.this).logout(callBack);
            }

            @Override
            public void onDisMiss() {
                logTo(LoginViewProviderImpl.this, "onCancel");
                // Dismissing reopens the user center, which checks the login status again and
                // shows nothing if the user is no longer logged in.
                showUserCenterDialog(callBack);
            }

            @Override
            public void onNoUiMiss() {
                AdRequestBuilder.handleNoUiMiss(this);
            }
        });
    }

    /**
     * A true result hides the user center window through hideWindows instead of removing it; false
     * does nothing.
     */
    private void refreshUserSecurity(boolean b) {
        if (b) {
            logMessage(" 更新用户中心数据");
            authManager.hideWindows("user_security_tag");
        }
    }

    private void showUserCenterPage(LoginCallback callBack) {
        // Registered before the window opens, so a later true result from the callback hides the
        // user center.
        callBack.onResult(this::refreshUserSecurity);
        authManager.showWindowWithCallback("user_security_tag", "", new UserCenterCallback() {

            @Override
            public void onExit() {
                logTo(LoginViewProviderImpl.this, " 点击退出登录");
                requestExit(LoginViewProviderImpl.this, callBack);
            }

            @Override
            public void onContinue() {
                // Continue sets allowed to true and then reopens the login chooser with the same
                // callback.
                callBack.setAllowed(true);
                showLoginSelect(callBack);
            }

            @Override
            public void onCancelAccount() {
                logTo(LoginViewProviderImpl.this, " 点击注销页面");
                showCancellationPage(LoginViewProviderImpl.this,callBack);
            }

            @Override
            public void onDisMiss() {
                logTo(LoginViewProviderImpl.this, " 关闭用户中心");
                // Closing the user center only logs and calls close on the caller's callback.
                callBack.close();
            }

            @Override
            public void onNoUiMiss() {
                AdRequestBuilder.handleNoUiMiss(this);
            }
        });
    }

    public static void requestExit(LoginViewProviderImpl viewProvider, LoginCallback callBack) {
        viewProvider.showExitDialog(callBack);
    }

    private void showCancelAccount(LoginCallback callBack) {
        logMessage(" 显示注销页面");
        // This listener hides loading on any result; confirming the cancellation registers a
        // second listener before deregister is called.
        callBack.onResult(this::onCancellationResult);
        authManager.showWindowWithCallback("Cancellation_out_tag", "", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                logTo(LoginViewProviderImpl.this, " 用户确认注销");
                showLoading(true);
                callBack.onResult(confirmed -> {
                    showLoading(false);
                    // On a confirmed deregistration, the check, cancellation and user center
                    // windows are removed before the success window opens; a false result only
                    // hides loading.
                    if (confirmed) {
                        getAuthManager(LoginViewProviderImpl.this).removeWindows(
                                "Cancellation_Check_tag",
                                "Cancellation_out_tag",
                                "user_security_tag"
                        );
                        getAuthManager(LoginViewProviderImpl.this).showWindowByTag("cancellation_success_tag");
                    }
                });
                getViewHelper(LoginViewProviderImpl.this).deregister(callBack);
            }

            @Override
            public void onDisMiss() {
                logTo(LoginViewProviderImpl.this, " 用户取消注销");
                // Cancelling removes the cancellation window and goes back to the user center.
                getAuthManager(LoginViewProviderImpl.this).removeWindows("Cancellation_out_tag");
                showUserCenterDialog(callBack);
            }

            @Override
            public void onNoUiMiss() {
                AdRequestBuilder.handleNoUiMiss(this);
            }
        });
    }

    private void onCancellationResult(boolean success) {
        showLoading(false);
    }

    public static void showCancellationPage(LoginViewProviderImpl viewProvider, LoginCallback callBack) {
        viewProvider.showCancelAccount(callBack);
    }


    /** 获取管理类 */
    public static LoginWindowManager getAuthManager(LoginViewProviderImpl context) {
        // Static accessor so the anonymous callbacks can reach the manager through an explicit
        // instance.
        return context.authManager;
    }

    public static LoginProcessor getViewHelper(LoginViewProviderImpl context){
        return context.viewHelper;
    }
    private void logMessage(String message) {
        // Messages are appended straight after the class name, which is why the callers' messages
        // start with a space.
        DebugLog.log("LoginViewProviderImpl" + message);
    }

}
