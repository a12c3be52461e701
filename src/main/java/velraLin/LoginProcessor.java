/*
 * Routes login requests to the adapter that LoginAdapterManager holds for a login type, and allows
 * only one login in flight through startLogin at a time. When AccountProcessor already holds a
 * token, the open-id and main-page entry points switch to the ATM login type and pass the token in
 * the password slot. The adapter chosen becomes currentAdapter, which later activity results,
 * result tips and offline handling use. Logout and account cancellation go through LoginNetUtils
 * and clear stored login info only on success.
 */
package velraLin;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginEventReporter;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;
import com.common.account.view.LoginPageLauncher;

import app.crypto.XorDecoder;
import callback.AccountRequestCallback;
import callback.GameLoginCallback;

/**
 * 登录处理类，负责登录请求的接收、分发和结果的统一处理
 */
public class LoginProcessor {

    public static LoginProcessor getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final LoginProcessor instance = new LoginProcessor();
    }

    private LoginProcessor() {
    }

    /**
     * The last adapter that started a login; it stays set after that login ends and is null before
     * the first one.
     */
    private AbstractLoginAdapter currentAdapter;
    /**
     * Set when startLogin hands off to an adapter and reset only by onLoginDone or handleOffLine;
     * while set, startLogin drops new requests.
     */
    private boolean loggingIn = false;
    /**
     * Time in milliseconds of the last UI login that canStartLogin allowed; only the UI path reads
     * or writes it.
     */
    private long lastLoginTime = 0;
    private final AccountProcessor accountProcessor = AccountProcessor.getInstance();

    /**
     * Unlike loginWithOpenId, this passes empty credentials straight to the adapter and never
     * substitutes a stored token.
     */
    public void loginWithAdapter(String loginType, GameLoginCallback callback) {
        loginWithCredentials(loginType, "", "", callback);
    }

    public void loginWithOpenIdAndPassword(String loginType, String openId, String unionPassword, GameLoginCallback callback) {
        // The password is masked in the log, showing asterisks only when one was given.
        log("" + loginType + " openId:" + openId + " unionPassword:" + (TextUtils.isEmpty(unionPassword) ? "" : "******") + " needUI:" + callback.needUI());
        String token = accountProcessor.getToken();
        if (TextUtils.isEmpty(token)) {
            startLogin(loginType, openId, unionPassword, callback);
        } else {
            // With a token, the requested login type is ignored and the ATM adapter logs in with
            // the token as its password, keeping the given openId.
            startLogin(LoginFormat.ATM.getLoginType(), openId, token, callback);
        }
    }

    public void loginWithOpenId(String loginType, GameLoginCallback callback) {
        loginWithOpenIdAndPassword(loginType, "", "", callback);

    }

    public void getVerifyCode(String loginType, String mobile, GameLoginCallback callback) {
        AbstractLoginAdapter adapter = findAdapter(loginType);
        if (adapter != null) {
            adapter.setGameCallback(callback);
            adapter.getVerifyCode(mobile);
        } else {
            log("不支持的登录类型：" + loginType);
        }
    }

    public void sendLoginResultTip() {
        // Without an adapter there is no result tip to resend, so nothing is requested.
        if (currentAdapter == null) {
            log(" 登录adapter不存在，直接登录取消");
            return;
        }
        LoginNetUtils.getInstance().loginAgain(currentAdapter.loginServerResultTip);
    }

    public void loginFromMainPage(GameLoginCallback callback) {
        log("调用有UI登录主页面");
        String token = accountProcessor.getToken();
        if (TextUtils.isEmpty(token)) {
            startUiLogin(callback);
        } else {
            // A stored token skips the login page and goes through the ATM adapter with an empty
            // openId.
            startLogin(LoginFormat.ATM.getLoginType(), "", token, callback);
        }

    }

    public void loginWithCredentials(String loginType, String openId, String unionPassword, GameLoginCallback callback) {
        startLogin(loginType, openId, unionPassword, callback);
    }

    private void startLogin(String loginType, String openId, String unionPassword, GameLoginCallback callback) {
        // A request arriving while another is in flight is dropped without calling its callback.
        if (loggingIn) {
            log("正在登录中，本次登录请求取消");
            return;
        }
        AbstractLoginAdapter adapter = findAdapter(loginType);
        log("" + loginType + " login adapter:" + adapter);
        // Unsupported types are only logged; the callback is not called and loggingIn is left as
        // it was.
        if (adapter != null) {
            loggingIn = true;
            currentAdapter = adapter;
            currentAdapter.setGameCallback(callback);
            currentAdapter.setLoginDoneCallback(
                    this::onLoginDone);
            // The adapter's login is posted to the main thread, so startLogin may return before it
            // begins; loggingIn is already true by then, so a second call in between is rejected.
            AccountUtils.runOnMainThread(() -> doLogin(adapter, openId, unionPassword));
        } else {
            log("不支持的登录类型：" + loginType);
        }
    }

    private static void doLogin(AbstractLoginAdapter adapter, String openId, String unionPassword) {
        adapter.login(openId, unionPassword);
    }

    private AbstractLoginAdapter findAdapter(String loginType) {
        return LoginAdapterManager.getInstance().getAdapter(loginType);
    }

    /**
     * The success flag is ignored; any completion lets startLogin accept requests again.
     */
    private void onLoginDone(boolean loginSuccess) {
        loggingIn = false;
    }

    private void startUiLogin(GameLoginCallback callback) {
        if (canStartLogin()) {
            LoginPageLauncher.show(callback);
        }
    }

    public void loginWithUi(GameLoginCallback callback) {
        startUiLogin(callback);
    }

    private boolean canStartLogin() {
        // Example: a call at time T passes and records T; a call at T+500 ms is refused without
        // updating the time, so a call at T+1200 ms passes because it is still measured from T.
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return false;
        }
        lastLoginTime = System.currentTimeMillis();
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to the adapter that last started a login.
        if (currentAdapter != null) {
            currentAdapter.doActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleOffLine() {
        // Login info is cleared even without an adapter; the offline callback and the offline
        // login page both use the callback of the last adapter that started a login.
        loggingIn = false;
        accountProcessor.clearLoginInfo();
        if (currentAdapter == null) {
            log(" 登录adapter不存在, 不处理离线问题失败");
        } else {
            currentAdapter.getGameCallback().onOffline();
            LoginPageLauncher.showAfterOffline(currentAdapter.getGameCallback());
            LoginEventReporter.reportLogout(XorDecoder.decodeXor(new byte[]{}, new byte[]{}));
        }
    }

    public void logout(GameLoginCallback callback) {
        log(" 发起登出请求");
        LoginNetUtils.getInstance().logout(new AccountRequestCallback() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                log("");
                // Stored login info is cleared only on success, and before the caller receives
                // onResult and onLogout.
                accountProcessor.clearLoginInfo();
                callback.onResult(true);
                callback.onLogout();
                LoginEventReporter.reportLogout(XorDecoder.decodeXor(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onFail(String code, String message) {
                log("");
                callback.onResult(false);
                AccountUtils.getInstance().showToastOnUi(AccountUtils.getInstance().getStringRes(""));
                LoginEventReporter.reportLogout(XorDecoder.decodeXor(new byte[]{}, new byte[]{}));
            }

            @Override
            public void offLine() {
                log("");
                callback.onResult(false);
            }
        });

    }

    public void unregister(GameLoginCallback callback) {
        log(" 发起注销请求");
        LoginNetUtils.getInstance().cancelAccount(new AccountRequestCallback() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                log(" 注销请求成功");
                accountProcessor.clearLoginInfo();
                callback.onCancelAccount(1);
                callback.onResult(true);
            }

            @Override
            public void onFail(String code, String message) {
                log("" + message + " msg : " + code);
                callback.onCancelAccount(0);
                callback.onResult(false);
                AccountUtils.getInstance().showToastOnUi(AccountUtils.getInstance().getStringRes(""));
            }

            @Override
            public void offLine() {
                log("");
                callback.onCancelAccount(0);
                callback.onResult(false);
            }
        });

    }


    private void log(String msg) {
        AccountUtils.logDebug("LoginProcessor ---" + msg);
    }
}
