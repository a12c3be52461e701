/*
 * Logs in with a saved token. The token, or an empty string when it is null, goes with the type
 * fields to the login endpoint; openId is not sent.
 */
package com.common.account.adapter;

import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;

import java.util.HashMap;

/**
 * token 登录：以保存的 token 登录；没有 token 时登录本设备的游客账号
 */
public class AtmLoginAdapter extends AbstractLoginAdapter {

    AtmLoginAdapter() {
        super(LoginFormat.ATM);
    }

    @Override
    public void login(String openId, String token) {
        HashMap<String, Object> map = loginParams();
        map.put("token", token == null ? "" : token);
        LoginNetUtils.getInstance().login(map, loginServerResultTip);
    }
}
