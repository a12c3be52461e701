/*
 * Single shared instance. Its release logs out of the Facebook login through LoginManager, ending
 * that third-party session before the next login.
 */
package com.common.account.utils;

import com.facebook.login.LoginManager;

/**
 * 三方登录 SDK 的管理：释放时结束其登录会话
 */
public class AccountSdkManager {

    private static final AccountSdkManager instance = new AccountSdkManager();

    public static AccountSdkManager getInstance() {
        return instance;
    }

    private AccountSdkManager() {
    }

    public void release() {
        AccountUtils.logDebug("AccountSdkManager --- release");
        LoginManager.getInstance().logOut();
    }
}
