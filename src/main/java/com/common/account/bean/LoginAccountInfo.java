/*
 * Holds one login method bound to an account. Only loginType has a setter in this class.
 * LoginFormat.getLoginType(type, subType) can derive the matching loginType from the other two
 * fields.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * 账号绑定的一种登录方式：type/subType 与 loginType 对应（见 LoginFormat），openId 为该方式下的账号
 */
@Keep
public class LoginAccountInfo {

    private String loginType;
    private int type;
    private int subType;
    private String openId;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public String toString() {
        return "LoginAccountInfo{loginType='" + loginType + "', type=" + type + ", subType=" + subType
                + ", openId='" + openId + "'}";
    }
}
