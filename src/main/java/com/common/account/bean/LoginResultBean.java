/*
 * Wraps the login data of one login server answer under its data field.
 */
package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * 登录服务器应答中的登录数据
 */
@Keep
public class LoginResultBean {

    private LoginDateBean data;

    public LoginDateBean getData() {
        return data;
    }
}
