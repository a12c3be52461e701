/*
 * Serves both PHONE and EMAIL, which differ only in the LoginFormat passed in. getVerifyCode asks
 * the server to send a code to the account. Its outcome is only logged, with a toast of the server
 * message on failure, and never reaches the game callback. login then sends the account with the
 * code the user entered, and the answer follows the base class's result path.
 */
package com.common.account.adapter;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;

import java.util.HashMap;

import callback.AccountRequestCallback;

/**
 * 手机号或邮箱登录：先向服务器请求验证码，再以账号和验证码登录
 */
public class VerifyCodeLoginAdapter extends AbstractLoginAdapter {

    VerifyCodeLoginAdapter(LoginFormat loginFormat) {
        super(loginFormat);
    }

    @Override
    public void getVerifyCode(String account) {
        HashMap<String, Object> map = loginParams();
        map.put("account", account);
        LoginNetUtils.getInstance().getVerifyCode(map, new AccountRequestCallback() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                log(" 验证码已发送：" + account);
            }

            @Override
            public void onFail(String code, String message) {
                log(" 验证码发送失败 code:" + code + " msg:" + message);
                AccountUtils.getInstance().showToastOnUi(message);
            }

            @Override
            public void offLine() {
                log(" 验证码发送失败：登录已失效");
            }
        });
    }

    @Override
    public void login(String account, String verifyCode) {
        HashMap<String, Object> map = loginParams();
        map.put("account", account);
        map.put("verifyCode", verifyCode);
        LoginNetUtils.getInstance().login(map, loginServerResultTip);
    }
}
