/*
 * Holds one adapter per login type, in insertion order: ATM, PHONE, EMAIL, FACEBOOK. init fills
 * the map once and the other methods only read it. Until init has run, getAdapter returns null and
 * the supported list is empty. All access is synchronized on the single instance.
 */
package com.common.account.adapter;

import android.app.Application;

import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录方式与其适配器：init 时建好各适配器，按 loginType 取用
 */
public class LoginAdapterManager {

    private static final LoginAdapterManager instance = new LoginAdapterManager();

    /**
     * Keyed by loginType, for example "100" for ATM and "107" for FACEBOOK. The LinkedHashMap
     * keeps the order in which init added them.
     */
    private final Map<String, AbstractLoginAdapter> adapters = new LinkedHashMap<>();

    public static LoginAdapterManager getInstance() {
        return instance;
    }

    private LoginAdapterManager() {
    }

    public synchronized void init(Application application) {
        // A second init keeps the adapters already built. FacebookLoginAdapter's constructor,
        // which registers a Facebook callback, therefore runs only once.
        if (!adapters.isEmpty()) {
            return;
        }
        add(new AtmLoginAdapter());
        add(new VerifyCodeLoginAdapter(LoginFormat.PHONE));
        add(new VerifyCodeLoginAdapter(LoginFormat.EMAIL));
        add(new FacebookLoginAdapter());
        AccountUtils.logDebug("LoginAdapterManager --- init " + adapters.keySet() + " for " + application.getPackageName());
    }

    private void add(AbstractLoginAdapter adapter) {
        adapters.put(adapter.loginFormat.getLoginType(), adapter);
    }

    public synchronized List<LoginSupportItemInfo> getAppSupportLoginType() {
        List<LoginSupportItemInfo> list = new ArrayList<>();
        for (String loginType : adapters.keySet()) {
            list.add(new LoginSupportItemInfo(loginType));
        }
        return list;
    }

    public synchronized AbstractLoginAdapter getAdapter(String loginType) {
        return adapters.get(loginType);
    }
}
