/*
 * Holds the fields of a login response as plain getters and setters. @Keep stops code shrinking
 * from renaming them, so reflection-based tools such as Gson can still read and write them by
 * name. Its only logic is a JSON form of the whole object, built on first request and then cached
 * in a field.
 */
package com.common.account.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.account.utils.AccountUtils;
import com.google.gson.Gson;

import java.util.List;

@Keep
public class LoginDateBean {

    private String status;
    private String leaveDay;
    private String token;
    private String userId;
    private String gameDataDate;
    private String gameDataVer;
    private List<LoginAccountInfo> accountInfo;
    /**
     * Starts as an empty object, so getUserInfo returns non-null unless setUserInfo is given null.
     */
    private LoginUserInfo userInfo = new LoginUserInfo();
    private String authCredential;
    /**
     * Cache for getLoginBeanJson. It is still null when the JSON is first built, so Gson, which
     * skips null fields by default, leaves it out of the output.
     */
    private String loginBeanJson;

    public List<LoginAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public String getAuthCredential() {
        return authCredential;
    }

    public String getGameDataDate() {
        return gameDataDate;
    }

    public String getGameDataVer() {
        return gameDataVer;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    public String getLoginBeanJson() {
        // The JSON is built only while the cache is null or empty. A string already cached is not
        // rebuilt when setters run later, so callers see the object's state at the first
        // successful call.
        if (TextUtils.isEmpty(loginBeanJson)) {
            try {
                loginBeanJson = new Gson().toJson(this);
            } catch (Exception e) {
                // On failure the cache is left null or empty and that value is returned, so the
                // next call tries again.
                AccountUtils.logDebug("LoginDateBean Exception : " + e);
            }
        }
        return loginBeanJson;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public LoginUserInfo getUserInfo() {
        return userInfo;
    }

    public void setAccountInfo(List<LoginAccountInfo> accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setAuthCredential(String authCredential) {
        this.authCredential = authCredential;
    }

    public void setGameDataDate(String gameDataDate) {
        this.gameDataDate = gameDataDate;
    }

    public void setGameDataVer(String gameDataVer) {
        this.gameDataVer = gameDataVer;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "LoginDateBean{" +
                "status='" + status + '\'' +
                ", leaveDay='" + leaveDay + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", gameDataDate='" + gameDataDate + '\'' +
                ", gameDataVer='" + gameDataVer + '\'' +
                ", accountInfo=" + accountInfo +
                ", userInfo=" + userInfo +
                ", authCredential=" + authCredential +
                '}';
    }
}
