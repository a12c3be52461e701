/*
 * Logs in with Facebook. login either sends a union password to the server at once, or opens the
 * Facebook login with the public_profile permission on the top activity. The host must forward its
 * activity results to doActivityResult, which passes them to callbackManager. The registered
 * callback then sends the Facebook userId as openId to the login server, or it ends in loginCancel
 * or loginFail.
 */
package com.common.account.adapter;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.HashMap;

/**
 * Facebook 登录：以 Facebook 账号的 userId 作为 openId 登录；有联合密码时以联合密码登录
 */
public class FacebookLoginAdapter extends AbstractLoginAdapter {

    /**
     * Links the activity results passed in through doActivityResult to the callback registered in
     * the constructor.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    FacebookLoginAdapter() {
        super(LoginFormat.FACEBOOK);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                HashMap<String, Object> map = loginParams();
                map.put("openId", loginResult.getAccessToken().getUserId());
                LoginNetUtils.getInstance().login(map, loginServerResultTip);
            }

            @Override
            public void onCancel() {
                loginCancel();
            }

            @Override
            public void onError(FacebookException error) {
                // Facebook errors reach the game with code "-1" and the exception's message.
                loginFail("-1", error.getMessage());
            }
        });
    }

    @Override
    public void login(String openId, String unionPassword) {
        if (!TextUtils.isEmpty(unionPassword)) {
            unionPasswordLogin(openId, unionPassword);
            return;
        }
        LoginManager.getInstance().logInWithReadPermissions(AccountUtils.getTopActivity(),
                Collections.singletonList("public_profile"));
    }

    @Override
    public void doActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
