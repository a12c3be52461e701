/*
 * Keeps the current userId and token in the preferences under this class's own tag and hands them
 * out as a map. notifyLoginInfoChanged copies both from AccountProcessor into the preferences, and
 * getLoginInfoMap reads them back. The map therefore shows the values as of the last notification.
 */
package com.common.account.utils;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import velraLin.AccountProcessor;

/**
 * 当前登录信息（userId、token）的存放处，供账号数据读取；登录信息变化时由 AccountProcessor 通知刷新
 */
public class LoginInfoStore {

    private static final String TAG = "login_info_store";

    private static final LoginInfoStore instance = new LoginInfoStore();

    public static LoginInfoStore getInstance() {
        return instance;
    }

    private LoginInfoStore() {
    }

    public Map<String, Object> getLoginInfoMap() {
        Map<String, Object> map = new HashMap<>();
        String userId = SharedPreferencesUtil.getInstance().getStringWithTag(TAG, "userId", "");
        String token = SharedPreferencesUtil.getInstance().getStringWithTag(TAG, "token", "");
        // Empty values are left out, so with no login the map is empty rather than holding keys
        // with empty strings.
        if (!userId.isEmpty()) {
            map.put("userId", userId);
        }
        if (!token.isEmpty()) {
            map.put("token", token);
        }
        return map;
    }

    public void notifyLoginInfoChanged() {
        // Both values are blanked first, so if reading AccountProcessor throws, no earlier login
        // is left behind. A null value is stored as "" and so drops out of the map.
        SharedPreferencesUtil.getInstance().setStringWithTag(TAG, "userId", "");
        SharedPreferencesUtil.getInstance().setStringWithTag(TAG, "token", "");
        AccountProcessor accountProcessor = AccountProcessor.getInstance();
        String token = accountProcessor.getToken();
        String userId = accountProcessor.getUserId();
        SharedPreferencesUtil.getInstance().setStringWithTag(TAG, "token", token == null ? "" : token);
        SharedPreferencesUtil.getInstance().setStringWithTag(TAG, "userId", userId == null ? "" : userId);
    }
}
