/*
 * Singleton that routes login, logout, account cancellation and verification code requests to the
 * adapter that LoginAdapterManager returns for a login type. startLogin blocks overlapping logins
 * with loginInProgress, which the adapter's done callback clears. It also records the adapter in
 * currentAdapter, so offline handling, cancellation and activity results reach it. When
 * AccountProcessor holds a token, loginWithOpenId, loginByType and loginWithUi switch to the ATM
 * type and pass that token as the password.
 */
package app.account.login;

import callback.LoginCallback;
import callback.LoginEventListener;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginFormat;

import app.login.LoginViewHelper;
import keyholder.StringDecoder;
import login.DebugLog;
import login.LoginNetUtils;
import login.LoginTracker;

public class LoginProcessor {
    private static class LoginProcessorHolder {
        private static final LoginProcessor instance = new LoginProcessor();

        public static LoginProcessor getInstance() {
            return instance;
        }
    }

    /**
     * The selection UI appears only when canLogin allows it; otherwise the request is dropped
     * without notifying the callback.
     */
    private void notifyLoginCallback(LoginCallback callBack) {
        if (canLogin()) {
            LoginViewHelper.showLoginSelectTip(callBack);
        }
    }
    /**
     * Handed to the adapter as its done callback; it clears loginInProgress so the next startLogin
     * is accepted.
     */
    private void setLoginInProgress(boolean done) {
        this.loginInProgress = false;
    }
    private static void performLogin(AbstractLoginAdapter adapter, String openId, String unionPassword) {
        adapter.login(openId, unionPassword);
    }




    private void log(String msg) {
        DebugLog.log("LoginProcessor ---" + msg);
    }

    private boolean loginInProgress = false;

    private AbstractLoginAdapter currentAdapter;

    /**
     * Milliseconds of the last accepted canLogin call; the initial 0 lets the first call pass.
     */
    private long lastLoginTime = 0;

    private final AccountProcessor accountProcessor = AccountProcessor.getInstance();



    private LoginProcessor() {
    }

    private AbstractLoginAdapter findAdapter(String loginType) {
        return LoginAdapterManager.getInstance().getAdapter(loginType);
    }

    public static LoginProcessor getInstance() {
        return LoginProcessorHolder.getInstance();
    }


    /**
     * Rejects calls made less than 1000 ms after the last accepted one: with the last call at
     * t=5000 and now 5600, diff is 600 and the result is false. Only accepted calls move
     * lastLoginTime, so rapid repeats do not extend the window.
     */
    private boolean canLogin() {
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if(diffTime < 1000){
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return false;
        }
        lastLoginTime = System.currentTimeMillis();
        return true;
    }

    private void startLogin(String loginType, String openId, String unionPassword, LoginCallback gameCallback) {
        // A request arriving during a running login is discarded without calling gameCallback.
        if (loginInProgress) {
            log("正在登录中，本次登录请求取消");
            return;
        }
        final AbstractLoginAdapter adapter = findAdapter(loginType);
        log("" + loginType + " login adapter:" + adapter);
        if (adapter != null) {
            // The flag is set and the adapter recorded before the login is posted, so any request
            // arriving meanwhile is rejected. An unknown type leaves both unchanged.
            loginInProgress = true;
            currentAdapter = adapter;
            adapter.setGameCallback(gameCallback);
            adapter.setLoginDoneCallback((done) -> setLoginInProgress(done));
            DebugLog.post(() -> performLogin(adapter, openId, unionPassword));
        } else {
            log("不支持的登录类型：" + loginType);
        }
    }

