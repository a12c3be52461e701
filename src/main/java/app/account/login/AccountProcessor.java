/*
 * Process-wide singleton holding the logged-in user's data, token and id, backed by
 * SharedPreferences entries and by AccountStore's params. saveLoginResult fills the in-memory
 * fields and persists them. The getters read memory first, then fall back to stored values and
 * cache what they find. clearLoginData wipes both memory and storage. GameDocProcessor and
 * LoginProcessor rely on the status code from getLoginStatus.
 */
package app.account.login;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import keyholder.StringDecoder;
import login.AccountStore;
import login.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class AccountProcessor {
    /**
     * The holder idiom creates the instance on first use; JVM class initialization makes that
     * creation thread-safe.
     */
    private static class AccountProcessorHolder {

        private static final AccountProcessor instance = new AccountProcessor();

        public static AccountProcessor getInstance() {
            return instance;
        }
    }

    private LoginDateBean userInfo;

    private String token;
    private String userId;
    private boolean userMatched = false;




    private AccountProcessor() {
    }

    private void log(String msg) {
        DebugLog.log("AccountProcessor ---" + msg);
    }

    public static AccountProcessor getInstance() {
        return AccountProcessor.AccountProcessorHolder.getInstance();
    }

    /**
     * Returns 1 when a token exists and user info is cached in memory, and 2 when only a token
     * exists, as after a process restart before any saveLoginResult. It returns 0 with no token.
     * getToken may load the token from storage as a side effect.
     */
    public int getLoginStatus() {
        String tk = getToken();
        if (!TextUtils.isEmpty(tk) && userInfo != null) {
            return 1;
        }
        if (!TextUtils.isEmpty(tk)) {
            return 2;
        }
        return 0;
    }

    public void saveLoginResult(LoginResultBean resultBean) {
        this.userInfo = resultBean.getData();
        log(" 更新用户信息: " + userInfo);
        // This is computed before userId is overwritten, so it tells whether the new result's user
        // id equals the id known before this save. getUserId may load that earlier id from
        // storage.
        userMatched = userInfo != null && TextUtils.equals(getUserId(), userInfo.getUserId());
        if (userInfo != null) {
            // The token and id fields are replaced only when the result carries a non-empty token,
            // while the login JSON below is stored regardless.
            if (!TextUtils.isEmpty(userInfo.getToken())) {
                this.token = userInfo.getToken();
                this.userId = userInfo.getUserId();
                SharedPreferencesUtil.getInstance().setString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), userInfo.getToken());
            }
            SharedPreferencesUtil.getInstance().setString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), userInfo.getLoginBeanJson());
        }

        // The success flag is written even when the result carries no data.
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);
        AccountStore.getInstance().refresh();
    }



    public boolean isUserMatched() {
        return userMatched;
    }

    public LoginDateBean getUserInfo() {
        log("getUsrInfoDataBean : " + userInfo);
        // With no token the user counts as logged out, even if stored JSON exists. The parsed JSON
        // is not cached into userInfo, so getLoginStatus keeps reporting 2 in that case.
        if (TextUtils.isEmpty(getToken())) {
            return null;
        }
        if (userInfo != null) {
            return userInfo;
        }
        String info = SharedPreferencesUtil.getInstance().getString(StringDecoder.decode(new byte[]{},
                new byte[]{}), "");
        if (!TextUtils.isEmpty(info)) {
            return new Gson().fromJson(info, LoginDateBean.class);
        }
        return null;
    }

    /**
     * Both the in-memory fields and the stored values are cleared. The empty-string writes leave
     * keys present but empty, which the getters treat as missing.
     */
    public void clearLoginData() {
        log("");
        SharedPreferencesUtil.getInstance().removeSharePrefParam("login_user_info_current");
        SharedPreferencesUtil.getInstance().setString(StringDecoder.decode(new byte[]{},
                new byte[]{}), "");
        userInfo = null;
        token = null;
        userId = null;
        AccountStore.getInstance().refresh();
        SharedPreferencesUtil.getInstance().setString(StringDecoder.decode(new byte[]{},
                new byte[]{}), "");
    }




    /**
     * Lazily resolved, first from getUserInfo and then overridden by AccountStore's "userId" param
     * when present, so the store wins. The result can still be null.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            LoginDateBean userInfo = getUserInfo();
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
            Object storedUserId = AccountStore.getInstance().getParams().get("userId");
            if (storedUserId != null) {
                userId = storedUserId.toString();

            }
        }
        return userId;
    }

    /**
     * Loaded from preferences on first use, falling back to AccountStore's "token" param. An empty
     * value triggers a fresh lookup on every call.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}), "");
            if (TextUtils.isEmpty(token)) {
                Object storedToken = AccountStore.getInstance().getParams().get("token");
                if (storedToken != null) {
                    token = storedToken.toString();

                }
            }
        }
        return token;
    }


    public String getUserInfoJson() {
        log("getUsrInfo : " + userInfo);
        if (TextUtils.isEmpty(getToken())) {
            return "";
        }
        if (userInfo != null) {
            return userInfo.getLoginBeanJson();
        }
        return SharedPreferencesUtil.getInstance().getString(StringDecoder.decode(new byte[]{},
                new byte[]{}), "");
    }


    /**
     * Only in-memory userInfo is used, so a session restored from a stored token alone yields an
     * empty list.
     */
    public List<LoginAccountInfo> getAccountList() {
        if (userInfo != null) {
            return userInfo.getAccountInfo();
        }
        return new ArrayList<>();
    }


}
