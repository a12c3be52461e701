/*
 * Reports login analytics events through AnalyticsFacade. Each reporter builds a map whose "name"
 * entry is the login channel, adds fields specific to its event, and logs it under one of the
 * event-name constants with flag 1. The constants are decoded once, when the class is initialized.
 */
package login;

import android.text.TextUtils;

import keyholder.StringDecoder;

import app.channel.AnalyticsFacade;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;

import java.util.HashMap;
import java.util.List;

public class LoginTracker {

    public static final String LOGIN_EVENT_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LOGIN_EVENT_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EVENT_LOGOUT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EVENT_LOGIN_RESULT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EVENT_LOGIN_ERROR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EVENT_REQUEST_ERROR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LOGIN_EVENT_CODE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LOGIN_EVENT_LABEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String LOGIN_EVENT_ID = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 登录失败数埋点
     */
    public static void reportLoginFailure(String loginChannel, String loginErrorCode) {
        // The error code is sent under "error_msg", not under a separate code field.
        HashMap<String, Object> loadLocalAppsMap = new HashMap<>();
        loadLocalAppsMap.put("name", loginChannel);
        loadLocalAppsMap.put("error_msg", loginErrorCode);
        AnalyticsFacade.logMapEvent(EVENT_LOGIN_ERROR, loadLocalAppsMap, 1);
    }

    /**
     * 登录成功
     */
    public static void reportLoginSuccess(String loginChannel, LoginResultBean loginResultBean) {
        // Passing a null bean throws here. When data is null, only the channel name is sent.
        HashMap<String, Object> loginEventMap = new HashMap<>();
        loginEventMap.put("name", loginChannel);
        LoginDateBean loginData = loginResultBean.getData();
        if (loginData != null) {
            loginEventMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), loginData.getUserId());
            List<LoginAccountInfo> loginAccountInfo = loginData.getAccountInfo();
            if (loginAccountInfo != null && !loginAccountInfo.isEmpty()) {
                // Only the first account's openId is reported, and it is skipped when empty.
                String openId = loginAccountInfo.get(0).getOpenId();
                if (!TextUtils.isEmpty(openId)) {
                    loginEventMap.put("_open_id", openId);
                }
            }
        }

        AnalyticsFacade.logMapEvent(EVENT_LOGIN_RESULT, loginEventMap, 1);
    }

    /**
     * The logout event carries only the channel name.
     */
    public static void reportLogout(String loginChannel) {
        HashMap<String, Object> loginEventMap = new HashMap<>();
        loginEventMap.put("name", loginChannel);
        AnalyticsFacade.logMapEvent(EVENT_LOGOUT, loginEventMap, 1);
    }

    /**
     * 网络请求的返回错误
     */
    public static void reportRequestError(String loginChannel, String loginErrorCode) {
        // Has the same map shape as reportLoginFailure but is logged under the request-error
        // event.
        HashMap<String, Object> loginErrorMap = new HashMap<>();
        loginErrorMap.put("name", loginChannel);
        loginErrorMap.put("error_msg", loginErrorCode);
        AnalyticsFacade.logMapEvent(EVENT_REQUEST_ERROR, loginErrorMap, 1);
    }

    /**
     * The caller supplies the event name directly; it is logged with flag 1 and no parameter map.
     */
    public static void reportSimpleEvent(String loginEventTpye) {
        AnalyticsFacade.logEventFlags(loginEventTpye, 1);
    }

}