    public void logout(LoginCallback callback) {
        log(" 发起登出请求");
        // On success, stored login data is cleared before the callback receives
        // onLogoutResult(true) and then onLogout. Failure and offline only report false and keep
        // the data.
        LoginNetUtils.getInstance().logout(new LoginEventListener() {
            @Override
            public void onSuccess(LoginResultBean result) {
                log("");
                getAccountProcessor(LoginProcessor.this).clearLoginData();
                callback.onLogoutResult(true);
                callback.onLogout();

                LoginTracker.reportSimpleEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onFail(String code, String msg) {
                log("");
                callback.onLogoutResult(false);
                DebugLog.getInstance().show(DebugLog.getInstance().getMessage(""));
                LoginTracker.reportSimpleEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void offLine() {
                log("");
                callback.onLogoutResult(false);
            }
        });
    }

    public static AccountProcessor getAccountProcessor(LoginProcessor loginProcessor) {
        return loginProcessor.accountProcessor;
    }

    public static void logFor(LoginProcessor loginProcessor, String msg) {
        loginProcessor.log(msg);
    }

    /**
     * 不包含openId的登录
     * @param loginType 登录类型
     * @param callback 回调
     */
    public void loginByType(String loginType, LoginCallback callback) {
        loginWithOpenId(loginType, "", "", callback);
    }

    /**
     * 支持OpenId参数的登录函数，如果本地已有token，则改用ATM登录类型并以token登录
     *
     * @param loginType 登录类型
     * @param openId OpenId
     * @param unionPassword unionPassword
     * @param callback  游戏的回调
     */
    public void loginWithOpenId(String loginType, String openId, String unionPassword, LoginCallback callback) {
        log("" + loginType + " openId:" + openId + " unionPassword:" + (TextUtils.isEmpty(unionPassword) ? "" : "***") + " needUI:" + callback.isNeedUI());
        // With a stored token "abc", any requested type becomes an ATM login with unionPassword
        // "abc", and the given unionPassword is ignored.
        String unionToken = accountProcessor.getToken();
        if(TextUtils.isEmpty(unionToken)){
            startLogin(loginType, openId, unionPassword, callback);
        }else {
            startLogin(LoginFormat.ATM.getLoginType(), openId, unionToken, callback);
        }
    }

    public void loginWithType(String loginType, LoginCallback callback) {
        // Unlike loginByType, this goes straight to startLogin and never substitutes the stored
        // token.
        loginWithCredentials(loginType, "", "", callback);
    }

    public void loginWithCredentials(String loginType, String param1, String param2, LoginCallback callback) {
        startLogin(loginType, param1, param2, callback);
    }

    public void loginWithUi(LoginCallback callback) {
        log("调用有UI登录主页面");
        String unionToken = accountProcessor.getToken();
        if(TextUtils.isEmpty(unionToken)){
            // With no token the user chooses a method in the UI, subject to canLogin's one-second
            // throttle.
            notifyLoginCallback(callback);
        }else {
            startLogin(LoginFormat.ATM.getLoginType(), "", unionToken, callback);
        }
    }


    public void showLoginPage(LoginCallback callback) {
        notifyLoginCallback(callback);
    }



    public void requestVerifyCode(String loginType, String phone, LoginCallback callback) {
        // Leaves loginInProgress and currentAdapter untouched, so it can run during a login.
        final AbstractLoginAdapter adapter = findAdapter(loginType);
        if (adapter != null) {
            adapter.setGameCallback(callback);
            adapter.getVerifyCode(phone);
        } else {
            log("不支持的登录类型：" + loginType);
        }
    }



    public void deregister(LoginCallback callback) {
        log(" 发起注销请求");
        // Success clears login data and reports deregister result 1 plus logout true; failure and
        // offline report 0 and false.
        LoginNetUtils.getInstance().cancelAccount(new LoginEventListener() {
            @Override
            public void onSuccess(LoginResultBean result) {
                log(" 注销请求成功");
                getAccountProcessor(LoginProcessor.this).clearLoginData();
                callback.onDeregisterResult(1);
                callback.onLogoutResult(true);
            }

            @Override
            public void onFail(String msg, String code) {
                log("" + code + " msg : " +msg);
                callback.onDeregisterResult(0);
                callback.onLogoutResult(false);
                DebugLog.getInstance().show(DebugLog.getInstance().getMessage(""));
            }

            @Override
            public void offLine() {
                log("");
                callback.onDeregisterResult(0);
                callback.onLogoutResult(false);
            }
        });
    }

    public void handleOffline() {
        // Local data is cleared and the flag reset even when no adapter was ever used. The game
        // callback, offline tip and event report all need currentAdapter.
        loginInProgress = false;
        accountProcessor.clearLoginData();
        if (currentAdapter == null) {
            log(" 登录adapter不存在, 不处理离线问题失败");
            return;
        }
        currentAdapter.getGameCallback().onOffline();

        LoginViewHelper.showOfflineTip(currentAdapter.getGameCallback());
        LoginTracker.reportSimpleEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void cancelLogin() {
        if (currentAdapter == null) {
            log(" 登录adapter不存在，直接登录取消");
            return;
        }
        LoginNetUtils.getInstance().reLogin(currentAdapter.loginServerResultTip);
    }

    /**
     * Results go only to the adapter from the most recent accepted startLogin, and results that
     * arrive before any login are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentAdapter != null) {
            currentAdapter.doActivityResult(requestCode, resultCode, data);
        }
    }

}
