/*
 * Carries one supported loginType. LoginAdapterManager builds one for each registered adapter, in
 * registration order.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * 应用支持的一种登录方式，以 JSON 列表交给游戏与登录选择页
 */
@Keep
public class LoginSupportItemInfo {

    private final String loginType;

    public LoginSupportItemInfo(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }
}
