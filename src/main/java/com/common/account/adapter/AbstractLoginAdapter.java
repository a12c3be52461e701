/*
 * Base for one way of logging in. A subclass gets the account credential and sends it, built on
 * loginParams, to the login server through LoginNetUtils, with loginServerResultTip as the
 * callback. That callback moves each answer onto the main thread, where loginSuccess, loginFail or
 * loginDone runs. A success stores the result in AccountProcessor, reports it, closes the login
 * page and tells the game callback. Success, failure, cancel and offline all end in loginDone,
 * which tells the optional done listener. setGameCallback must be called before a success, failure
 * or cancel arrives.
 */
package com.common.account.adapter;

import android.content.Intent;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginEventReporter;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;
import com.common.account.view.LoginPageLauncher;

import java.util.HashMap;

import app.listener.ResultListener;
import callback.AccountRequestCallback;
import callback.GameLoginCallback;
import callback.LoginCallback;
import velraLin.AccountProcessor;

/**
 * 一种登录方式的适配器：取得该方式的账号后向登录服务器登录，结果存入 AccountProcessor 并通知游戏回调
 */
public abstract class AbstractLoginAdapter {

    /**
     * Fixed per adapter. It supplies the type fields sent with every request and the key that
     * LoginAdapterManager files this adapter under.
     */
    protected final LoginFormat loginFormat;

    private GameLoginCallback gameCallback;

    /**
     * Optional; loginDone skips it when it is null.
     */
    private ResultListener loginDoneCallback;

    /**
     * 登录请求的回调，绑定冲突后的再次登录（LoginProcessor.sendLoginResultTip）也用它
     */
    public LoginCallback loginServerResultTip = new AccountRequestCallback() {
        @Override
        public void onSuccess(LoginResultBean loginResultBean) {
            AccountUtils.runOnMainThread(() -> loginSuccess(loginResultBean));
        }

        @Override
        public void onFail(String code, String message) {
            AccountUtils.runOnMainThread(() -> loginFail(code, message));
        }

        @Override
        public void offLine() {
            // Offline only ends the flow with false. Neither the game callback nor the event
            // reporter hears of it.
            AccountUtils.runOnMainThread(() -> loginDone(false));
        }
    };

    protected AbstractLoginAdapter(LoginFormat loginFormat) {
        this.loginFormat = loginFormat;
    }

    public abstract void login(String openId, String unionPassword);

    public void getVerifyCode(String account) {
        log(" 不支持验证码：" + loginFormat);
    }

    public void doActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setGameCallback(GameLoginCallback gameCallback) {
        this.gameCallback = gameCallback;
    }

    public GameLoginCallback getGameCallback() {
        return gameCallback;
    }

    public void setLoginDoneCallback(ResultListener loginDoneCallback) {
        this.loginDoneCallback = loginDoneCallback;
    }

    /**
     * Every request starts from these three fields. For FACEBOOK, for example, they are loginType
     * "107", type 1 and subType 7.
     */
    protected HashMap<String, Object> loginParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginType", loginFormat.getLoginType());
        map.put("type", loginFormat.getType());
        map.put("subType", loginFormat.getSubType());
        return map;
    }

    protected void unionPasswordLogin(String openId, String unionPassword) {
        HashMap<String, Object> map = loginParams();
        map.put("openId", openId);
        map.put("unionPassword", unionPassword);
        LoginNetUtils.getInstance().unionPasswordLogin(map, loginServerResultTip);
    }

    /**
     * The result is stored and reported before the game callback runs. loginDone runs last, after
     * the game has been told.
     */
    protected void loginSuccess(LoginResultBean loginResultBean) {
        log(" 登录成功");
        AccountProcessor.getInstance().updateLoginInfo(loginResultBean);
        LoginEventReporter.reportLoginSuccess(loginFormat.name(), loginResultBean);
        LoginPageLauncher.closeAfterLogin();
        gameCallback.onLoginSuccess();
        gameCallback.onResult(true);
        loginDone(true);
    }

    protected void loginFail(String code, String msg) {
        log(" 登录失败 code:" + code + " msg:" + msg);
        LoginEventReporter.reportFailure(loginFormat.name(), msg);
        gameCallback.onLoginFail(code, msg);
        loginDone(false);
    }

    /**
     * The game gets code -1, and no failure event is reported for a cancel.
     */
    protected void loginCancel() {
        log(" 取消登录");
        gameCallback.onLoginCancel(-1);
        loginDone(false);
    }

    private void loginDone(boolean success) {
        if (loginDoneCallback != null) {
            loginDoneCallback.onResult(success);
        }
    }

    protected void log(String msg) {
        AccountUtils.logDebug(getClass().getSimpleName() + " ---" + msg);
    }
}
