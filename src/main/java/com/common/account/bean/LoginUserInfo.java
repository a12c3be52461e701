/*
 * Holds whether the user is a visitor account. The flag defaults to false and has no setter in
 * this class.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * 用户信息：是否为游客账号
 */
@Keep
public class LoginUserInfo {

    private boolean visitorFlag;

    public boolean isVisitorFlag() {
        return visitorFlag;
    }

    @Override
    public String toString() {
        return "LoginUserInfo{visitorFlag=" + visitorFlag + '}';
    }
}
