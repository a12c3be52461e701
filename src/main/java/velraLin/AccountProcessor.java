/*
 * Keeps the signed-in account's token, user id and login data in one lazily created instance,
 * backed by SharedPreferences, with the LoginInfoStore map as a fallback when preferences hold
 * nothing. updateLoginInfo fills memory and storage from a login result, clearLoginInfo wipes
 * both, and each of them notifies LoginInfoStore afterwards. Reads are lazy: getToken and
 * getUserId cache the first non-empty value they find, while loadLoginData and getLoginBeanJson
 * return nothing as long as no token is available.
 */
package velraLin;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginInfoStore;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.crypto.XorDecoder;

/**
 * 账号数据管理类
 */
public class AccountProcessor {
    public static AccountProcessor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialisation makes that construction happen once even across threads.
     */
    private static class InstanceHolder {
        private static final AccountProcessor instance = new AccountProcessor();
    }

    private AccountProcessor() {
    }

    private String userId;

    private LoginDateBean loginData;
    private String token;
    private boolean sameUser = false;

    /**
     * Returns 1 when a token exists and login data is held in memory, 2 when only a token exists,
     * and 0 without a token; loginData is set in this class only by updateLoginInfo, so a token
     * restored from storage gives 2 until that runs.
     */
    public int getLoginState() {
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            if (loginData != null) {
                return 1;
            } else {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Fills the cache only while it is empty: the stored login data's user id is taken first, then
     * a userId entry in the LoginInfoStore map overrides it when present.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            LoginDateBean loginDateBean = loadLoginData();
            if (loginDateBean != null) {
                userId = loginDateBean.getUserId();
            }
            Object userIdObject = LoginInfoStore.getInstance()
                    .getLoginInfoMap()
                    .get("userId");
            if (userIdObject != null) {
                userId = userIdObject.toString();
            }
        }
        return userId;
    }

    public List<LoginAccountInfo> getAccountInfoList() {
        if (loginData != null && loginData.getAccountInfo() != null) {
            return loginData.getAccountInfo();
        }
        return new ArrayList<>();
    }

    public boolean isSameUser() {
        return sameUser;
    }

    public LoginDateBean loadLoginData() {
        log("getUsrInfoDataBean : " + loginData);
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        if (loginData != null) {
            return loginData;
        }
        String beanJson = SharedPreferencesUtil.getInstance().getString(
                XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(beanJson)) {
            // The parsed bean is returned but not kept in loginData, so every call made while no
            // bean is in memory parses the stored JSON again.
            return new Gson().fromJson(beanJson, LoginDateBean.class);
        }

        return null;

    }

    public void updateLoginInfo(LoginResultBean loginResultBean) {
        // Read before loginData is replaced so that the previous user can be compared; sameUser
        // becomes false whenever the new data is null.
        String lastUserId = getUserId();
        loginData = loginResultBean.getData();
        log(" 更新用户信息: " + loginData);
        sameUser = loginData != null && TextUtils.equals(lastUserId, loginData.getUserId());
        if (loginData != null) {
            if (loginData.getAccountInfo() != null) {
                for (LoginAccountInfo loginAccountInfo : loginData.getAccountInfo()) {
                    // Only entries without a login type are filled, using the type derived from
                    // their type and subType.
                    if (TextUtils.isEmpty(loginAccountInfo.getLoginType())) {
                        String loginType = LoginFormat.getLoginType(loginAccountInfo.getType(), loginAccountInfo.getSubType());
                        loginAccountInfo.setLoginType(loginType);
                    }
                }
            }
            // Token and userId change only when the result carries a non-empty token; otherwise
            // the earlier values stay, while the login JSON below is still written.
            if (!TextUtils.isEmpty(loginData.getToken())) {
                token = loginData.getToken();
                userId = loginData.getUserId();
                SharedPreferencesUtil.getInstance().setString(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), loginData.getToken());
            }
            SharedPreferencesUtil.getInstance().setString(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), loginData.getLoginBeanJson());
        }
        log("getUsrInfo loginType: " + loginData);
        // This flag and the notification are written even when the result held no data.
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);
        LoginInfoStore.getInstance().notifyLoginInfoChanged();
    }

    public String getToken() {
        // Storage is consulted only while the cached token is empty, and the LoginInfoStore map
        // only if storage also yields an empty string.
        if (TextUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "");
            if (TextUtils.isEmpty(token)) {
                Object tokenObject = LoginInfoStore.getInstance()
                        .getLoginInfoMap()
                        .get("token");
                if (tokenObject != null) {
                    token = tokenObject.toString();
                }
            }
        }
        return token;
    }

    public String getLoginBeanJson() {
        log("getUsrInfo : " + loginData);
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        if (loginData != null) {
            return loginData.getLoginBeanJson();
        }
        return SharedPreferencesUtil.getInstance().getString(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "");
    }

    public void clearLoginInfo() {
        log("");
        SharedPreferencesUtil.getInstance().removeSharePrefParam("login_user_info_current");
        // Memory fields are nulled so that the next getToken and getUserId calls read storage and
        // the LoginInfoStore map again.
        SharedPreferencesUtil.getInstance().setString(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "");
        loginData = null;
        token = null;
        userId = null;
        LoginInfoStore.getInstance().notifyLoginInfoChanged();
        SharedPreferencesUtil.getInstance().setString(XorDecoder.decodeXor(new byte[]{}, new byte[]{}), "");
    }

    private void log(String msg) {
        AccountUtils.logDebug("AccountProcessor ---" + msg);
    }
}
